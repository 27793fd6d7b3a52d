/*
 * Stand-in for the HMS Core SDK's bridge dialog base (com.huawei.hms.availableupdate.UpdateDialogBase; not served):
 * attached to a bridge, it shows the dialog its subclass creates in the bridge's activity and hands the buttons back
 * to the bridge.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;

public abstract class UpdateDialogBase {

    private BridgeActivityBase bridge;

    private AlertDialog shown;

    public abstract AlertDialog createDialog();

    public void attach(BridgeActivityBase bridge) {
        this.bridge = bridge;
        shown = createDialog();
        shown.show();
    }

    public Context getContext() {
        return bridge == null ? null : bridge.getActivity();
    }

    /** The alert-dialog theme of the activity's theme, 0 (the default) without one. */
    public int getThemeResId() {
        TypedValue value = new TypedValue();
        Context context = getContext();
        return context != null && context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true)
                ? value.resourceId : 0;
    }

    public void onConfirm() {
        dismiss();
        if (bridge != null) {
            bridge.restartDialog(this);
        }
    }

    public void onCancel() {
        dismiss();
        if (bridge != null) {
            bridge.onDialogCanceled(this);
        }
    }

    public void dismiss() {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
