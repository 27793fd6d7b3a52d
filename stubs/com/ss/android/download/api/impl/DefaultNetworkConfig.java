/*
 * Stand-in for the download library's DefaultNetworkConfig (not served): asks for runtime permissions through the
 * activity and answers the callback once the user decided.
 */
package com.ss.android.download.api.impl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.ss.android.download.api.config.DownloadNetworkConfig;
import com.ss.android.download.api.config.PermissionCallback2;

public class DefaultNetworkConfig implements DownloadNetworkConfig {
    public final SparseArray<PermissionCallback2> pending = new SparseArray<>();
    public int nextRequestCode = 1;

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback2 callback) {
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode++;
            pending.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback2 callback;
        synchronized (pending) {
            callback = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}
