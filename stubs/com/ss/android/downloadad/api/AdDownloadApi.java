/*
 * Stand-in for the download library's ad download API (not served): what the host calls to show a download dialog,
 * prepare a download or download from a link.
 */
package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

public interface AdDownloadApi {
    Dialog showDownloadDialog(Context context, String dialogTag, boolean skipDialog, DownloadModel model,
                              DownloadEventConfig eventConfig, DownloadController controller,
                              DownloadStatusChangeListener statusListener, int statusCode);

    Dialog showDownloadDialog(Context context, String dialogTag, boolean skipDialog, DownloadModel model,
                              DownloadEventConfig eventConfig, DownloadController controller,
                              DownloadStatusChangeListener statusListener, int statusCode,
                              IDownloadButtonClickListener clickListener);

    boolean prepareDownload(Context context, long modelId, String downloadUrl,
                            DownloadStatusChangeListener statusListener, int statusCode);

    boolean downloadUri(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig,
                        DownloadController controller);

    boolean downloadUri(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig,
                        DownloadController controller, IDownloadButtonClickListener clickListener);
}
