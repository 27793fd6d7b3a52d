/*
 * Stand-in for the download library's DownloadHandler (not served): one step of DownloadHandlerChain; true when it
 * takes the click over and calls the callback itself.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;

public interface DownloadHandler {
    boolean handle(AdDownloadInfo adInfo, int style, DownloadCallback callback);
}
