/*
 * Static helpers for Android system queries: a cached PackageManager, a permission check and a
 * network check. Each check falls back to a default supplied by the caller when the system call
 * throws.
 */
package com.zx.a.identifier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zx.module.annotation.Java2C;

import app.text.StringDecoder;

import java.util.HashMap;

public class PackageManagerProvider {
    /**
     * Filled from the first Context passed to getPackageManager and reused for every later call.
     */
    public static PackageManager packageManager;
    public static ProviderInfo instance;

    public static boolean hasPermission(Context context, String permission, boolean defaultValue) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as denied.
            if (getPackageManager(context).checkPermission(permission, context.getPackageName()) == 0) {
                defaultValue = true;
            } else {
                defaultValue = false;
            }
        } catch (Throwable th) {
            try {
                // The failure is logged at priority 4, and the caller's default is returned
                // unchanged.
                Logger2.LoggerHolder.INSTANCE.logWriter.queue.log(4, null, null, th);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static PackageManager getPackageManager(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    @Java2C.Method2C
    public static native String a();

    @Java2C.Method2C
    public static native String a(String value);

    @Java2C.Method2C
    public static native String b();

    @Java2C.Method2C
    public static native ProviderInfo b(Context context);

    public static String getStringOrEmpty(HashMap<String, String> map, String key) {
        // A key present with a null value returns null; only an absent key yields the empty
        // string.
        return map.containsKey(key) ? map.get(key) : "";
    }

    public static boolean isNetworkAvailable(Context context, boolean defaultValue) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""))).getActiveNetworkInfo();
            // No active network gives false; the default is returned only when the lookup itself
            // throws.
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable th) {
            return defaultValue;
        }
    }
}
