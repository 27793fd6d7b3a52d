/*
 * Serves as the downloader's DiskSpaceHandler for one download id. When a download runs short of
 * space, waitForStorage may clean caches, optionally sleep, measure free space again and ask the
 * task to retry through the RetryCallback. It is gated by a per-download enable setting and by a
 * minimum interval since the last clean, whose timestamp is held in DownloadCache and shared by
 * every listener. setDownloadId has to be called before waitForStorage runs, since settings and
 * reporting are looked up by that id.
 */
package com.ss.android.downloadlib.addownload.cache;

import app.text.StringDecoder;

import com.ss.android.download.api.config.AdMonitor;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.RetryCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadWaitListener implements DiskSpaceHandler {

    /**
     * Stays 0 until setDownloadId is called.
     */
    public int downloadId;


    public DownloadWaitListener() {
    }

    /**
     * Returns true, after calling onRetry, only when free space after cleaning and any wait is at
     * least startOffset; false means the download is not retried here. totalBytes is not used.
     */
    @Override
    public boolean waitForStorage(long totalBytes, long startOffset, RetryCallback retryCallback) {
        DownloadSettings settings = DownloadSettings.getForId(downloadId);
        if (!shouldRun(settings)) {
            return false;
        }
        long retryBegin = System.currentTimeMillis();
        //更新清理时间
        DownloadCache.getInstance().updateLastUpdateTime();
        long availablePreClean = DownloadUtils.getAvailableSpace(0);
        //清理缓存
        cleanCaches();
        long availablePostClean = DownloadUtils.getAvailableSpace(0);
        long cleanDuration = System.currentTimeMillis() - retryBegin;
        //清理后存储空间依旧不足，开始检查是否等待
        long sleepDuration = 0;
        // Example: with startOffset 500 MB and 300 MB free after cleaning, the listener may sleep
        // up to 5 s and then measures again in case space was freed meanwhile.
        if (availablePostClean < startOffset) {
            sleepDuration = sleepBeforeRetry(settings);
            if (sleepDuration > 0) {
                availablePostClean = DownloadUtils.getAvailableSpace(0);
            }
        }
        Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + startOffset + StringDecoder.decode("") + availablePostClean + StringDecoder.decode("") + (availablePostClean - availablePreClean));
        //reportWait
        reportWait(availablePreClean, availablePostClean, startOffset, cleanDuration, sleepDuration);
        //重启任务
        if (availablePostClean < startOffset) {
            return false;
        }
        if (retryCallback != null) {
            retryCallback.onRetry();
        }
        return true;
    }

    /**
     * Reads a wait time in milliseconds and caps it at 5000; zero or negative means no sleep and
     * returns 0. An interrupt ends the sleep early, but the capped value is still returned and the
     * thread's interrupt flag stays cleared.
     */
    private long sleepBeforeRetry(DownloadSettings settings) {
        long waitDuration = settings.getLongOr(StringDecoder.decode(""), 0);
        if (waitDuration <= 0) {
            return 0;
        }
        waitDuration = Math.min(waitDuration, 5000);
        Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + waitDuration);
        try {
            Thread.sleep(waitDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        return waitDuration;
    }


    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Runs only when the enable setting is exactly 1 and at least the configured interval, 600,000
     * ms by default, has passed since DownloadCache's last clean time.
     */
    private boolean shouldRun(DownloadSettings settings) {
        if (settings.getIntOr(StringDecoder.decode(""), 0) != 1) {
            return false;
        }
        //是否满足10分钟的清理逻辑
        long interval = settings.getLongOr(StringDecoder.decode(""), 10 * 60000);
        long lastUpdate = DownloadCache.getInstance().getLastUpdateTime();
        // Example: a last clean 4 minutes ago gives 240,000 < 600,000 under the default, so this
        // returns false and waitForStorage gives up without cleaning.
        return System.currentTimeMillis() - lastUpdate < interval ? false : true;
    }

    /**
     * Notifies the AdMonitor, if one is set, before both CacheCleaner passes run; the external
     * cache is not cleared here, unlike in InstallCheckTask.
     */
    private void cleanCaches() {

        AdMonitor adLogger = DownloadSdkHolder.getAdMonitor();
        if (adLogger != null) {
            adLogger.onCleanCache();
        }

        //删除7天未更新的文件
        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanFinishedFiles();
    }

    private void reportWait(long preClean, long postClean, long startOffset, long cleanDuration, long sleepDuration) {
        Downloader downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadId);
        // Nothing is reported when the downloader has no info for downloadId.
        if (downloadInfo == null) {
            return;
        }
        // recovery is true only when free space strictly exceeds startOffset; exceptions from the
        // report are printed so reporting cannot break the wait.
        boolean recovery = postClean > startOffset;
        try {
            AdDownloadManager.getInstance().reportDownloadSpeed(downloadInfo, preClean, postClean, startOffset, cleanDuration, sleepDuration, recovery);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
