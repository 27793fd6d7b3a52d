/*
 * Stand-in for the download library's DialogBuilder (not served): builds the confirm dialogs of the download screens.
 */
package com.ss.android.socialbase.appdownloader.api;

import android.content.DialogInterface;

public interface DialogBuilder {
    DialogBuilder setTitle(int titleResId);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DialogBuilder setCancelable(boolean cancelable);

    ConfirmDialog create();
}
