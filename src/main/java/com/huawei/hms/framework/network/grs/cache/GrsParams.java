package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Map;

public class GrsParams {
    public static final String TAG = StringDecoder.decodeString("");
    public PLSharedPreferences prefs = null;

    /**
     * constructor.
     *
     * @param context Context
     * @param grsInstanceName instance name used for the preferences file
     */
    public GrsParams(Context context, String grsInstanceName) {
        String packageName = context.getPackageName();
        Logger.d(TAG, StringDecoder.decodeString(""), packageName);
        prefs = new PLSharedPreferences(context, LogMessages.buildPrefsName(grsInstanceName, packageName));
        checkVersion(context);
    }

    /**
     * Clears the stored data when the app version differs from the saved one.
     *
     * @param context Context
     */
    private void checkVersion(Context context) {
        Logger.i(TAG,
            StringDecoder.decodeString("")
                    + ContextHolder.getAppContext());
        if (ContextHolder.getAppContext() != null) {
            context = ContextHolder.getAppContext();
        }
        String appVersion;
        try {
            appVersion = Long.toString(
                context.getPackageManager().getPackageInfo(context.getPackageName(), 16384)
                    .versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, StringDecoder.decodeString(""));
            return;
        }
        String spVersion = getString(StringDecoder.decodeString(""), "");
        if (!appVersion.equals(spVersion)) {
            Logger.i(TAG, StringDecoder.decodeString(""), spVersion, appVersion);
            clear(); // The app version changed, so the stored data is dropped.
            putString(StringDecoder.decodeString(""), appVersion);
        }
    }

    /**
     * get String Value by key.
     *
     * @param key key
     * @param defValue default value
     * @return String Value
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Obtains information about all shared preferences.
     *
     * @return all preferences
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * Deletes the value of a key.
     *
     * @param key  KEY
     */
    public void remove(String key) {
        prefs.remove(key);
    }

    /**
     * Clears data from shared preferences.
     */
    public void clear() {
        prefs.clear();
    }

    /**
     * Saves a String value to shared preferences.
     *
     * @param key key
     * @param value value
     */
    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

}
