/*
 * Swallows long clicks: returning true tells Android the long press was consumed, so no further
 * long-click handling runs for the view.
 */
package app.auth;

import android.view.View;

public class DialogLongClickListener implements View.OnLongClickListener{

    public final WebDialog dialog;

    public DialogLongClickListener(WebDialog webviewDialog) {
        dialog = webviewDialog;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
