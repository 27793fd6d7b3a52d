/* Stand-in for VENDOR (com.huawei.updatesdk.base.util.storage.prefs.SharedPrefs), which no registry serves. */
package com.huawei.updatesdk.base.util.storage.prefs;

public class SharedPrefs {

    public static String getString(String p0, String p1) {
        return null;
    }

    public static Object getInt(String p0, int p1) {
        return null;
    }
}
