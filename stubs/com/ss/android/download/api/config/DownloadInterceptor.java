/*
 * Stand-in for the download library's DownloadInterceptor (not served): lets the host stop a finished download's install.
 */
package com.ss.android.download.api.config;

public interface DownloadInterceptor {
    boolean intercept(boolean inBackground);
}
