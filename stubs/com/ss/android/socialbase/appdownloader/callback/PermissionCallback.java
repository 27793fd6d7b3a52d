/*
 * Stand-in for the download library's PermissionCallback (not served): the answer to the notification permission
 * dialog.
 */
package com.ss.android.socialbase.appdownloader.callback;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
