/* Stand-in for VENDOR (com.huawei.hms.availableupdate.UpdateDialogBase), which no registry serves. */
package com.huawei.hms.availableupdate;

public class UpdateDialogBase {

    public void attach(com.huawei.hms.availableupdate.InstallBridgeActivity p0) {
    }

    public android.app.AlertDialog createDialog() {
        return null;
    }

    public void onConfirm() throws Exception {
    }

    public void onCancel() throws Exception {
    }
}
