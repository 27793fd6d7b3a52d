/*
 * Turns a dialog's cancel event into a success callback: when the dialog is cancelled, the stored
 * response object is passed to the listener's onSuccess, and nothing is called when no listener
 * was given.
 */
package app.auth;

import android.content.DialogInterface;

import app.net.callback.ResponseListener;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final Object data;
    public final ResponseListener listener;

    public CancelListener(AuthHandler.AuthDialogListener authDialogListener, ResponseListener listener, Object response) {

        this.listener = listener;
        data = response;

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }
}
