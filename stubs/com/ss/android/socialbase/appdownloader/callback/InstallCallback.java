/*
 * Stand-in for the download library's InstallCallback (not served): goes on with an install.
 */
package com.ss.android.socialbase.appdownloader.callback;

public interface InstallCallback {
    void onFinished();
}
