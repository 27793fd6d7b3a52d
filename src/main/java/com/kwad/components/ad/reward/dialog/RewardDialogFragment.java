/*
 * Shows a full-screen reward dialog for one ad template. show() turns the template into a JSON
 * string in the fragment arguments, and onCreateView parses it back and builds the view through a
 * ContentPresenter. Close, back-key and play-again actions dismiss the dialog and pass the event
 * on to the caller's listener. The close action, the play-again action and the dialog's show event
 * each report an action against the parsed template.
 */
package com.kwad.components.ad.reward.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.view.ContentPresenter;
import com.kwad.components.core.dialog.PreloginHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportExtra;
import com.kwad.sdk.core.response.model.AdTemplate;
import app.text.StringDecoder;

import org.json.JSONObject;

public final class RewardDialogFragment extends PreloginHelper implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener, DialogListener {
    public AdTemplate adTemplate;
    public ContentPresenter contentPresenter;
    @Nullable
    public DialogListener listener;
    /**
     * Replaced on every show() call, so it refers only to the most recently created dialog.
     */
    public static RewardDialogFragment instance;

    private void setListener(@Nullable DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    /**
     * Rebuilds adTemplate from the JSON string that show() stored under the same decoded key. Any
     * failure, such as missing arguments or malformed JSON, is logged and leaves adTemplate as it
     * was, possibly null.
     */
    private void parseTemplate() {
        Bundle arguments = getArguments();
        try {
            String json = arguments.getString(StringDecoder.decode(""), null);
            AdTemplate template = new AdTemplate();
            template.parseJson(new JSONObject(json));
            // Assigned only after parseJson returns, so a partly parsed template never replaces
            // the field.
            adTemplate = template;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        }
    }

    /**
     * The template is passed as a JSON string in the arguments bundle and is read back later by
     * parseTemplate during onCreateView.
     */
    public static void show(Activity activity, DialogListener dialogListener, AdTemplate template) {
        instance = new RewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), template.toJson().toString());
        instance.setArguments(bundle);
        instance.setListener(dialogListener);
        instance.show(activity.getFragmentManager(), StringDecoder.decode(""));
    }

    @Override // com.kwad.components.core.dialog.PreloginHelper
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Window features must be requested before the dialog's content is added, so this runs
        // before the view is built.
        getDialog().requestWindowFeature(1);
        getDialog().setOnKeyListener(this);
        parseTemplate();
        // An existing presenter is reused, so a later onCreateView on the same fragment returns
        // the same root view and keeps its listener.
        if (contentPresenter == null) {
            contentPresenter = new ContentPresenter(layoutInflater, viewGroup);
            contentPresenter.setListener(this);
        }
        return contentPresenter.getRootView();
    }

    @Override // com.kwad.components.ad.reward.dialog.DialogListener
    public final void onClose() {
        // The dialog is dismissed, then the caller is notified, then the action is reported with
        // the parsed template, which is null if parsing failed.
        dismiss();
        DialogListener dialogListener = listener;
        if (dialogListener != null) {
            dialogListener.onClose();
        }
        AdReporter.reportDialogAction(adTemplate, 163);
    }

    @Override // android.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        // With no window, none of the settings below are applied, including the show listener, so
        // onShow would never report.
        if (window == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(false);
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen. The
        // transparent ColorDrawable replaces the default window background.
        window.setLayout(-1, -1);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnShowListener(this);
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the release of the back key is handled, so one press closes the dialog once. Every
        // other key or action returns false and falls through to default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dismiss();
        DialogListener dialogListener = listener;
        if (dialogListener != null) {
            dialogListener.onClose();
        }
        return true;
    }

    @Override // com.kwad.components.ad.reward.dialog.PlayAgainListener
    public final void onPlayAgainClick() {
        dismiss();
        // The DialogListener is used through its PlayAgainListener type here, so the same caller
        // object also receives play-again clicks.
        PlayAgainListener playAgainListener = listener;
        if (playAgainListener != null) {
            playAgainListener.onPlayAgainClick();
        }
        AdReporter.reportDialogAction(adTemplate, 162);
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        ReportExtra.Builder builder = new ReportExtra.Builder();
        builder.actionType = 205;
        AdReporter.reportAction(adTemplate, 162, builder, null);
    }
}
