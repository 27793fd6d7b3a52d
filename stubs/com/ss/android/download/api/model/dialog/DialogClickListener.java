/*
 * Stand-in for the download library's DialogClickListener (not served): the answers to a download dialog.
 */
package com.ss.android.download.api.model.dialog;

import android.content.DialogInterface;

public interface DialogClickListener {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
