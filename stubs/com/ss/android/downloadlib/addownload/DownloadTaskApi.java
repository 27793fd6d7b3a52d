/*
 * Stand-in for the download library's DownloadTaskApi (not served): what a download button's task controller
 * offers, as DownloadTaskController implements it.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

public interface DownloadTaskApi {
    boolean isActive();

    long getIdleSince();

    DownloadTaskApi attachContext(Context context);

    DownloadTaskApi attachEventConfig(DownloadEventConfig eventConfig);

    DownloadTaskApi attachModel(DownloadModel downloadModel);

    DownloadTaskApi attachController(DownloadController downloadController);

    DownloadTaskApi attachStatusListener(int statusListenerId, DownloadStatusChangeListener listener);

    boolean removeStatusListener(int statusListenerId);

    DownloadTaskApi setButtonClickListener(IDownloadButtonClickListener listener);

    DownloadTaskApi setItemClickListener(OnItemClickListener listener);

    DownloadTaskApi setDownloadId(long downloadId);

    void cancelDownload(boolean showConfirmDialog);

    void start();

    void onButtonClick(int action);

    void removeRecord();
}
