/*
 * Stand-in for the download library's DefaultStatusChangeListener (not served): the status listener a download task keeps when the host registered none; it follows the
 * task's state for nobody and so does nothing.
 */
package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

public class DefaultStatusChangeListener implements DownloadStatusChangeListener {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
    }

    @Override
    public void onInstalled(DownloadShortInfo info) {
    }
}
