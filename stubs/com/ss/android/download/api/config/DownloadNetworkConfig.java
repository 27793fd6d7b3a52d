/*
 * Stand-in for the download library's DownloadNetworkConfig (not served): asks for runtime permissions for the library.
 */
package com.ss.android.download.api.config;

import android.app.Activity;

public interface DownloadNetworkConfig {
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback2 callback);

    void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
