/*
 * Stand-in for the download library's AdDialogHolder (not served): the ad download's confirm dialog, a plain
 * alert dialog whose button confirms and whose cancel declines through a PendingListener.
 */
package com.ss.android.downloadlib.addownload.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.android.downloadlib.addownload.listener.PendingListener;

public class AdDialogHolder {
    private final AlertDialog dialog;

    private AdDialogHolder(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class AdDialogBuilder {
        private final Activity activity;
        private boolean cancelable;
        private String title;
        private String message;
        private String buttonText;
        private PendingListener listener;

        public AdDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public AdDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AdDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AdDialogBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public AdDialogBuilder setClickListener(PendingListener listener) {
            this.listener = listener;
            return this;
        }

        public AdDialogHolder build() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(buttonText == null || buttonText.isEmpty() ? activity.getString(android.R.string.ok) : buttonText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    if (listener != null) {
                                        listener.onConfirm();
                                    }
                                    activity.finish();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                            activity.finish();
                        }
                    })
                    .create();
            return new AdDialogHolder(dialog);
        }
    }
}
