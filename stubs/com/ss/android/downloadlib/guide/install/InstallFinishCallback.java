/*
 * Stand-in for the download library's InstallFinishCallback (not served): told that the install-permission step
 * is over.
 */
package com.ss.android.downloadlib.guide.install;

public interface InstallFinishCallback {
    void onFinished();
}
