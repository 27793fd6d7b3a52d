/*
 * Dialog button handler that passes its activity to PermissionActivity.openAppSettings; it serves
 * as the positive button of the permission dialog and prints any failure instead of throwing it.
 */
package app.permission;

import android.content.DialogInterface;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public SettingsClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            PermissionActivity.openAppSettings(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
