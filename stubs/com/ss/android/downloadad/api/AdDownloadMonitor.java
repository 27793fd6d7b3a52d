/*
 * Stand-in for the download library's AdDownloadMonitor (not served): refreshes the ad downloads' state on request.
 */
package com.ss.android.downloadad.api;

public interface AdDownloadMonitor {
    void scheduleRefresh(int refreshCode);
}
