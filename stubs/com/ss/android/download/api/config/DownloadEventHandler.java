/*
 * Stand-in for the download library's DownloadEventHandler (not served): hands a download the host handles itself to the host.
 */
package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public interface DownloadEventHandler {
    void handleDownload(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void handleDownloadWithExtra(Context context, DownloadModel model, DownloadController controller,
                                 DownloadEventConfig eventConfig, String extra, String label);
}
