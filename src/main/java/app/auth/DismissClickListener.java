/*
 * Click handler for an auth dialog button that closes the dialog if it is still showing and then
 * passes the stored response object to the listener's onSuccess, skipping the callback when no
 * listener is set.
 */
package app.auth;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResponseListener;

/**
 * Dismiss possible dialog, call listener
 */
public class DismissClickListener extends AuthHandler.AuthDialogListener.DialogClickListener {

    public final ResponseListener listener;
    public final Object data;

    public DismissClickListener(AuthHandler.AuthDialogListener authDialogListener, Dialog dialog, ResponseListener listener, Object response) {
        // DialogClickListener is an inner class of AuthDialogListener, so its constructor must be
        // invoked through an enclosing instance with this qualified super call.
        authDialogListener.super(dialog);
        this.listener = listener;
        this.data = response;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onSuccess(data);
        }

    }
}
