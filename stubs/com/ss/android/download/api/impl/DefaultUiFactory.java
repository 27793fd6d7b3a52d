/*
 * Stand-in for the download library's DefaultUiFactory (not served): shows the library's toasts and its download
 * dialogs as plain Android toasts and alert dialogs.
 */
package com.ss.android.download.api.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ss.android.download.api.config.DownloadUiFactory;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.downloadlib.handler.IDownloadDialogShow;

public class DefaultUiFactory implements DownloadUiFactory {
    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context, message, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Dialog showDialog(final DownloadDialogBuilder builder) {
        if (builder == null || builder.context == null) {
            return null;
        }
        final AlertDialog[] shown = new AlertDialog[1];
        final IDownloadDialogShow dialogShow = new IDownloadDialogShow() {
            @Override
            public Dialog getDialog() {
                return shown[0];
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setIcon(builder.icon)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.clickListener != null) {
                            builder.clickListener.onPositiveClick(d);
                        } else if (builder.showListener != null) {
                            builder.showListener.onPositiveClick(dialogShow);
                        }
                    }
                })
                .setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.clickListener != null) {
                            builder.clickListener.onNegativeClick(d);
                        } else if (builder.showListener != null) {
                            builder.showListener.onNegativeClick(dialogShow);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (builder.clickListener != null) {
                            builder.clickListener.onCancel(d);
                        } else if (builder.showListener != null) {
                            builder.showListener.onCancel(dialogShow);
                        }
                    }
                })
                .create();
        shown[0] = dialog;
        dialog.show();
        return dialog;
    }
}
