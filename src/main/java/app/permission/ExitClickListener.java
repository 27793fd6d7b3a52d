/*
 * Dialog button handler that finishes the activity it was built with; it serves as the negative
 * button of the permission dialog, and any failure while finishing is printed instead of thrown.
 */
package app.permission;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public ExitClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
