/*
 * Stand-in for the download library's DeviceIds (not served): the device's Android id, and an id of this
 * installation kept in the app's preferences.
 */
package com.ss.android.downloadlib.assist.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIds {
    private static final String PREFS = "download_lib_device_ids";
    private static final String KEY_INSTALL_ID = "install_id";

    public static String getPrimaryId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized String getSecondaryId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }
}
