/* Stand-in for VENDOR (com.huawei.updatesdk.dialog.ClickListener), which no registry serves. */
package com.huawei.updatesdk.dialog;

public class ClickListener {

    public static Object onConfirm() {
        return null;
    }

    public static Object onCancel() {
        return null;
    }
}
