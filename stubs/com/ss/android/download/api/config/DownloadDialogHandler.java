/*
 * Stand-in for the download library's DownloadDialogHandler (not served): shows the host's own download dialog of a given type.
 */
package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public interface DownloadDialogHandler {
    void showDialog(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig,
                    String dialogType, int fromType);
}
