/*
 * Stand-in for the download library's IDownloadDialogShow (not served): a shown download dialog, and the listener
 * of its buttons.
 */
package com.ss.android.downloadlib.handler;

import android.app.Dialog;

public interface IDownloadDialogShow {
    Dialog getDialog();

    interface DownloadDialogClickListener {
        void onPositiveClick(IDownloadDialogShow dialogShow);

        void onNegativeClick(IDownloadDialogShow dialogShow);

        void onCancel(IDownloadDialogShow dialogShow);
    }
}
