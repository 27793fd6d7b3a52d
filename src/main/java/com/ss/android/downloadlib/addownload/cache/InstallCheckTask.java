/*
 * Handles a download that lacks storage. It finds the ad model for the DownloadInfo, works out how
 * much more space the download needs and runs the cache cleaners. It then either restarts the
 * download or passes the shortage to the SDK's download callback. A null info or one with no
 * matching ad model ends the task at once, and events go through DownloadEventReporter at the
 * start and on each outcome.
 */
package com.ss.android.downloadlib.addownload.cache;

import app.text.StringDecoder;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.DownloadStorage;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查存储空间是否足够，清理缓存后空间足够则重新开始下载
 */
public class InstallCheckTask implements Runnable{

    public DownloadInfo downloadInfo;

    public InstallCheckTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        if(downloadInfo == null) {
            return;
        }

        AdDownloadInfo adDownloadInfo =
                ModelManager.getInstance().findByInfo(downloadInfo);
        if(adDownloadInfo == null) {
            return;
        }

        DownloadEventReporter.getInstance().sendEventByName(StringDecoder.decode(""), adDownloadInfo);
        double increaser = DownloadSettingsUtils.getDoubleSetting(downloadInfo.getId());
        // needSize pads the total by a per-download factor, and the threshold subtracts the bytes
        // already written. Example: a total of 100 MB, a factor of 0.2 and 30 MB written give 120
        // - 30 = 90 MB needed.
        long needSize = Double.valueOf(downloadInfo.getTotalBytes() * (1 + increaser)).longValue();
        long threshHold = needSize - downloadInfo.getCurBytes();
        // Free space is sampled before cleaning so that the freed amount can be sent as postTime -
        // preTime in the success event.
        long preTime = DownloadUtils.getAvailableSpace(0);
        if (DownloadSdkHolder.getDownloadCallback() != null) {
            DownloadSdkHolder.getDownloadCallback().onStartClean();
        }
        //清理掉过期、被删除的文件
        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanFinishedFiles();
        // The external cache is cleared only when the setting for this model's position allows it.
        if (DownloadSettingsUtils.shouldCleanExternalCache(adDownloadInfo.getPosition())) {
            CacheCleaner.cleanExternalCache(DownloadSdkHolder.getContext());
        }
        long postTime = DownloadUtils.getAvailableSpace(0);
        // The download is retried when free space after cleaning reaches the threshold; equal
        // counts as enough.
        boolean retry = postTime >= threshHold ? true : false;
        if (retry) {
            adDownloadInfo.setExtraTag(StringDecoder.decode(""));
            // The model is saved with its new tag before the restart; the write itself runs later
            // on TaskExecutor.
            DownloadStorage.getInstance().saveModel(adDownloadInfo);
            JSONObject extra = new JSONObject();
            try {
                extra.putOpt(StringDecoder.decode(""), postTime - preTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decode(""), extra, adDownloadInfo);

            Downloader.getInstance(DownloadSdkHolder.getContext()).restart(downloadInfo.getId());
        } else {
            // With a callback, the URL is registered in DownloadCache and the callback handles the
            // shortage, and a true result marks the model as pending retry. Without a callback,
            // only an event with the value 3 is sent.
            if (DownloadSdkHolder.getDownloadCallback() != null) {
                adDownloadInfo.setFromRecommend(false);
                DownloadCache.getInstance().putEntry(
                        adDownloadInfo.getDownloadUrl(), new ActionListener() {
                        });

                boolean fail = DownloadSdkHolder.getDownloadCallback().handleInsufficientSpace(downloadInfo.getId(),
                        downloadInfo.getUrl(), true, threshHold
                );
                if (fail) {
                    adDownloadInfo.setPendingRetry(true);
                }
            } else {
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(StringDecoder.decode(""), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decode(""), extra, adDownloadInfo);
            }
        }
    }
}
