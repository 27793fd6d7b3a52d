/*
 * Stand-in for the download library's DownloadDialogBuilder (not served): the texts, icon and listener of a download
 * dialog, which the UI factory turns into a dialog.
 */
package com.ss.android.download.api.model.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.downloadlib.handler.IDownloadDialogShow;

public class DownloadDialogBuilder {
    public final Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean cancelable = true;
    public Drawable icon;
    public int dialogType;
    public DialogClickListener clickListener;
    public IDownloadDialogShow.DownloadDialogClickListener showListener;

    public DownloadDialogBuilder(Context context) {
        this.context = context;
    }

    public DownloadDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DownloadDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DownloadDialogBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public DownloadDialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public DownloadDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DownloadDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public DownloadDialogBuilder setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public DownloadDialogBuilder setClickListener(DialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public DownloadDialogBuilder setClickListener(IDownloadDialogShow.DownloadDialogClickListener listener) {
        this.showListener = listener;
        return this;
    }

    public DownloadDialogBuilder build() {
        return this;
    }
}
