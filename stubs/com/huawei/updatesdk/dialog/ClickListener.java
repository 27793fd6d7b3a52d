/*
 * Stand-in for the Huawei update SDK's dialog button callback (com.huawei.updatesdk.dialog.ClickListener; not served).
 */
package com.huawei.updatesdk.dialog;

public interface ClickListener {
    void onConfirm();

    void onCancel();
}
