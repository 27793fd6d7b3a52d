/*
 * Stand-in for the download library's MonitorDepend (not served): the host's monitor of one task's events.
 */
package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

public interface MonitorDepend {
    String getEventName();

    void sendMonitorLog(JSONObject log);
}
