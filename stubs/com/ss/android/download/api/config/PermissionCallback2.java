/*
 * Stand-in for the download library's PermissionCallback2 (not served): the answer to a permission request.
 */
package com.ss.android.download.api.config;

public interface PermissionCallback2 {
    void onGranted();

    void onDenied(String permission);
}
