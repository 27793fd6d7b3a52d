/*
 * Stand-in for the download library's DownloadEventListener (not served): receives the library's monitor events.
 */
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface DownloadEventListener {
    void onEvent(String event, int type, JSONObject data);
}
