/*
 * Stand-in for the download library's GlobalConfig (not served): holds the permission callbacks that wait for
 * TTDelegateActivity's answer, by the key the request was started with.
 */
package com.ss.android.downloadlib.launch;

import com.ss.android.download.api.config.PermissionCallback2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalConfig {
    private static final Map<String, PermissionCallback2> callbacks = new ConcurrentHashMap<>();

    public static void addPermissionCallback(String key, PermissionCallback2 callback) {
        callbacks.put(key, callback);
    }

    public static void onPermissionGranted(String key) {
        PermissionCallback2 callback = key == null ? null : callbacks.remove(key);
        if (callback != null) {
            callback.onGranted();
        }
    }

    public static void onPermissionDenied(String key, String permission) {
        PermissionCallback2 callback = key == null ? null : callbacks.remove(key);
        if (callback != null) {
            callback.onDenied(permission);
        }
    }
}
