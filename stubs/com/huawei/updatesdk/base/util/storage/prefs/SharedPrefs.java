/*
 * Stand-in for the Huawei update SDK's global settings (com.huawei.updatesdk.base.util.storage.prefs.SharedPrefs;
 * not served): values in the app's default SharedPreferences.
 */
package com.huawei.updatesdk.base.util.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.huawei.updatesdk.base.framework.context.ContextProvider;

public class SharedPrefs {

    private static SharedPreferences prefs() {
        Context context = ContextProvider.getInstance().getContext();
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }
}
