/* Stand-in for VENDOR (com.huawei.hms.availableupdate.BridgeActivityBase), which no registry serves. */
package com.huawei.hms.availableupdate;

public class BridgeActivityBase {

    public int getRequestCode() {
        return 0;
    }

    public void showDialog(Class<? extends UpdateDialogBase> dialog) {
    }

    public void restartDialog(UpdateDialogBase dialog) {
    }

    public void onBridgeActivityCreate(android.app.Activity activity) {
    }

    public void onBridgeActivityDestroy() {
    }

    public boolean onBridgeActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        return false;
    }

    public void onDialogCanceled(UpdateDialogBase dialog) {
    }

    public Object dialog;

    public void getActivity() throws Exception {
    }

    public Object state;

    public Object threshold;

    public void setViewState(int p0, int p1) throws Exception {
    }
}
