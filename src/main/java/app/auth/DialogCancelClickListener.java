/*
 * Closes a WebDialog when its view is clicked and, unless the dialog's handledByNative flag is
 * set, passes the cancellation to the dialog's callbacks object if it has one.
 */
package app.auth;

import android.view.View;

public class DialogCancelClickListener implements View.OnClickListener {

    public final WebDialog dialog;

    public DialogCancelClickListener(WebDialog webviewDialog) {
        dialog = webviewDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Dismissal has already happened at this point; this check only decides whether onCancel
        // is also delivered.
        if (dialog.handledByNative) {
            return;
        }
        if (dialog.callbacks != null) {
            dialog.callbacks.onCancel();
        }
    }

}
