/*
 * Adapts the DialogBuilder interface onto a DownloadDialogBuilder. The setters pass texts and the
 * cancelable flag to the wrapped builder, but keep the click and cancel listeners in fields on
 * this object. create() attaches a DialogDismissListener that reads those fields only when the
 * dialog reports a click or cancel. It then builds and shows the dialog through the download
 * settings held by DownloadSdkHolder and returns it wrapped in a DialogHolder. Texts must be set
 * before create(), since that is the only place the builder is built.
 */
package com.ss.android.downloadlib.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.socialbase.appdownloader.api.ConfirmDialog;
import com.ss.android.socialbase.appdownloader.api.DialogBuilder;
import com.ss.android.socialbase.downloader.log.Logger2;

import app.text.StringDecoder;

/**
 * 见{@link DownloadDialogFactory}.
 */
public class DialogBuilderImpl implements DialogBuilder {
    /**
     * Collects the title, message, button texts and cancelable flag; it is built and shown once
     * per create() call.
     */
    private DownloadDialogBuilder dialogBuilder;
    /**
     * Listeners are kept here, not on the wrapped builder, and are read at click time by
     * DialogDismissListener. A null listener means the dialog is only dismissed.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    private final DownloadDialogFactory factory;
    private final Context context;

    public DialogBuilderImpl(DownloadDialogFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
        // The same context later resolves the string resource ids passed to setTitle and the
        // button setters.
        dialogBuilder = new DownloadDialogBuilder(this.context);
    }

    /**
     * Turns the download dialog's click callbacks into DialogInterface callbacks, then dismisses
     * the dialog. Each handler reads the builder's listener fields when it fires, not when
     * create() ran.
     */
    private static class DialogDismissListener implements IDownloadDialogShow.DownloadDialogClickListener {

        private final DialogBuilderImpl builder;

        private DialogDismissListener(DialogBuilderImpl builder) {
            this.builder = builder;
        }

        @Override
        public void onPositiveClick(IDownloadDialogShow dialogShow) {
            Logger2.debug(DownloadDialogFactory.getTag(), StringDecoder.getString(""));
            // With no builder or dialog wrapper, nothing is invoked and the dialog is not
            // dismissed here.
            if (builder == null || dialogShow == null) {
                return;
            }
            Dialog dialog = dialogShow.getDialog();
            if (builder.positiveListener != null) {
                // The positive callback receives 0 as its button index, and the negative one below
                // receives 1.
                builder.positiveListener.onClick(dialog, 0);
            }
            // The dialog is dismissed whether or not a listener was set, and only after the
            // listener has run.
            dialog.dismiss();
        }

        @Override
        public void onNegativeClick(IDownloadDialogShow dialogShow) {
            Logger2.debug(DownloadDialogFactory.getTag(), StringDecoder.getString(""));
            if (builder == null || dialogShow == null) {
                return;
            }
            Dialog dialog = dialogShow.getDialog();
            if (builder.negativeListener != null) {
                builder.negativeListener.onClick(dialog, 1);
            }
            dialog.dismiss();
        }

        @Override
        public void onCancel(IDownloadDialogShow dialogShow) {
            Logger2.debug(DownloadDialogFactory.getTag(), StringDecoder.getString(""));
            if (builder == null || dialogShow == null) {
                return;
            }
            Dialog dialog = dialogShow.getDialog();
            if (builder.cancelListener != null) {
                builder.cancelListener.onCancel(dialog);
            }
            dialog.dismiss();
        }
    }

    @Override
    public DialogBuilder setTitle(int titleResId) {
        // The resource id is resolved now through the context's resources. An unknown id makes
        // getString throw Resources.NotFoundException.
        dialogBuilder.setTitle(context.getResources().getString(titleResId));
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        dialogBuilder.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(int positiveTextResId, DialogInterface.OnClickListener listener) {
        dialogBuilder.setPositiveText(context.getResources().getString(positiveTextResId));
        this.positiveListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int negativeTextResId, DialogInterface.OnClickListener listener) {
        dialogBuilder.setNegativeText(context.getResources().getString(negativeTextResId));
        this.negativeListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Only stored; the wrapped builder never sees it. It runs from
        // DialogDismissListener.onCancel before the dismiss.
        this.cancelListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        dialogBuilder.setCancelable(cancelable);
        return this;
    }

    @Override
    public ConfirmDialog create() {
        // A fresh listener is bound on each create(), tied to this builder's current listener
        // fields.
        dialogBuilder.setClickListener(new DialogDismissListener(this));
        Logger2.debug(DownloadDialogFactory.getTag(), StringDecoder.getString(""));
        dialogBuilder.setDialogType(3);
        // The settings object shows the built dialog and returns the Dialog, which DialogHolder
        // wraps as the ConfirmDialog.
        Dialog dialog = DownloadSdkHolder.getDownloadSettings().showDialog(dialogBuilder.build());
        return new DownloadDialogFactory.DialogHolder(dialog);
    }

}
