/*
 * Reacts to download status changes and to the downloader's pending-task hook for ad downloads.
 * Status changes, handled in handleStatus, update the ad model's retry count, persist it and
 * report a status event. retryPendingTasks waits 5 seconds, then walks every cached ad model and
 * re-schedules an install check, an install or an open through DownloadActionScheduler, each
 * limited by a per-download counter kept in the download's SP values. The queue callbacks onIdle
 * and onListChanged do nothing.
 */
package com.ss.android.downloadlib.handler;

import androidx.annotation.WorkerThread;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadStorage;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.appdownloader.callback.DownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadQueueListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.text.StringDecoder;

public class DownloadStatusListener implements DownloadListener, DownloadQueueListener {

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo, boolean isFailed) {
        if (null == downloadInfo) return;
        int status = downloadInfo.getRealStatus();
        handleStatus(downloadInfo, status, isFailed);
    }

    @Override
    public void retryPendingTasks() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ModelManager.getInstance().loadCache();
                Map<?, AdDownloadInfo> map = ModelManager.getInstance().getAdModels();
                Collection<AdDownloadInfo> collection = map.values();
                Downloader downloader;
                for (AdDownloadInfo info : collection) {
                    // The model's position serves as its download id; 0 means none and is skipped.
                    int downloadId = info.getPosition();
                    if (0 == downloadId) continue;
                    DownloadSettings settings = DownloadSettings.getForId(downloadId);
                    // Only downloads whose setting is exactly 1 are revisited.
                    if (1 != settings.getInt(StringDecoder.decodeString(""))) continue;
                    downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
                    DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadId);
                    if(null == downloadInfo){
                        continue;
                    }
                    // The branches are exclusive and tried in order: a pending delayed install
                    // with the package still missing wins, and the download's status is then not
                    // examined.
                    if(DownloadUtils.shouldDelayInstall(info)&&
                            !DownloadUtils.isPackageInstalled(info.getPackageName())){
                        // Counters are read as ints and written back as strings; with the default
                        // limit of 1, the first pass schedules and stores "1", and later passes
                        // skip.
                        int installRetryCount = downloadInfo.getSpIntVal(StringDecoder.decodeString(""));
                        if(installRetryCount < settings.getIntOr(StringDecoder.decodeString(""), 1)) {
                            DownloadActionScheduler.getInstance().scheduleCheck(info);
                            downloadInfo.setSpValue(StringDecoder.decodeString(""), String.valueOf(installRetryCount + 1));
                        }
                        continue;
                    } else if(downloadInfo.getRealStatus() == -2){
                        int openRetryCount = downloadInfo.getSpIntVal(StringDecoder.decodeString(""));
                        if (openRetryCount < settings.getIntOr(StringDecoder.decodeString(""), 1)) {
                            DownloadActionScheduler.getInstance().scheduleInstallDefault(info);
                            downloadInfo.setSpValue(StringDecoder.decodeString(""), String.valueOf(openRetryCount + 1));
                        }
                        continue;
                    } else if(downloadInfo.getRealStatus() == -3){
                        // Scheduling an open also needs a completed file and no delayed install
                        // for this model.
                        if (com.ss.android.socialbase.downloader.util.DownloadUtils.isCompletedFile(downloadInfo)&&!DownloadUtils.shouldDelayInstall(info)) {
                            int openRetryCount = downloadInfo.getSpIntVal(StringDecoder.decodeString(""));
                            if (openRetryCount < settings.getIntOr(StringDecoder.decodeString(""), 1)) {
                                DownloadActionScheduler.getInstance().scheduleOpen(info);
                                downloadInfo.setSpValue(StringDecoder.decodeString(""), String.valueOf(openRetryCount + 1));
                            }
                        }
                    }
                }
            }
        }, 5000L);
    }

    /**
     * Persists and reports only transitions: a failure stores the failed-resume count and always
     * reports, while a non-failed update reports once and then returns early while the count stays
     * -1. For example failed, ok, ok gives two reports; a later failure resets the count, so the
     * next ok reports again.
     */
    @WorkerThread
    public void handleStatus(DownloadInfo downloadInfo, int status, boolean isFailed) {
        ModelManager.getInstance().loadCache();
        AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(downloadInfo);
        if (null == adInfo) return;
        try {
            if (isFailed) {
                adInfo.setRetryCount(downloadInfo.getFailedResumeCount());
            } else {
                if(adInfo.getRetryCount() == -1) return;
                adInfo.setRetryCount(-1);
            }
            // The model is saved before the event is built, so a JSON error still leaves the new
            // retry count stored.
            DownloadStorage.getInstance().saveModel(adInfo);
            JSONObject extra = new JSONObject();
            extra.put(StringDecoder.decodeString(""), downloadInfo.getId());
            extra.put(StringDecoder.decodeString(""), downloadInfo.getName());
            extra.put(StringDecoder.decodeString(""), downloadInfo.getUrl());
            extra.put(StringDecoder.decodeString(""), downloadInfo.getDownloadTime());
            extra.put(StringDecoder.decodeString(""),status);
            extra.put(StringDecoder.decodeString(""), downloadInfo.getCurBytes());
            extra.put(StringDecoder.decodeString(""), downloadInfo.getTotalBytes());
            extra.put(StringDecoder.decodeString(""), downloadInfo.isOnlyWifi() ? 1 : 0);
            extra.put(StringDecoder.decodeString(""), downloadInfo.getChunkCount());
            // 1 marks a failed update, 2 a normal one.
            extra.put(StringDecoder.decodeString(""), isFailed? 1 : 2);
            extra.put(StringDecoder.decodeString(""), downloadInfo.getFailedResumeCount());
            DownloadEventReporter.getInstance().sendEventWithTagAndExtra (
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    extra,
                    adInfo
            );
        } catch (Throwable e) {
            // Any throwable from saving, building or sending ends here and is only printed; no
            // event follows it.
            e.printStackTrace();
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onListChanged(List<DownloadInfo> list) {
    }

}
