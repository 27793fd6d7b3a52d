/*
 * Stand-in for the download library's DownloadClickHandler (not served): the host's switch over download clicks; the host hands it in.
 */
package com.ss.android.download.api.config;

public interface DownloadClickHandler {
    boolean isEnabled();

    boolean isBlocked();
}
