/*
 * Stand-in for the download library's InstallInterceptor (not served): a dialog factory that takes over installs.
 */
package com.ss.android.socialbase.appdownloader.callback;

public interface InstallInterceptor {
    boolean interceptsInstall();
}
