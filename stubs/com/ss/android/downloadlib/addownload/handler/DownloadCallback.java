/*
 * Stand-in for the download library's DownloadCallback (not served): told that a download handler is done with a
 * click, so that the download goes on.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

public interface DownloadCallback {
    void onHandled(AdDownloadInfo adInfo);
}
