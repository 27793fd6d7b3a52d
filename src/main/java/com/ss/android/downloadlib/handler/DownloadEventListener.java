/*
 * Forwards downloader events and actions to the ad event reporter. Both callbacks resolve the
 * download by id and then its ad model, and silently drop the event when either lookup fails; only
 * onDownloadEvent enriches the extra JSON, and only for one label.
 */
package com.ss.android.downloadlib.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.launch.DownloadReportHelper;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.monitor2.EventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import app.text.StringDecoder;

public class DownloadEventListener implements EventReporter {

    @Override
    public void onDownloadEvent(int downloadId, String label, JSONObject extra) {
        Downloader downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadId);
        if (null == downloadInfo) return;
        ModelManager manager = ModelManager.getInstance();
        AdDownloadInfo adInfo = manager.findByInfo(downloadInfo);
        if (null == adInfo) return;
        // For that label, extra is replaced by the result of copyJson, filled with download
        // statistics and tagged with the ad's model id before sending.
        if (StringDecoder.decodeString("").equals(label)) {
            extra = DownloadUtils.copyJson(extra);
            DownloadReportHelper.fillDownloadStats(downloadInfo, extra);
            DownloadUtils.putValue(extra, StringDecoder.decodeString(""), adInfo.getModelId());
        }
        DownloadEventReporter.getInstance().sendEventWithExtra(label, extra, adInfo);
    }

    @Override
    public void onDownloadAction(int downloadId, String label, JSONObject extra) {
        Downloader downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadId);
        if (null == downloadInfo) return;
        ModelManager manager = ModelManager.getInstance();
        AdDownloadInfo adInfo = manager.findByInfo(downloadInfo);
        if (null == adInfo) return;
        // Actions go out unchanged through the label-based send, not the extra-based one used for
        // events.
        DownloadEventReporter.getInstance().sendEventWithLabel(label, extra, adInfo);
    }

}
