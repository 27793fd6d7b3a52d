/*
 * Stand-in for the download library's EventReporter (not served): receives the engine's download events and the
 * actions taken on a download.
 */
package com.ss.android.socialbase.downloader.monitor2;

import org.json.JSONObject;

public interface EventReporter {
    void onDownloadEvent(int downloadId, String label, JSONObject extra);

    void onDownloadAction(int downloadId, String label, JSONObject extra);
}
