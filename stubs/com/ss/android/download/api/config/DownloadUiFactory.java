/*
 * Stand-in for the download library's DownloadUiFactory (not served): shows the library's toasts and dialogs.
 */
package com.ss.android.download.api.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;

public interface DownloadUiFactory {
    void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);

    Dialog showDialog(DownloadDialogBuilder builder);
}
