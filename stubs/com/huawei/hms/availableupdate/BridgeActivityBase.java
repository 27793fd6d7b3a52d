/*
 * Stand-in for the HMS Core SDK's bridge-activity delegate base (com.huawei.hms.availableupdate.BridgeActivityBase;
 * not served): it is handed the activity that hosts it, keeps the dialog it shows, and ends the activity with a
 * result code. state and threshold are the installed and the required version, set by whoever starts the bridge.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;

public abstract class BridgeActivityBase {

    public UpdateDialogBase dialog;

    public int state;

    public int threshold;

    private Activity activity;

    public abstract int getRequestCode();

    public abstract void showDialog(Class<? extends UpdateDialogBase> dialog);

    /** The dialog's confirm button was pressed. */
    public abstract void restartDialog(UpdateDialogBase dialog);

    public abstract boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDialogCanceled(UpdateDialogBase dialog);

    public void onBridgeActivityCreate(Activity activity) {
        this.activity = activity;
    }

    public void onBridgeActivityDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Whether the installed version reaches the required one. */
    public static boolean checkResult(int state, int threshold) {
        return state >= threshold;
    }

    /** Ends the bridge: the dialog closes and the activity finishes with the result code; the type is not used here. */
    public void setViewState(int result, int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(result);
            activity.finish();
        }
    }
}
