/* Stand-in for VENDOR (com.huawei.updatesdk.core.common.buffer.prefs.SharedPrefs), which no registry serves. */
package com.huawei.updatesdk.core.common.buffer.prefs;

public class SharedPrefs {

    public static boolean useDefaultDialogTheme() {
        return false;
    }

    public static com.huawei.updatesdk.core.common.buffer.prefs.SharedPrefs getInstance() {
        return null;
    }

    public static void configureWindow(android.view.Window p0) {
    }
}
