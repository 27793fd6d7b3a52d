/*
 * Stand-in for the download library's DownloadMonitor (not served): the host's sink for monitor logs.
 */
package com.ss.android.socialbase.downloader.monitor2;

import org.json.JSONObject;

public interface DownloadMonitor {
    void monitorEvent(String event, JSONObject data, JSONObject category, JSONObject metric);
}
