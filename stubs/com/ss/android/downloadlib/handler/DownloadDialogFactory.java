/*
 * Stand-in for the download library's DownloadDialogFactory (not served): the engine's dialog factory, whose
 * builders (DialogBuilderImpl) show through the host's DownloadUiFactory.
 */
package com.ss.android.downloadlib.handler;

import android.app.Dialog;
import android.content.Context;

import com.ss.android.socialbase.appdownloader.api.ConfirmDialog;
import com.ss.android.socialbase.appdownloader.api.DialogBuilder;
import com.ss.android.socialbase.appdownloader.callback.DialogBuilderFactory;

public class DownloadDialogFactory implements DialogBuilderFactory {
    private static final String TAG = "DownloadDialogFactory";

    public static String getTag() {
        return TAG;
    }

    @Override
    public DialogBuilder createBuilder(Context context) {
        return new DialogBuilderImpl(this, context);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public static class DialogHolder implements ConfirmDialog {
        private final Dialog dialog;

        public DialogHolder(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }
    }
}
