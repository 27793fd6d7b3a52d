/*
 * Stand-in for the download library's DefaultDialogBuilder (not served): the confirm dialogs of the download screens
 * as plain alert dialogs, when the host gives no builder of its own.
 */
package com.ss.android.socialbase.appdownloader.resume;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.api.ConfirmDialog;
import com.ss.android.socialbase.appdownloader.api.DialogBuilder;

public class DefaultDialogBuilder implements DialogBuilder {
    public final AlertDialog.Builder builder;

    public DefaultDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    @Override
    public DialogBuilder setTitle(int titleResId) {
        builder.setTitle(titleResId);
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textResId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textResId, listener);
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public ConfirmDialog create() {
        final AlertDialog dialog = builder.create();
        return new ConfirmDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public boolean isShowing() {
                return dialog.isShowing();
            }
        };
    }
}
