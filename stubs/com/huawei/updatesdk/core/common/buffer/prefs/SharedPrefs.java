/*
 * Stand-in for the Huawei update SDK's dialog style settings (com.huawei.updatesdk.core.common.buffer.prefs.SharedPrefs;
 * not served): no theme of its own, so dialogs take the device's theme, and their windows are left as they are.
 */
package com.huawei.updatesdk.core.common.buffer.prefs;

import android.view.Window;

public class SharedPrefs {
    private static final SharedPrefs INSTANCE = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    public static boolean useDefaultDialogTheme() {
        return false;
    }

    public void configureWindow(Window window) {
    }
}
