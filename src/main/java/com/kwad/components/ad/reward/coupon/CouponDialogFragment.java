/*
 * Shows a full-screen, transparent dialog fragment that hands one ad template and an on-screen
 * start point to a CouponDialogView. show turns the template into JSON and stores it with the
 * start point in the fragment arguments. onCreate rebuilds both from those arguments, and
 * onCreateView builds the coupon view from them, binds it and returns its root, so onCreate has to
 * run first. The view reports back through onAction when its button is tapped and through
 * onDismiss when its exit animation ends, and each of these closes the dialog.
 */
package com.kwad.components.ad.reward.coupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.view.TemplateParams;
import com.kwad.components.core.dialog.PreloginHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdTemplate;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class CouponDialogFragment extends PreloginHelper
        implements CouponDialogView.Listener2 {
    /**
     * Rebuilt from the argument JSON in onCreate. If parsing throws, it stays a new AdTemplate
     * that is only partly filled.
     */
    public AdTemplate template;
    public CouponDialogView couponView;
    /**
     * Set by show on this instance only and not stored in the arguments, so onAction checks it for
     * null before using it.
     */
    public DialogCallback couponDialog;
    /**
     * Screen coordinates from show, read back in onCreate and passed to the view, which uses them
     * as the target of its exit movement.
     */
    public int[] startLocation;

    private void setCouponDialog(DialogCallback couponDialog) {
        this.couponDialog = couponDialog;
    }

    public static void show(Activity activity, AdTemplate adTemplate, DialogCallback dialogCallback,
                            int[] startLocation) {
        // Without an activity there is no fragment manager, and without a template there is
        // nothing to bind, so the call does nothing.
        if (adTemplate == null || activity == null) {
            return;
        }

        // The template crosses into the fragment as a JSON string, which lets a Bundle hold it.
        // onCreate parses it back into a new AdTemplate.
        String templateJson = adTemplate.toJson().toString();
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), templateJson);
        args.putIntArray(StringDecoder.decode(""), startLocation);

        CouponDialogFragment fragment = new CouponDialogFragment();
        fragment.setCouponDialog(dialogCallback);
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), StringDecoder.decode(""));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The title feature has to be requested before the dialog's content is set, so this runs
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponView = new CouponDialogView(inflater.getContext(), container, startLocation);
        couponView.setListener(this);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            getDialog().setCanceledOnTouchOutside(false);
            // -1 is MATCH_PARENT in both directions. Together with zero dim and a transparent
            // background, the window covers the screen while showing only the coupon card's own
            // drawing.
            window.setLayout(-1, -1);
            window.setDimAmount(0.0F);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Binding starts the view's enter animation and its timed exit, so the template from
        // onCreate must already be set here.
        couponView.performBind(TemplateParams.of(template));

        // Swallow the back key so it cannot close the dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of the back key is consumed. Every other key and
                // event returns false and passes on to the dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        return couponView.getRootView();
    }

    @Override
    public final void onAction() {
        // The dialog is dismissed before the callback runs, so the ad click is handled with the
        // coupon already closed.
        dismiss();

        DialogCallback dialogCallback = couponDialog;
        if (dialogCallback != null) {
            dialogCallback.onCouponClick();
        }
    }

    @Override
    public final void onDismiss() {
        // Called by the view when its exit animation finishes, which closes the dialog once the
        // timeout has played out.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(StringDecoder.decode(""))) {
                try {
                    String templateJson = args.getString(StringDecoder.decode(""));
                    template = new AdTemplate();
                    // Any exception from the JSON or the parse is logged and swallowed, so the
                    // fragment still goes on to create its view.
                    template.parseJson(new JSONObject(templateJson));
                } catch (Exception exception) {
                    KsLogger.printStackTrace(exception);
                }
            }
            if (args.containsKey(StringDecoder.decode(""))) {
                startLocation = args.getIntArray(StringDecoder.decode(""));
            }
        }
    }

    public interface DialogCallback {
        void onCouponClick();
    }
}
