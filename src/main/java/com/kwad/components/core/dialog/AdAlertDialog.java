/*
 * Shows a full-screen, transparent ad dialog and tracks the current one in the static sCurrent, so
 * showDialog refuses to open another while that one is showing. Callers fill a Builder, turn it
 * into DialogParams with build(), and pass those to showDialog. showDialog checks that the context
 * resolves to a live Activity, then constructs, shows and reports the dialog. onCreate builds the
 * ContentView once and dismisses the dialog when that view reports a change. dismiss and detaching
 * from the window both clear sCurrent.
 */
package com.kwad.components.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.core.CoreConfig;
import com.kwad.sdk.api.loader.Wrapper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.res.preload.ResourcePreloader;
import com.kwad.sdk.ui.kwai.DensityUtils;
import com.kwad.sdk.utils.ContextUtils;

import app.text.StringDecoder;

public final class AdAlertDialog extends AlertDialog {
    /**
     * The dialog most recently opened by showDialog, or null after a dismiss or detach;
     * isDialogShowing and showDialog read it to block a second dialog.
     */
    @Nullable
    public static AdAlertDialog sCurrent;
    /**
     * Created on the first onCreate and reused if onCreate runs again, so its state and listener
     * survive.
     */
    public ContentView contentView;
    /**
     * Changed only by dismissWithResult; a plain dismiss leaves whatever value it already had.
     */
    public boolean cancelled = false;
    @NonNull
    public final DialogParams params;

    /**
     * Stores the flag before dismissing, so anything reacting to the dismissal, such as the
     * dismiss listener, can read it through isCancelled.
     */
    public final void dismissWithResult(boolean cancelled) {
        this.cancelled = cancelled;
        dismiss();
    }

    /**
     * Mutable collector of dialog inputs whose setters return this for chaining; the static
     * getters let the DialogParams constructor read its fields.
     */
    public static final class Builder {
        @Nullable
        public Context context;
        @Nullable
        public OnDismissListener dismissListener;
        @Nullable
        public OnShowListener showListener;
        public AdTemplate template;
        public String tag;

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static AdTemplate getTemplate(Builder builder) {
            return builder.template;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static OnShowListener getShowListener(Builder builder) {
            return builder.showListener;
        }

        public static OnDismissListener getDismissListener(Builder builder) {
            return builder.dismissListener;
        }

        public final Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public final Builder setDismissListener(@Nullable OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public final Builder setShowListener(@Nullable OnShowListener onShowListener) {
            this.showListener = onShowListener;
            return this;
        }

        public final Builder setTemplate(AdTemplate adTemplate) {
            this.template = adTemplate;
            return this;
        }

        public final Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * With CoreConfig.debug set, a missing context or template or an empty tag throws
         * IllegalArgumentException. Otherwise no checks run, so the result may hold nulls.
         */
        public final DialogParams build() {
            if (CoreConfig.debug) {
                if (this.context != null && this.template != null && !TextUtils.isEmpty(this.tag)) {
                    return new DialogParams(this);
                }
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new DialogParams(this);
        }
    }

    /**
     * Copies the builder's fields when constructed, so later builder changes do not reach it;
     * context stays non-final because the AdAlertDialog constructor replaces it.
     */
    public static final class DialogParams {
        public Context context;
        public final AdTemplate template;
        public String tag;
        @Nullable
        public OnDismissListener dismissListener;
        @Nullable
        public OnShowListener showListener;

        public DialogParams(Builder builder) {
            this.context = Builder.getContext(builder);
            this.template = Builder.getTemplate(builder);
            this.tag = Builder.getTag(builder);
            this.showListener = Builder.getShowListener(builder);
            this.dismissListener = Builder.getDismissListener(builder);
        }

        /**
         * The byte argument is ignored; this overload only delegates to the one-argument
         * constructor.
         */
        public DialogParams(Builder builder, byte b) {
            this(builder);
        }
    }

    public static boolean isDialogShowing() {
        AdAlertDialog adAlertDialog = sCurrent;
        return adAlertDialog != null && adAlertDialog.isShowing();
    }

    public static boolean showDialog(DialogParams dialogParams) {
        Activity activity;
        AdAlertDialog adAlertDialog = sCurrent;
        // All three must hold: no tracked dialog is showing, the context resolves to an Activity,
        // and that Activity is not finishing; otherwise nothing is created and false is returned.
        if ((adAlertDialog == null || !adAlertDialog.isShowing()) && (activity = ContextUtils.getActivity(dialogParams.context)) != null && !activity.isFinishing()) {
            ResourcePreloader.getInstance().preload();
            try {
                AdAlertDialog adAlertDialog2 = new AdAlertDialog(activity, dialogParams);
                // Assigned before show, because onStart, which runs during show, reads sCurrent.
                sCurrent = adAlertDialog2;
                adAlertDialog2.show();
                // The overridden show catches and logs its own exceptions, so the catch below sees
                // only failures from construction or reporting.
                ReportHelper.reportShow(dialogParams.template, 86, null);
                return true;
            } catch (Throwable th) {
                KsLogger.logError(th);
                return false;
            }
        }
        return false;
    }

    public AdAlertDialog(Activity activity, DialogParams dialogParams) {
        super(activity);
        setOwnerActivity(activity);
        this.params = dialogParams;
        // This changes the caller's DialogParams object, so the ContentView built later in
        // onCreate from this.params gets the wrapped context.
        dialogParams.context = Wrapper.wrapContextIfNeed(dialogParams.context);
        if (DensityUtils.shouldUseFullScreen(activity)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Listeners come straight from params; a null listener leaves none installed.
        setOnShowListener(dialogParams.showListener);
        setOnDismissListener(dialogParams.dismissListener);
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public final void onBackPressed() {
        // The default handling cancels the dialog when it is cancelable; a close is then reported
        // for the template.
        super.onBackPressed();
        ReportHelper.reportClose(this.params.template);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.contentView == null) {
            ContentView contentView = new ContentView(this, this.params);
            this.contentView = contentView;
            // Any change signalled by the content view closes the dialog through the plain
            // dismiss, leaving cancelled unchanged.
            contentView.setChangeListener(new ContentView.ChangeListener() {
                @Override
                public final void onChanged() {
                    AdAlertDialog.this.dismiss();
                }
            });
        }
        setContentView(this.contentView);
        // A touch outside the content cancels the dialog.
        setCanceledOnTouchOutside(true);
        // Removes the decor padding, makes the window background transparent, and sets width and
        // height to -1 (match parent), so the content fills the whole window.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -1);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the static reference here keeps showDialog from treating a detached dialog as
        // current and stops the field holding the dialog and its Activity.
        sCurrent = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        AdAlertDialog adAlertDialog = sCurrent;
        // Clears the title of the dialog in sCurrent, which is this instance when it was opened
        // through showDialog.
        if (adAlertDialog != null) {
            adAlertDialog.setTitle(null);
        }
    }

    @Override
    public final void show() {
        // A failure in the platform show is only logged as a warning, so the caller carries on as
        // if the dialog were shown.
        try {
            super.show();
        } catch (Exception e) {
            KsLogger.logWarning(e);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Clears sCurrent whether or not this instance is the one it holds.
        sCurrent = null;
    }
}
