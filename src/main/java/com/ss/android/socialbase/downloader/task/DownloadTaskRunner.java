/*
 * Runs one download task end to end on a worker thread and also serves as the callback that chunk
 * workers, the single-chunk downloader and the segment dispatcher report back to. Each pass
 * prepares the stored info, checks the save directory, duplicate records and network rules, then
 * reads response headers through a HEAD or full request to learn the size and range support. It
 * then downloads as one stream, as several ranged chunks, or hands the work to a segment
 * dispatcher. The volatile downloadStatus is shared across threads: cancel and pause set it from
 * outside, and checkAndSyncStopped polls it between steps. Every pass ends in finishTask, which
 * maps the status to a dispatcher call and either finishes the runner or asks runDownload for
 * another pass.
 */
package com.ss.android.socialbase.downloader.task;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.ss.android.socialbase.downloader.constants.ByteInvalidReason;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus2;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.ForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.ForbiddenUrlCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.RetryCallback;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;
import com.ss.android.socialbase.downloader.downloader.SingleChunkDownloader;
import com.ss.android.socialbase.downloader.downloader.StatusDispatcher;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.CacheExpiredException;
import com.ss.android.socialbase.downloader.exception.DownloadCodeException;
import com.ss.android.socialbase.downloader.exception.DownloadStoppedException;
import com.ss.android.socialbase.downloader.exception.HttpResponseException;
import com.ss.android.socialbase.downloader.exception.LengthMismatchException;
import com.ss.android.socialbase.downloader.exception.RangeUnsupportedException;
import com.ss.android.socialbase.downloader.exception.ResumeUnsupportedException;
import com.ss.android.socialbase.downloader.exception.RetryAction;
import com.ss.android.socialbase.downloader.impls.ArrayRetryDelayCalculator;
import com.ss.android.socialbase.downloader.impls.DownloadCallbackManager;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.impls.ThreadPoolRunner;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.model.RandomAccessFileOutput;
import com.ss.android.socialbase.downloader.model.HttpResponseInfo;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpConnectionWrapper;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.network.NetworkConnectionHolder;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityProvider;
import com.ss.android.socialbase.downloader.network.preconnect.ConnectionFactory;
import com.ss.android.socialbase.downloader.network.preconnect.ConnectionResult;
import com.ss.android.socialbase.downloader.network.preconnect.PreconnectResult;
import com.ss.android.socialbase.downloader.options.DownloadDispatcher;
import com.ss.android.socialbase.downloader.options.DownloadSegment;
import com.ss.android.socialbase.downloader.options.SettingsReader;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;
import com.ss.android.socialbase.downloader.util.DownloadInfoChecks;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.util.StatusCodeMessages;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

/**
 * The same instance is passed as `this` to every ChunkDownloadTask, SingleChunkDownloader and
 * DownloadDispatcher it creates, so its fields are read and written from several threads at once.
 */
public class DownloadTaskRunner implements DownloadTaskCallback, Runnable {

    public static final String logTag = DownloadTaskRunner.class.getSimpleName();
    public final DownloadTask downloadTask;
    /**
     * Starts true and is cleared only in finishTask once a final status has been handled;
     * isRunning exposes it.
     */
    public final AtomicBoolean running;
    public final StatusDispatcher statusDispatcher;
    public final DownloadSettings settings;
    public final ChunkStrategy globalChunkStrategy;
    public final ChunkAdjustCalculator globalChunkAdjustCalculator;
    public final DownloadCache downloadCache;
    public DownloadInfo downloadInfo;
    public ChunkStrategy chunkStrategy;
    public ChunkAdjustCalculator chunkAdjustCalculator;
    public ForbiddenHandler forbiddenHandler;
    public DiskSpaceHandler diskSpaceHandler;
    /**
     * Ensures a forbidden error in single-chunk mode deletes the partial files at most once per
     * runner; see shouldRetry.
     */
    public volatile boolean cacheDeleted = false;
    /**
     * Workers for the multi-chunk path. onChunkFinished removes entries under the runner's monitor
     * from worker threads, so cancelChunks and pause iterate over a clone instead of the live
     * list.
     */
    public final ArrayList<ChunkDownloadTask> chunkRunnables = new ArrayList<>();
    /**
     * Outcome of the current pass. The download thread and cancel/pause on other threads both
     * write it, checkAndSyncStopped reads it between steps, and handleStatusAction turns it into a
     * dispatcher call.
     */
    public volatile DownloadStatus2 downloadStatus = DownloadStatus2.INIT;
    public volatile BaseException lastException; // 最近一次捕获的异常
    /**
     * Budget of extra whole passes in runDownload when finishTask sets needsRetry; it is separate
     * from retryCountLeft, which counts request-level retries inside a pass.
     */
    public volatile int retryLeft = 5;
    /**
     * Request-level retries left; initRetryCount sets it to the configured retry count minus
     * retries already used, never below zero. Example: retry count 3 with 1 used gives 2.
     */
    public AtomicInteger retryCountLeft; // 总共剩余可重试次数
    /**
     * Set by finishTask when handleStatusAction returns false; it also keeps downloadWithRetry
     * from dispatching prepare again on repeat passes.
     */
    public boolean needsRetry = false;
    public HttpConnection httpConnection;
    public HttpResponse2 headConnection;
    /**
     * True when bytes already on disk let this pass resume; set by syncCurBytesWithFile and
     * cleared when progress is reset.
     */
    public boolean resumable;
    public boolean supportsPartial;
    public boolean resetRequired;
    /**
     * Once processing a HEAD response has thrown, this stays true, so later passes skip HEAD and
     * use the full connection; startChunkDownloads also reads it when deciding whether chunk 0
     * reuses that connection.
     */
    public boolean headConnectionFailed = false;
    public boolean singleChunkMode; // 单线程下载
    public RetryDelayCalculator retryDelayCalculator; // 重试等待时间计算器
    public boolean lengthUnknown; // 是否未返回Length(Transfer-Encoding:Chunk时)
    public int forbiddenRetryCount = 0;
    /**
     * Non-null only while tryCacheRedownload's dispatcher owns the download; cancel, pause and
     * shouldRetry behave differently while it is set.
     */
    public volatile DownloadDispatcher expiredRedownloader = null;
    public String redirectFileName; // 缓存过期重定向的文件名
    public boolean needsFullRedownload = false; // 缓存过期是否需要全量下载
    public long prepareStartTime;
    /**
     * Byte count at which onProgress rechecks free space; 0 disables the check.
     */
    public long diskLimitBytes;
    public volatile SingleChunkDownloader singleChunkDownloader;
    public Future future;

    /**
     * A null task leaves downloadInfo and the per-task strategies null and uses the empty settings
     * instance; initRetryCount then returns early, so retryCountLeft stays null and retryOrFail
     * treats every error as final.
     */
    public DownloadTaskRunner(DownloadTask downloadTask, Handler handler) {
        this.downloadTask = downloadTask;
        if (downloadTask != null) {
            downloadInfo = downloadTask.getDownloadInfo();
            chunkStrategy = downloadTask.getChunkStrategy();
            chunkAdjustCalculator = downloadTask.getChunkAdjustCalculator();
            forbiddenHandler = downloadTask.getForbiddenHandler();
            diskSpaceHandler = downloadTask.getDiskSpaceHandler();
            retryDelayCalculator = createRetryDelayCalculator(downloadTask);
            settings = DownloadSettings.getForId(downloadInfo.getId());
        } else {
            settings = DownloadSettings.getEmptyInstance();
        }
        initRetryCount();
        downloadCache = DownloadManager.getDownloadCache();
        this.globalChunkStrategy = DownloadManager.getGlobalChunkStrategy();
        globalChunkAdjustCalculator = DownloadManager.getGlobalChunkAdjustCalculator();
        statusDispatcher = new StatusDispatcher(downloadTask, handler);
        running = new AtomicBoolean(true);
    }

    /**
     * Feeds the current retry index and the total retry count to the chosen calculator; only
     * onChunkError uses the result, as a sleep before a chunk retry.
     */
    private long calculateRetryDelay() {
        return retryDelayCalculator.calculateDelay(downloadInfo.getCurRetryTimeInTotal(), downloadInfo.getTotalRetryCount());
    }

    /**
     * Throws 1009 when the file is already downloaded and no expired redownload is pending. It
     * then looks up the stored info by task identity: if another id describes the same task and is
     * downloading now, this record is deleted and 1025 is thrown, and downloadWithRetry maps both
     * codes to COMPLETED. If that other task is idle, its record is removed, and when it has a
     * usable breakpoint its data and chunks are moved under this id.
     */
    private void checkDuplicateTask() throws DownloadStoppedException, BaseException {
        int downloadId = downloadInfo.getId();
        int identity = DownloadManager.getTaskIdentity(downloadInfo);
        if (downloadInfo.isDownloaded() && !downloadInfo.isExpiredRedownload() && !needsFullRedownload)
            throw new BaseException(1009,
                    StringDecoder.decodeString(""));
        DownloadInfo existedDownloadInfo = downloadCache.getInfo(identity);
        if (existedDownloadInfo == null) {
            return;
        }
        DownloadCallbackManager callbackMgr = DownloadManager.getCallbackManager();
        if (callbackMgr == null) {
            return;
        }
        if (existedDownloadInfo.getId() != downloadId && existedDownloadInfo.equalsTask(downloadInfo)) {
            if (callbackMgr.isTaskDownloading(existedDownloadInfo.getId())) {
                downloadCache.deleteInfo(downloadId);
                throw new BaseException(1025,
                        StringDecoder.decodeString(""));
            } else {
                List<DownloadChunk> chunks = downloadCache.getChunks(identity);
                DownloadUtils.cleanupDownloadFiles(downloadInfo);
                downloadCache.deleteInfo(identity);
                if (existedDownloadInfo.isBreakpointAvailable()) {
                    downloadInfo.copyFromCacheData(existedDownloadInfo, false);
                    downloadCache.saveInfo(downloadInfo);
                    if (chunks != null) {
                        for (DownloadChunk chunk : chunks) {
                            // Chunks are re-pointed to this download's id so the next
                            // getChunks(downloadId) finds them.
                            chunk.setId(downloadId);// 修正ID
                            downloadCache.saveChunk(chunk);
                        }
                    }
                    // Thrown so downloadWithRetry's stop handler restarts the loop, which then
                    // reads the adopted info and chunks from the cache.
                    throw new DownloadStoppedException(StringDecoder.decodeString(""));
                }
            }

        }
    }

    /**
     * Decides whether more than one chunk is allowed; false makes calculateChunkCount return 1. It
     * needs range support, a known length, no expired-redownload mode and no earlier downgrade. A
     * resumed download qualifies only if it was already split into more than one chunk.
     */
    private boolean canDowngradeChunkRetry() {
        return downloadInfo != null
                && !downloadInfo.isExpiredRedownload()
                && (!resumable || downloadInfo.getChunkCount() > 1)
                && !downloadInfo.isChunkDowngradeRetryUsed()
                && supportsPartial
                && !lengthUnknown;
    }

    /**
     * Rechecks free space during progress. If the bytes still missing exceed free space, it keeps
     * a reserve (default 100 MB) and moves diskLimitBytes to the next checkpoint, or throws
     * LengthMismatchException when the reserve cannot be kept. Example: 500 MB free, reserve 100
     * MB and 200 MB written give a limit of 400 + 1 + 200 = 601 MB.
     */
    private void prepareResumeOffset() throws BaseException {
        long availableSpace = 0;
        try {
            availableSpace = DownloadUtils.getAvailableSpace(downloadInfo.getTempPath());
        } catch (BaseException ignored) {
        }
        Logger2.info(logTag, StringDecoder.decodeString("") + DownloadUtils.b2M(availableSpace) + StringDecoder.decodeString(""));
        if (availableSpace > 0) {
            long bytesLeft = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
            if (availableSpace < bytesLeft) {
                int bufferMb = DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 100);
                // A reserve of zero or less falls through to clear the limit, so the disk-space
                // check is turned off.
                if (bufferMb > 0) {
                    long mark = availableSpace - bufferMb * 1048576L;
                    Logger2.info(logTag, StringDecoder.decodeString("") + bufferMb + StringDecoder.decodeString("") + DownloadUtils.b2M(mark) + StringDecoder.decodeString(""));
                    if (mark <= 0) {
                        diskLimitBytes = 0;
                        throw new LengthMismatchException(availableSpace, bytesLeft);
                    } else {
                        diskLimitBytes = mark + 1048576L + downloadInfo.getCurBytes();
                    }
                    return;
                }
            }
        }
        // Reached when space suffices, cannot be read, or the reserve is disabled; a zero limit
        // stops onProgress from calling this again.
        diskLimitBytes = 0;
    }

    /**
     * Runs before any network work on each pass; each failing rule throws, and the handler in
     * downloadWithRetry that catches the exception decides whether the pass is repeated or ends.
     */
    private void checkNetworkConditions() throws DownloadCodeException {
        if (downloadInfo.isOnlyWifi() && !DownloadUtils.hasPermission(DownloadManager.getAppContext(), StringDecoder.decodeString(""))) {
            throw new DownloadCodeException(1019, String.format(StringDecoder.decodeString(""), StringDecoder.decodeString("")));
        }
        if (!downloadInfo.isDownloadWithWifiValid()) {
            throw new RangeUnsupportedException();
        }
        if (!downloadInfo.isPauseReserveWithWifiValid()) {
            throw new ResumeUnsupportedException();
        }
    }

    /**
     * Requires a save path and a name, then ensures the path is a directory. A plain file at that
     * path is replaced by a directory only when DownloadInfoChecks.hasUniqueDownloadRecord allows
     * it; otherwise the result is 1031. A missing directory is created, with up to three more
     * tries 10 ms apart when a setting enables it. A final failure reports 1006 when under 16384
     * bytes are free, else 1030.
     */
    private void ensureSaveDir() throws BaseException {
        if (TextUtils.isEmpty(downloadInfo.getSavePath()))
            throw new BaseException(1028,
                    StringDecoder.decodeString(""));
        if (TextUtils.isEmpty(downloadInfo.getName()))
            throw new BaseException(1029,
                    StringDecoder.decodeString(""));
        File dir = new File(downloadInfo.getSavePath());
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                if (DownloadInfoChecks.hasUniqueDownloadRecord(downloadInfo)) {
                    dir.delete();
                    // mkdirs can return false when the directory appeared meanwhile, so exists()
                    // also counts as success here.
                    if (!dir.mkdirs() && !dir.exists())
                        throw new BaseException(1031,
                                StringDecoder.decodeString("") + downloadInfo.getSavePath());
                } else
                    throw new BaseException(1031,
                            StringDecoder.decodeString("") + downloadInfo.getSavePath());
            }
        } else {
            boolean created = dir.mkdirs();
            if (!created && !dir.exists()) {
                if (DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 0) == 1) {
                    int retry = 0;
                    // retry++ < 3 allows at most three extra attempts; an interrupt stops retrying
                    // early and falls to the failure checks.
                    while (!created && retry++ < 3) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                        created = dir.mkdirs();
                    }
                    if (!created && !dir.exists()) {
                        if (DownloadUtils.getAvailableSpace(downloadInfo.getSavePath()) < 16384L)
                            throw new BaseException(1006,
                                    StringDecoder.decodeString("") + downloadInfo.getSavePath());
                        else
                            throw new BaseException(1030,
                                    StringDecoder.decodeString("") + downloadInfo.getSavePath());
                    }
                } else
                    throw new BaseException(1030,
                            StringDecoder.decodeString("") + downloadInfo.getSavePath());
            }
        }
    }

    /**
     * Trusts the byte count found on disk by getResumeBytes over the stored counter and logs any
     * difference. When nothing usable is on disk and no full redownload is pending, the stored
     * chunks, task and files are dropped so the pass starts at byte zero.
     */
    private void syncCurBytesWithFile() {
        long curBytes2 = DownloadUtils.getResumeBytes(downloadInfo);
        long curBytes = downloadInfo.getCurBytes();
        if (curBytes2 != curBytes) {
            Logger2.warn(logTag, StringDecoder.decodeString("") + curBytes2 + StringDecoder.decodeString("") + curBytes);
        }
        downloadInfo.setCurBytes(curBytes2);
        resumable = curBytes2 > 0;
        if (!resumable && !needsFullRedownload) { // 重新下载
            Logger2.info(logTag, StringDecoder.decodeString(""));
            downloadCache.deleteChunks(downloadInfo.getId());
            downloadCache.deleteTask(downloadInfo.getId());
            DownloadUtils.cleanupDownloadFiles(downloadInfo);
        }
    }

    /**
     * Discards all progress and saves the reset info. downloadWithRetry calls it before retrying a
     * storage-full error, and onFailed calls it when a failure is not retried. Errors are
     * swallowed so it cannot break the error path that called it.
     */
    private void resetDownloadData() {
        // Logs the caller's stack trace to show which path triggered the reset.
        Logger2.warn(logTag, StringDecoder.decodeString("") + Log.getStackTraceString(new Throwable()));
        try {
            downloadCache.deleteChunks(downloadInfo.getId());
            downloadCache.deleteTask(downloadInfo.getId());
            DownloadUtils.cleanupDownloadFiles(downloadInfo);
            // 重置数据(重新开始下载)并保存
            resumable = false;
            downloadInfo.resetDataForEtagEndure("");
            downloadCache.saveInfo(downloadInfo);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Used by onError, onFailed, cancel and the forbidden paths; iterating a clone keeps
     * concurrent removals by onChunkFinished from breaking the loop.
     */
    private void cancelChunks() {
        try {
            ArrayList<ChunkDownloadTask> chunkTasks = (ArrayList<ChunkDownloadTask>) chunkRunnables.clone();
            for (ChunkDownloadTask chunkTask : chunkTasks) {
                if (chunkTask != null) {
                    chunkTask.cancel();
                }
            }
        } catch (Throwable err) {
            Logger2.info(logTag, StringDecoder.decodeString("") + err.toString());
        }
    }

    /**
     * Called from the disk-space RetryCallback; once the task is stopped no change notification is
     * sent.
     */
    private void notifyUrlsChanged() {
        if (checkAndSyncStopped()) {
            return;
        }
        DownloadCallbackManager callbackMgr = DownloadManager.getCallbackManager();
        if (callbackMgr != null) {
            callbackMgr.notifyTaskChanged(downloadInfo.getId());
        }
    }

    private boolean shouldNotRetry() {
        return false;
    }

    /**
     * Reuses the existing AtomicInteger on later calls, so prepareDownloadInfo can reset the count
     * at the start of every pass without replacing the object.
     */
    private void initRetryCount() {
        if (downloadInfo == null) return;
        int retryCount = downloadInfo.getRetryCount() - downloadInfo.getCurRetryTime();
        retryCount = Math.max(retryCount, 0);
        if (retryCountLeft == null) {
            retryCountLeft = new AtomicInteger(retryCount);
        } else {
            retryCountLeft.set(retryCount);
        }
    }

    // 状态有效性检查
    private boolean checkStatus() {
        // Only status 1, or an info allowed to skip the status handler, may run. Statuses -2 and
        // -4, which this class itself sets on pause and cancel, are rejected quietly; any other
        // status records a 1000 error through onError.
        int realStatus = downloadInfo.getStatus();
        if (!(realStatus == 1 || downloadInfo.canSkipStatusHandler())) {
            if (realStatus != -2 && realStatus != -4) {
                onError(new BaseException(1000,
                        LogMessages.buildMessage("", new StringBuilder(), realStatus)));
            }
            return false;
        }
        return true;
    }

    // 准备下载信息(兼容重新开始任务的过程)
    private void prepareDownloadInfo() throws CacheExpiredException {
        // Merges the stored record into downloadInfo before each pass. A missing or new stored
        // record resets the info; otherwise stored data is copied in. If the save path is
        // unchanged and the existing file passes checkExistingFile with the caller's md5,
        // CacheExpiredException tells downloadWithRetry the file is already there. A stored record
        // whose identity differs from the id is deleted.
        boolean needSave = true;
        boolean dataChanged = false;
        // 准备阶段结束前, 保存还需要经过设置项确认
        boolean checkSetting = true;
        try {
            int curId = downloadInfo.getId();
            if (downloadCache != null) {
                if (DownloadFeatureUtils.isFeatureEnabled(2048)) {
                    downloadCache.refreshCache();
                }
                DownloadInfo curCacheInfo = downloadCache.getInfo(curId);
                if (curCacheInfo == null || curCacheInfo.isNewTask()) { // 如果缓存中不存在，或为新任务
                    downloadInfo.reset(); // 重置除了下载状态相关的其他数据
                } else {
                    // Path and md5 are read before copyFromCacheData can overwrite them, so the
                    // file check compares the caller's values against the stored record.
                    String localUrl = downloadInfo.getSavePath();
                    String localMd5 = downloadInfo.getMd5();
                    downloadInfo.copyFromCacheData(curCacheInfo, true);
                    // Compares references: with the feature flag on, a stored object distinct from
                    // downloadInfo counts as a change to be saved.
                    dataChanged = DownloadFeatureUtils.isFeatureEnabled(4096) && curCacheInfo != downloadInfo;
                    // 存储目录未变且已有文件校验通过时, 视为已下载
                    if (localUrl.equals(curCacheInfo.getSavePath()) && DownloadUtils.checkExistingFile(curCacheInfo, false, localMd5)) {
                        throw new CacheExpiredException(curCacheInfo.getName());
                    }
                    if (DownloadManager.getTaskIdentity(curCacheInfo) != curId) {
                        try {
                            downloadCache.deleteInfo(curId);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For a matching identity the record is saved only if the feature check
                        // above reported a change.
                        needSave = dataChanged;
                    }
                }
            } else {
                needSave = false;
            }
            checkSetting = false;
            // From here dataChanged means "save in finally". The setting gate there matters only
            // on the CacheExpiredException exit, the one path that leaves checkSetting true; on
            // that path dataChanged still holds the value set at the feature check.
            dataChanged = needSave;
            // 重置重试次数
            initRetryCount();
        } catch (CacheExpiredException ex) {
            throw ex;
        } catch (Throwable ex) {
            checkSetting = false;
            if (downloadTask != null && downloadInfo != null) {
                DownloadMonitorHelper.reportToMonitorDepend(downloadTask.getMonitorDepend(), downloadInfo, new BaseException(1003, DownloadUtils.appendErrorMessage(ex, StringDecoder.decodeString(""))), downloadInfo.getStatus());
            }
        } finally {
            try {
                if (dataChanged && (!checkSetting || settings.getBoolean(StringDecoder.decodeString("")))) {
                    downloadCache.saveInfo(downloadInfo);
                }
            } catch (SQLiteException e) {
                e.printStackTrace(); // 忽略保存异常
            }
        }
    }

    @Override
    public void run() {
        // The NetworkConnectionHolder slot is held for the whole download and released even if
        // runDownload throws; markFinished is reached only when runDownload returns normally.
        DownloadManager.markRunning(downloadTask, 3);
        try {
            NetworkConnectionHolder.getInstance().acquire();
            runDownload();
        } finally {
            NetworkConnectionHolder.getInstance().release();
        }
        DownloadManager.markFinished(downloadTask, 3);
    }

    /**
     * Repeats passes until one ends without needsRetry. It first adds the time since start() to
     * the prepare time, lets an interceptor stop the task, and rejects an invalid status. Each
     * repeat consumes retryLeft, which starts at 5. At zero, the byte counts are checked in order
     * to choose the ending error: 1027 when current and total differ, then 1026 for no bytes, then
     * 1044 for no total.
     */
    private void runDownload() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); // 设置后台线程优先级
        try {
            // prepareStartTime is 0 when start() was never called, so no prepare time is added.
            if (downloadInfo != null && prepareStartTime > 0) {
                downloadInfo.increaseDownloadPrepareTime(System.currentTimeMillis() - prepareStartTime);
            }
        } catch (Throwable e) {

        }
        boolean intercepted = false;
        try {
            IDownloadInterceptor interceptor = downloadTask.getInterceptor();
            intercepted = interceptor != null && interceptor.intercepte();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // An intercepted task only gets dispatchIntercepted; finishTask is not reached, so running
        // stays true.
        if (intercepted) {
            statusDispatcher.dispatchIntercepted();
            return;
        }
        if (!checkStatus()) {
            DownloadMonitorHelper.reportToMonitorDepend(downloadTask.getMonitorDepend(), downloadInfo, new BaseException(1003, StringDecoder.decodeString("")), downloadInfo != null ? downloadInfo.getStatus() : 0);
            return;
        }
        do {
            downloadWithRetry();
            if (needsRetry) {
                if (retryLeft > 0) {
                    retryLeft--;
                } else if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
                    Logger2.debug(logTag, downloadInfo.getErrorBytesLog());
                    statusDispatcher.dispatchError(new DownloadCodeException(1027, StringDecoder.decodeString("") + downloadInfo.getByteInvalidRetryStatus()));
                    return;
                } else if (downloadInfo.getCurBytes() <= 0) {
                    Logger2.debug(logTag, downloadInfo.getErrorBytesLog());
                    statusDispatcher.dispatchError(new DownloadCodeException(1026, StringDecoder.decodeString("") + downloadInfo.getByteInvalidRetryStatus()));
                    return;
                } else if (downloadInfo.getTotalBytes() <= 0) {
                    Logger2.debug(logTag, downloadInfo.getErrorBytesLog());
                    statusDispatcher.dispatchError(new DownloadCodeException(1044, StringDecoder.decodeString("") + downloadInfo.getByteInvalidRetryStatus()));
                    return;
                }
            } else {
                return;
            }
        } while (true);
    }

    /** 已有缓存文件时, 根据文件名决定直接完成还是重命名 */
    private void checkFileNameStatus() {
        // Compares the file name carried by CacheExpiredException with the current name, or with
        // the target path when the setting is off. Equal means the existing file already has the
        // expected name, so COMPLETED; otherwise RENAME, and handleStatusAction passes
        // redirectFileName to dispatchRename.
        Logger2.debug(logTag, StringDecoder.decodeString(""));
        if (DownloadSettings.getEmptyInstance().getBooleanOr(StringDecoder.decodeString(""), true)) {
            downloadStatus = redirectFileName.equals(downloadInfo.getName()) ? DownloadStatus2.COMPLETED : DownloadStatus2.RENAME;
        } else {
            downloadStatus = redirectFileName.equals(downloadInfo.getTargetFilePath()) ? DownloadStatus2.COMPLETED : DownloadStatus2.RENAME;
        }
    }

    /**
     * Hands the download to a DownloadDispatcher that works on stored segments, returning true
     * when the dispatcher took over or was stopped at once, so downloadWithRetry skips its own
     * connection. It applies only to a single-chunk, unthrottled download outside
     * expired-redownload mode. A download with bytes already counted also needs stored segments
     * and then proceeds with empty settings if none are configured. The do/while(true) runs once;
     * break means "not applicable".
     */
    private boolean tryCacheRedownload() throws BaseException, InterruptedException {
        if (downloadInfo.isExpiredRedownload()) {
            return false;
        }
        do {
            if (downloadInfo.getChunkCount() != 1 || downloadInfo.getThrottleNetSpeed() > 0) {
                break;
            }
            JSONObject dispatcherSettings = DownloadSettings.getForId(downloadInfo.getId()).getJsonObject(StringDecoder.decodeString(""));
            List<DownloadSegment> segments = downloadCache.getChunkInfos(downloadInfo.getId());
            if (downloadInfo.getCurBytes() > 0) {
                if (segments == null || segments.isEmpty()) {
                    break;
                }
                if (dispatcherSettings == null) {
                    dispatcherSettings = new JSONObject();
                }
            }
            if (dispatcherSettings == null) {
                break;
            }
            SettingsReader reader = SettingsReader.create(dispatcherSettings);
            // Assigned before the stop check so a cancel or pause arriving on another thread can
            // reach the dispatcher directly.
            expiredRedownloader = new DownloadDispatcher(downloadInfo, reader, this);
            if (checkAndSyncStopped()) {
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (downloadStatus == DownloadStatus2.CANCELED) {
                    expiredRedownloader.cancel();
                } else {
                    expiredRedownloader.pause();
                }
                return true;
            } else {
                return expiredRedownloader.execute(segments);
            }
        } while (true);
        return false;
    }

    // 重置重试次数给备用链接
    private void resetRetryForBackupUrl() {
        // When the setting is on, each successful connection refills retryCountLeft from the
        // backup-url or main retry count, at most three times per runner as counted by
        // forbiddenRetryCount.
        if (DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 0) == 1) {
            if (forbiddenRetryCount < 3) {
                retryCountLeft.set(downloadInfo.isBackUpUrlUsed() ? downloadInfo.getBackUpUrlRetryCount() : downloadInfo.getRetryCount());
                forbiddenRetryCount++;
            }
        }
    }

    // 收尾事宜
    private void finishTask() {
        // Runs in downloadWithRetry's finally, and directly from cancel or pause when no
        // sub-downloader exists. A true result from handleStatusAction, or an exception, marks the
        // runner finished and, unless it was paused or cancelled, registers it with the callback
        // manager's retry list. A false result sets needsRetry so runDownload starts another pass.
        Logger2.debug(logTag, StringDecoder.decodeString("") + downloadStatus);
        // Captured before handleStatusAction, which can change downloadStatus, for example
        // resetting CHECK to INIT.
        boolean registerRetry = downloadStatus != DownloadStatus2.PAUSED && downloadStatus != DownloadStatus2.CANCELED;
        boolean handleResult;
        boolean isException = false;
        try {
            handleResult = handleStatusAction();
        } catch (Exception e) {
            isException = true;
            if (e instanceof BaseException) {
                statusDispatcher.dispatchError((BaseException) e);
            } else {
                statusDispatcher.dispatchError(new BaseException(1046, e));
            }
            // An exception counts as handled so the runner finishes instead of looping.
            handleResult = true;
        }
        if (handleResult || isException) {
            running.set(false);
            if (registerRetry) {
                try {
                    DownloadCallbackManager callbackMgr = DownloadManager.getCallbackManager();
                    if (callbackMgr != null) {
                        callbackMgr.addRetryTask(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    DownloadMonitorHelper.reportToMonitorDepend(downloadTask.getMonitorDepend(), downloadInfo, new BaseException(1014, DownloadUtils.appendErrorMessage(e, StringDecoder.decodeString(""))), downloadInfo != null ? downloadInfo.getStatus() : 0);
                }
            }
        } else {
            needsRetry = true;
            Logger2.debug(logTag, StringDecoder.decodeString(""));
        }
    }

    private void closeHeadConnection() {
        if (headConnection != null) {
            headConnection.cancel();
            headConnection = null;
        }
    }

    private void closeHttpConnection() {
        if (httpConnection != null) {
            httpConnection.release();
            httpConnection = null;
        }
    }

    /**
     * Runs in the finally of every loop pass, after startSingleChunkDownload or
     * startChunkDownloads has returned, so a connection handed to them is released only after
     * those calls end; the next pass opens fresh connections.
     */
    private void closeConnections() {
        closeHeadConnection();
        closeHttpConnection();
    }

    /**
     * The status is checked again after the downloader is created because cancel or pause may have
     * arrived meanwhile; the info then gets status -4 or -2 and the request is forwarded instead
     * of downloading.
     */
    private void dispatchSingleChunkStatus() throws BaseException {
        if (singleChunkDownloader != null) {
            if (downloadStatus == DownloadStatus2.CANCELED) {
                downloadInfo.setStatus(-4);
                singleChunkDownloader.cancel();
            } else if (downloadStatus == DownloadStatus2.PAUSED) {
                downloadInfo.setStatus(-2);
                singleChunkDownloader.pause();
            } else {
                singleChunkDownloader.download();
            }
        }
    }

    private boolean isStopped() {
        return downloadStatus == DownloadStatus2.CANCELED || downloadStatus == DownloadStatus2.PAUSED;
    }

    /**
     * Also treats an info status of -2 as stopped when downloadStatus has not caught up yet, and
     * copies it in as PAUSED so finishTask dispatches a pause. Callers check it between steps, so
     * a stop takes effect at the next check rather than at once.
     */
    private boolean checkAndSyncStopped() {
        if (isStopped() || downloadInfo.getStatus() == -2) {
            if (!isStopped()) {
                if (downloadInfo.getStatus() == -2) {
                    downloadStatus = DownloadStatus2.PAUSED;
                } else if (downloadInfo.getStatus() == -4) {
                    downloadStatus = DownloadStatus2.CANCELED;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when the pass is finished and false when runDownload should run another. FAILED
     * dispatches the failure and asks for another pass. CHECK with unfinished chunks is reset to
     * INIT, so the comparison after the reset yields false. Any remaining status, such as INIT
     * after a normal run or CHECK with every chunk done, is verified before dispatchVerified.
     */
    private boolean handleStatusAction() {
        if (downloadStatus == DownloadStatus2.ERROR) {
            statusDispatcher.dispatchError(lastException);
        } else if (downloadStatus == DownloadStatus2.CANCELED) {
            statusDispatcher.dispatchCancel();
        } else if (downloadStatus == DownloadStatus2.PAUSED) {
            statusDispatcher.dispatchPause();
        } else if (downloadStatus == DownloadStatus2.COMPLETED) {
            try {
                statusDispatcher.dispatchCompleted();
            } catch (BaseException e) {
                statusDispatcher.dispatchError(e);
            }
        } else if (downloadStatus == DownloadStatus2.RENAME) {
            try {
                statusDispatcher.dispatchRename(redirectFileName);
            } catch (BaseException e) {
                statusDispatcher.dispatchError(e);
            }
        } else if (downloadStatus == DownloadStatus2.FAILED) {
            // The second argument is false, so the failure is not reported as part of the CHECK
            // phase.
            statusDispatcher.dispatchFailure(lastException, false);
            return false; //正在处理重试
        } else if (downloadStatus == DownloadStatus2.FORBIDDEN) {
            // FORBIDDEN was already dispatched where it was set, so the pass ends without another
            // callback.
            return true;
        } else if (downloadStatus == DownloadStatus2.CHECK && !isAllChunksDone()) {
            Logger2.debug(logTag, StringDecoder.decodeString(""));
            resetStatusToInit();
            return downloadStatus == DownloadStatus2.CHECK;
        } else {
            try { // 默认完成状态
                if (!verifyDownloadedBytes()) {
                    return false; // 数据校验失败时重试
                }
                statusDispatcher.dispatchVerified();
                NetworkRetryManager.getInstance().onNetworkAvailable();
            } catch (Throwable throwable) {
                // Failures during verification or dispatch become 1008 through onError, which sets
                // ERROR on the runner.
                onError(new BaseException(1008, DownloadUtils.appendErrorMessage(throwable, StringDecoder.decodeString(""))));
            }
        }
        return true;
    }

    /**
     * With one chunk, done means a positive byte count equal to the total. With several, the
     * stored list must hold more than one entry and each entry must report its range complete.
     * Example: chunk count 3 with only one stored chunk returns false.
     */
    private boolean isAllChunksDone() {
        if (downloadInfo.getChunkCount() <= 1) {
            return downloadInfo.getCurBytes() > 0 && downloadInfo.getCurBytes() == downloadInfo.getTotalBytes();
        } else {
            List<DownloadChunk> chunks = downloadCache.getChunks(downloadInfo.getId());
            if (chunks == null || chunks.size() <= 1) {
                return false;
            }
            for (DownloadChunk dc : chunks) {
                if (dc == null || !dc.isRangeComplete()) return false;
            }
            return true;
        }
    }

    // 数据检查
    private boolean verifyDownloadedBytes() {
        // For an info marked chunked, the current byte count becomes the total, so the equality
        // test below passes whenever any bytes arrived. Otherwise the download is accepted when
        // bytes are positive and either verification is ignored or bytes equal a positive total. A
        // mismatch records SIZE_MISMATCH, wipes the info, chunks, task and files, and returns
        // false so the next pass starts from zero.
        if (downloadInfo.isChunked()) {
            downloadInfo.setTotalBytes(downloadInfo.getCurBytes());
        }
        Logger2.info(logTag, StringDecoder.decodeString("") + downloadInfo.getCurBytes() + StringDecoder.decodeString("") + downloadInfo.getTotalBytes());
        if (downloadInfo.getCurBytes() > 0
                && (downloadInfo.isIgnoreDataVerify()
                || (downloadInfo.getTotalBytes() > 0 && downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()))) {
            return true;
        } else {
            downloadInfo.setByteInvalidRetryStatus(ByteInvalidReason.SIZE_MISMATCH);
            downloadInfo.reset();
            downloadCache.saveInfo(downloadInfo);
            downloadCache.deleteChunks(downloadInfo.getId());
            downloadCache.deleteTask(downloadInfo.getId());
            DownloadUtils.cleanupDownloadFiles(downloadInfo);
            return false;
        }
    }

    private void resetStatusToInit() {
        downloadStatus = DownloadStatus2.INIT;
    }

    /**
     * Sets CANCELED first so the download thread's next checkAndSyncStopped sees it, then forwards
     * to whichever sub-downloader exists. Only when neither exists does this caller's thread close
     * connections and run finishTask. Chunk workers are cancelled in every case.
     */
    public void cancel() {
        downloadStatus = DownloadStatus2.CANCELED;
        if (expiredRedownloader != null) {
            expiredRedownloader.cancel();
        }
        // 单线程下载
        if (singleChunkDownloader != null) {
            singleChunkDownloader.cancel();
        }
        if (expiredRedownloader == null && singleChunkDownloader == null) {
            closeConnections();
            downloadStatus = DownloadStatus2.CANCELED;
            finishTask();
        }
        cancelChunks();
    }

    /**
     * Mirrors cancel with PAUSED: forwards to any sub-downloader, finishes directly when none
     * exists, and pauses each chunk worker through a clone of the list.
     */
    public void pause() {
        downloadStatus = DownloadStatus2.PAUSED;
        if (expiredRedownloader != null) {
            expiredRedownloader.pause();
        }
        // 单线程下载
        if (singleChunkDownloader != null) {
            singleChunkDownloader.pause();
        }
        if (expiredRedownloader == null && singleChunkDownloader == null) {
            closeConnections();
            downloadStatus = DownloadStatus2.PAUSED;
            finishTask();
        }
        try {
            ArrayList<ChunkDownloadTask> chunkTasks = (ArrayList<ChunkDownloadTask>) chunkRunnables.clone();
            for (ChunkDownloadTask chunkTask : chunkTasks) {
                if (chunkTask != null) {
                    chunkTask.pause();
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    public DownloadTask getDownloadTask() {
        return this.downloadTask;
    }

    public boolean isRunning() {
        return running.get();
    }

    public int getDownloadId() {
        // Returns 0 when the runner was built without a task.
        return downloadInfo != null ? downloadInfo.getId() : 0;
    }

    public void start() {
        // The timestamp lets runDownload add the queue wait before this thread ran to the prepare
        // time.
        prepareStartTime = System.currentTimeMillis();
        statusDispatcher.dispatchStart();
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setConnectionThrottle(long throttle) {
        // Reads the field once so a concurrent close that nulls it cannot race the calls below;
        // only wrapped connections can be throttled, others are left alone.
        HttpConnection connection = httpConnection;
        if (connection == null) {
            return;
        }
        if (connection instanceof HttpConnectionWrapper) {
            try {
                ((HttpConnectionWrapper) connection).setThrottle(throttle);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onProgress(long bytes) throws BaseException {
        // Workers call this as bytes arrive. When a disk limit is armed and the counted bytes have
        // passed it, prepareResumeOffset rechecks free space and either moves the limit or throws
        // LengthMismatchException back into the worker.
        if (diskLimitBytes > 0 && downloadInfo.getCurBytes() > diskLimitBytes) {
            prepareResumeOffset();
        }
        return statusDispatcher.dispatchProgress(bytes);
    }

    @Override
    public void onError(BaseException e) {
        Logger2.debug(logTag, StringDecoder.decodeString("") + e.getMessage());
        // ERROR plus the saved exception is what handleStatusAction dispatches; cancelling the
        // workers stops the remaining chunks.
        downloadStatus = DownloadStatus2.ERROR;
        lastException = e;
        cancelChunks();
    }

    /**
     * One pass. After resetting timing fields it prepares the info; a CacheExpiredException there
     * means a finished file may exist, and unless a full redownload is needed the pass ends with
     * COMPLETED or RENAME. The inner loop repeats setup, connect and download: a BaseException
     * retries while shouldRetry allows and onRetryError does not return STOP, and a
     * DownloadStoppedException retries while retries or backup urls last. Every exit closes
     * connections and then runs finishTask.
     */
    private void downloadWithRetry() {
        try {
            downloadStatus = DownloadStatus2.INIT;
            downloadInfo.updateStartDownloadTime();
            downloadInfo.resetRealStartDownloadTime();
            long startTs = System.currentTimeMillis();
            downloadInfo.setFirstSpeedTime(-1);
            boolean isExpiredRedownload = false;
            // 准备缓存
            try {
                prepareDownloadInfo();
            } catch (CacheExpiredException e) {
                Logger2.debug(logTag, StringDecoder.decodeString("") + e.getFileName());
                redirectFileName = e.getFileName();
                isExpiredRedownload = true;
            }
            // 第一次下载时才进行状态调度
            if (!needsRetry) {
                // Only the first pass dispatches prepare; needsRetry true means runDownload
                // started this pass as a repeat.
                statusDispatcher.dispatchPrepare();
            }
            needsRetry = false;

            if (checkAndSyncStopped()) {
                return;
            }
            if (!TextUtils.isEmpty(redirectFileName) && isExpiredRedownload) {
                if (downloadInfo.isExpiredRedownload()) {
                    // Outside expired-redownload mode needsFullRedownload keeps its previous
                    // value, which is false unless an earlier pass set it.
                    needsFullRedownload = DownloadUtils.isCacheExpired(downloadInfo);
                }
                if (!needsFullRedownload) {
                    checkFileNameStatus();
                    return;
                }
            }
            while (true) {
                if (checkAndSyncStopped()) {
                    return;
                }
                try {
                    ensureSaveDir();
                    checkDuplicateTask();
                    checkNetworkConditions();
                    // Read before syncCurBytesWithFile, which may delete the stored chunks, so
                    // this list reflects what was stored when the pass began.
                    List<DownloadChunk> chunks = downloadCache.getChunks(downloadInfo.getId());

                    syncCurBytesWithFile();
                    if (tryCacheRedownload()) {
                        // 走分段下载流程后, 不再走默认逻辑
                        Logger2.info(logTag, StringDecoder.decodeString(""));
                        return;
                    }

                    String url = downloadInfo.getConnectionUrl();
                    if (checkAndSyncStopped()) {
                        return;
                    }
                    long offset = 0L;
                    if (resumable) {
                        // A resumed download asks for bytes from the saved offset; otherwise the
                        // request starts at 0.
                        offset = DownloadUtils.getDownloadStartOffset(downloadInfo);
                    }
                    // Describes the range from the offset to the end; it shapes the request
                    // headers and becomes the chunk in single-chunk mode.
                    DownloadChunk firstChunk = createChunkFor(downloadInfo, offset);
                    List<KeyValuePair> headers = buildHeaders(firstChunk);
                    DownloadUtils.addThrottleHeader(headers, downloadInfo);
                    DownloadUtils.addTtnetHeader(headers, downloadInfo);
                    // Reset to 0 on each pass; createHeadConnection and openConnection raise it to
                    // 1 or 2 when a preconnected handle is used.
                    downloadInfo.setPreconnectLevel(0);
                    long connectionStartTs = System.currentTimeMillis(); // 记录请求响应耗时
                    try {
                        // Reading the response headers here sets the total size, range support and
                        // resumability before anything is written.
                        connect(url, headers, offset);
                    } finally {
                        downloadInfo.increaseAllConnectTime(System.currentTimeMillis() - connectionStartTs);
                    }

                    if (checkAndSyncStopped()) {
                        return;
                    }

                    long totalBytes = downloadInfo.getTotalBytes();
                    // Space is reserved before the chunk count is chosen, so a lack of space
                    // surfaces as an error before any worker starts.
                    prepareResumeFile(totalBytes);
                    int chunkCount = calculateChunkCount(totalBytes, chunks);
                    if (checkAndSyncStopped()) {
                        return;
                    }
                    if (chunkCount <= 0) {
                        throw new BaseException(1032, StringDecoder.decodeString(""));
                    }
                    singleChunkMode = (chunkCount == 1);
                    if (singleChunkMode) {
                        // The full connection may already be open when the headers came from it;
                        // only the HEAD path needs one opened here.
                        if (httpConnection == null) { // 如果是预连接成功，直接使用句柄
                            try {
                                connectionStartTs = System.currentTimeMillis();
                                openConnection(url, headers);
                            } finally {
                                downloadInfo.increaseAllConnectTime(System.currentTimeMillis() - connectionStartTs);
                            }
                        }
                        if (checkAndSyncStopped()) {
                            return;
                        }
                        downloadInfo.setFirstSpeedTime(System.currentTimeMillis() - startTs);
                        resetRetryForBackupUrl();
                        startSingleChunkDownload(firstChunk, url, httpConnection);
                        return;
                    }
                    // Unless the info asks to reuse it, the probing connection is closed; when
                    // kept, startChunkDownloads gives it to chunk 0.
                    if (!downloadInfo.isNeedReuseFirstConnection()) {
                        closeHttpConnection();
                    }
                    if (checkAndSyncStopped()) {
                        return;
                    }
                    resetRetryForBackupUrl();
                    downloadInfo.setFirstSpeedTime(System.currentTimeMillis() - startTs);
                    // A resumed download must match the stored chunk layout; a fresh one is split
                    // anew.
                    if (resumable) {
                        checkChunkCountMatch(chunkCount, chunks);
                    } else {
                        splitIntoChunks(totalBytes, chunkCount);
                    }
                    return;
                } catch (CacheExpiredException ex) {
                    checkFileNameStatus();
                    return;
                } catch (BaseException ex) {
                    Logger2.warn(logTag, StringDecoder.decodeString("") + ex);
                    // A pause is already reflected in downloadStatus, so finishTask dispatches it
                    // without further handling.
                    if (downloadStatus == DownloadStatus2.PAUSED) {
                        return;
                    }
                    // Both codes come from checkDuplicateTask: the file is already downloaded, or
                    // the same task is running under another id.
                    if (ex.getErrorCode() == 1025 || ex.getErrorCode() == 1009) {
                        downloadStatus = DownloadStatus2.COMPLETED;
                        return;
                    } else if (shouldRetry(ex)) {
                        // Storage-full errors wipe progress before retrying, so the retry does not
                        // resume into a partial file.
                        if (DownloadUtils.isStorageFullError(ex)) {
                            resetDownloadData();
                        }
                        if (onRetryError(ex, 0L) == RetryAction.STOP) {
                            return;
                        }
                        continue;
                    } else {
                        onError(ex);
                        return;
                    }
                } catch (DownloadStoppedException ex) {
                    Logger2.warn(logTag, StringDecoder.decodeString("") + ex.getDetail());
                    if (downloadStatus != DownloadStatus2.PAUSED) {
                        if (retryCountLeft != null && retryCountLeft.get() > 0) {
                            // Consumes one retry and sets info status 5 before looping; once the
                            // count is spent, the next backup url restarts the count at the main
                            // retry count, else the pass ends with 1018. With no counter at all
                            // the error is 1043.
                            downloadInfo.updateCurRetryTime(retryCountLeft.decrementAndGet());
                            downloadInfo.setStatus(5);
                            continue;
                        } else if (retryCountLeft != null) {
                            if (downloadInfo.trySwitchToNextBackupUrl()) { // 切换到备用url
                                downloadInfo.setStatus(5);
                                retryCountLeft.set(downloadInfo.getRetryCount());
                                downloadInfo.updateCurRetryTime(retryCountLeft.get());
                                continue;
                            }
                            onError(new BaseException(1018, String.format(StringDecoder.decodeString(""), String.valueOf(downloadInfo.getRetryCount()), ex.getDetail())));
                        } else {
                            onError(new BaseException(1043, StringDecoder.decodeString("") + ex.getDetail()));
                        }
                    }
                    return;
                } catch (Throwable ex) {
                    // Unexpected failures end the pass as 1045 unless the task was paused
                    // meanwhile.
                    Logger2.warn(logTag, StringDecoder.decodeString("") + ex);
                    if (downloadStatus != DownloadStatus2.PAUSED) {
                        onError(new BaseException(1045, ex));
                    }
                    return;
                } finally {
                    closeConnections();
                }
            }
        } finally {
            finishTask();
        }
    }

    /**
     * Only infos with chunk count 1 ask the ConnectionFactory for a preconnected HEAD response,
     * marking preconnect level 1. Otherwise, and only if no earlier HEAD response failed
     * processing and the info allows HEAD, a new one is created. A creation failure is stored as
     * text on the info and leaves headConnection null, so connect falls back to a full request.
     */
    private void createHeadConnection(String url, List<KeyValuePair> headers, long offset) throws BaseException, DownloadStoppedException {
        if (downloadInfo.getChunkCount() == 1) {
            ConnectionResult preconnect = ConnectionFactory.getInstance().getHeadConnection(url, headers);
            if (preconnect != null) {
                headConnection = preconnect;
                downloadInfo.setPreconnectLevel(1);
            }
        }
        if (headConnection == null && !headConnectionFailed && downloadInfo.isHeadConnectionAvailable()) {
            try {
                headConnection = DownloadManager.createHeadConnection(url, headers,
                        settings.getInt(StringDecoder.decodeString("")),
                        settings.getIntOr(StringDecoder.decodeString(""), 0) > 0, downloadInfo);
            } catch (Throwable e) {
                downloadInfo.setHeadConnectionException(DownloadUtils.throwableToString(e));
            }
        }
    }

    /**
     * Prefers the HEAD response; any failure while processing it sets headConnectionFailed. If no
     * HEAD response exists or it failed, the full connection is opened and its headers processed,
     * and errors from that path propagate to downloadWithRetry.
     */
    private void connect(String url, List<KeyValuePair> headers, long offset) throws BaseException, DownloadStoppedException, CacheExpiredException {
        createHeadConnection(url, headers, offset);
        HttpResponse2 head = headConnection;
        if (head != null) {
            try {
                onResponseHeaders(url, head, offset);
            } catch (Throwable e) {
                headConnectionFailed = true;
            }
        }
        if (headConnection == null || headConnectionFailed) {
            openConnection(url, headers);
            onResponseHeaders(url, httpConnection, offset);
        }
    }

    /**
     * Returns at once when a connection is already open, so the single-chunk path reuses the one
     * from connect. A BaseException passes through after the status is recorded. In
     * expired-redownload mode a not-modified failure with the matching header extends the cache
     * expiry and throws CacheExpiredException. Precondition-failed and range-not-satisfiable
     * responses reset progress through resetForEtagMismatch; anything else is converted by
     * throwAsDownloadException.
     */
    private void openConnection(String url, List<KeyValuePair> headers) throws BaseException, DownloadStoppedException, CacheExpiredException {
        if (httpConnection != null) {
            return;
        }
        PreconnectResult preconnect = null;
        if (downloadInfo.getChunkCount() == 1) {
            preconnect = ConnectionFactory.getInstance().getConnection(url, headers);
        }
        if (preconnect != null) {
            onHttpResponse(httpConnection);
            downloadInfo.setPreconnectLevel(2);
            httpConnection = preconnect;
        } else {
            try {
                httpConnection = DownloadManager.createConnection(downloadInfo.isNeedDefaultHttpServiceBackUp(),
                        downloadInfo.getMaxBytes(), url, null, headers, settings.getInt(StringDecoder.decodeString("")),
                        settings.getIntOr(StringDecoder.decodeString(""), 0) > 0, downloadInfo);
            } catch (BaseException e) {
                onHttpResponse(httpConnection);
                throw e;
            } catch (Throwable e) {
                try {
                    if (downloadInfo.isExpiredRedownload() && DownloadUtils.isNotModifiedResponse(e)
                            && DownloadUtils.containsHeader(headers)) {
                        Logger2.debug(logTag, StringDecoder.decodeString("") + downloadInfo.getCacheControl());
                        long maxAge = DownloadUtils.parseLongFromPattern(downloadInfo.getCacheControl());
                        long expireSeconds = maxAge <= 0L
                                ? DownloadSettings.getForId(downloadInfo.getId()).getIntOr(StringDecoder.decodeString(""), 300)
                                : maxAge;
                        // Example: a max-age of 600 sets expiry 600000 ms from now; with no
                        // max-age, the setting default of 300 gives 300000 ms.
                        downloadInfo.setCacheExpiredTime(expireSeconds * 1000L + System.currentTimeMillis());
                        throw new CacheExpiredException(redirectFileName);
                    }
                    if (DownloadUtils.isPreconditionFailed(e)) {
                        resetForEtagMismatch("", StringDecoder.decodeString(""));
                    } else if (DownloadUtils.isRangeNotSatisfiableError(e)) {
                        resetForEtagMismatch("", StringDecoder.decodeString(""));
                    } else {
                        DownloadUtils.throwAsDownloadException(e, StringDecoder.decodeString(""));
                    }
                } catch (Throwable t) {
                    onHttpResponse(httpConnection);
                    throw t;
                }
            }
            onHttpResponse(httpConnection);
        }
        if (httpConnection == null) {
            throw new BaseException(1022, new IOException(StringDecoder.decodeString("")));
        }
    }

    /**
     * Chunk index -1 starts at byte 0 but counts `offset` bytes as already downloaded; end 0 means
     * "to the end of the file". Example: total 1000 and offset 400 give 600 expected bytes.
     */
    public static DownloadChunk createChunkFor(DownloadInfo info, long offset) {
        return new DownloadChunk.DownloadChunkBuilder(info.getId()).chunkIndex(-1).startOffset(0L).snapshotBytes(offset)
                .downloadedBytes(offset).endOffset(0L).expectedBytes(info.getTotalBytes() - offset).build();
    }

    /**
     * During a full expired redownload with a stored last-modified value, two extra headers are
     * added, the first carrying that value.
     */
    private List<KeyValuePair> buildHeaders(DownloadChunk chunk) {
        List<KeyValuePair> headers = DownloadUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), chunk);
        if (downloadInfo.isExpiredRedownload() && needsFullRedownload && downloadInfo.getLastModified() != null) {
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), downloadInfo.getLastModified()));
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), StringDecoder.decodeString("")));
            Logger2.debug(logTag, StringDecoder.decodeString("") + downloadInfo.getLastModified());
        }
        return headers;
    }

    /**
     * Resumed downloads keep the stored chunk count (list size, else the info's count). Fresh ones
     * ask the per-task or global strategy for a count by total size, and the per-task or global
     * adjuster then scales it by the current network quality, which is also recorded on the info.
     * Results of zero or below become 1, and when multi-chunk download is not allowed the count is
     * 1.
     */
    private int calculateChunkCount(long totalBytes, List<DownloadChunk> chunks) {
        int chunkCount;
        if (canDowngradeChunkRetry()) {
            if (resumable) {
                if (chunks != null) {
                    chunkCount = chunks.size();
                } else {
                    chunkCount = downloadInfo.getChunkCount();
                }
            } else {
                int strategyCount;
                if (chunkStrategy != null) {
                    strategyCount = chunkStrategy.calculateChunkCount(totalBytes);
                } else {
                    strategyCount = globalChunkStrategy.calculateChunkCount(totalBytes);
                }
                NetworkQuality quality = NetworkQualityProvider.getInstance().getCurrentQuality();
                Logger2.debug(logTag, String.format(StringDecoder.decodeString(""), quality.name()));
                downloadInfo.setNetworkQuality(quality.name());
                if (chunkAdjustCalculator != null) {
                    chunkCount = chunkAdjustCalculator.adjustChunkCount(strategyCount, quality);
                } else {
                    chunkCount = globalChunkAdjustCalculator.adjustChunkCount(strategyCount, quality);
                }
            }
            if (chunkCount <= 0) {
                chunkCount = 1;
            }
        } else {
            chunkCount = 1;
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(logTag, String.format(StringDecoder.decodeString(""),
                    String.valueOf(chunkCount), downloadInfo.getName(), String.valueOf(totalBytes)));
        }
        return chunkCount;
    }

    /**
     * A stored layout whose size differs from the chosen count cannot be resumed safely, so 1033
     * is thrown.
     */
    private void checkChunkCountMatch(int chunkCount, List<DownloadChunk> chunks) throws BaseException {
        if (chunks.size() != chunkCount) {
            throw new BaseException(1033, new IllegalArgumentException());
        }
        startChunkDownloads(chunks, downloadInfo.getTotalBytes());
    }

    /**
     * Divides the length by integer division; the last chunk's end stays 0 and takes the
     * remainder. Example: 1000 bytes in 3 chunks gives size 333 and ranges 0–332, 333–665, and 666
     * to the end. Each chunk is saved before downloading so a later pass can resume it.
     */
    private void splitIntoChunks(long totalBytes, int chunkCount) throws BaseException {
        long chunkSize = totalBytes / chunkCount;
        int id = downloadInfo.getId();
        ArrayList<DownloadChunk> chunks = new ArrayList<>();
        long startOffset = 0L;
        for (int i = 0; i < chunkCount; i++) {
            // 最后一个分段的结束位置为0, 表示读到文件末尾
            long endOffset = i == chunkCount - 1 ? 0L : startOffset + chunkSize - 1L;
            DownloadChunk chunk = new DownloadChunk.DownloadChunkBuilder(id)
                    .chunkIndex(i).startOffset(startOffset).snapshotBytes(startOffset).downloadedBytes(startOffset).endOffset(endOffset).build();
            chunks.add(chunk);
            downloadCache.saveChunk(chunk);
            startOffset += chunkSize;
        }
        downloadInfo.setChunkCount(chunkCount);
        downloadCache.updateChunkCount(id, chunkCount);
        startChunkDownloads(chunks, totalBytes);
    }

    /**
     * Gives each chunk its remaining length from its current offset, to the total when the end is
     * 0, else to the inclusive end, and skips chunks with nothing left. Example: end 665 and
     * current offset 500 give 166 bytes. Workers already stopped by a concurrent cancel or pause
     * are cancelled or paused instead of started.
     */
    private void startChunkDownloads(List<DownloadChunk> chunks, long totalBytes) throws BaseException {
        for (DownloadChunk chunk : chunks) {
            if (chunk == null) {
                continue;
            }
            long contentLength;
            if (chunk.getEndOffset() == 0L) {
                contentLength = totalBytes - chunk.getCurrentOffset();
            } else {
                contentLength = chunk.getEndOffset() - chunk.getCurrentOffset() + 1L;
            }
            if (contentLength <= 0L) {
                continue;
            }
            chunk.setExpectedBytes(contentLength);
            // The kept first connection is handed out only when the HEAD response was not used,
            // since the open connection then carries the body; chunk 0 gets it, and chunks with a
            // negative index are dropped.
            if (downloadInfo.isNeedReuseFirstConnection() && httpConnection != null
                    && (!downloadInfo.isHeadConnectionAvailable() || headConnectionFailed)) {
                // 首个分段复用已建立的连接
                if (chunk.getChunkIndex() == 0) {
                    chunkRunnables.add(new ChunkDownloadTask(chunk, downloadTask, httpConnection, this));
                } else if (chunk.getChunkIndex() > 0) {
                    chunkRunnables.add(new ChunkDownloadTask(chunk, downloadTask, this));
                }
                continue;
            }
            chunkRunnables.add(new ChunkDownloadTask(chunk, downloadTask, this));
        }
        // With this feature on, the first worker runs on this thread and the rest are submitted to
        // the pool; otherwise invokeAll runs them all and waits.
        if (DownloadFeatureUtils.isFeatureEnabled(64)) {
            ArrayList<Runnable> runnables = new ArrayList<>(chunkRunnables.size());
            for (ChunkDownloadTask chunkTask : chunkRunnables) {
                if (downloadStatus == DownloadStatus2.CANCELED) {
                    chunkTask.cancel();
                    continue;
                }
                if (downloadStatus == DownloadStatus2.PAUSED) {
                    chunkTask.pause();
                    continue;
                }
                runnables.add(chunkTask);
            }
            // 第一个分段在当前线程执行, 其余提交到线程池
            Runnable runnable = runnables.remove(0);
            try {
                List<Future> futures = ThreadPoolRunner.submitAll(runnables);
                // pollUnstarted lets this thread take over pool tasks that have not started yet; a
                // stop seen between runs returns without waiting on the rest.
                for (; runnable != null; runnable = ThreadPoolRunner.pollUnstarted(futures)) {
                    if (checkAndSyncStopped()) {
                        return;
                    }
                    try {
                        runnable.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Waits for the remaining futures, ignoring their failures, so the method returns
                // only after those workers have finished writing.
                if (futures != null && !futures.isEmpty()) {
                    for (Future pending : futures) {
                        if (pending != null && !pending.isDone()) {
                            try {
                                pending.get();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            ArrayList<Callable<Object>> callables = new ArrayList<>(chunkRunnables.size());
            for (ChunkDownloadTask chunkTask : chunkRunnables) {
                if (downloadStatus == DownloadStatus2.CANCELED) {
                    chunkTask.cancel();
                    continue;
                }
                if (downloadStatus == DownloadStatus2.PAUSED) {
                    chunkTask.pause();
                    continue;
                }
                callables.add(Executors.callable(chunkTask));
            }
            if (checkAndSyncStopped()) {
                return;
            }
            try {
                ThreadPoolRunner.invokeAll(callables);
            } catch (InterruptedException e) {
                // An interrupt while waiting for the workers becomes error 1020.
                throw new BaseException(1020, e);
            }
        }
    }

    /**
     * Expects total minus the current offset, and stores chunk count 1 in the info and the cache;
     * that count also makes findIdleChunk return null.
     */
    private void startSingleChunkDownload(DownloadChunk chunk, String url, HttpConnection connection) throws BaseException {
        chunk.setExpectedBytes(downloadInfo.getTotalBytes() - chunk.getCurrentOffset());
        downloadInfo.setChunkCount(1);
        downloadCache.updateChunkCount(downloadInfo.getId(), 1);
        singleChunkDownloader = new SingleChunkDownloader(downloadInfo, url, connection, chunk, this);
        dispatchSingleChunkStatus();
    }

    // 预分配临时文件空间并检查存储空间
    @Override
    public void prepareResumeFile(long totalBytes) throws BaseException {
        // Reserves disk space by setting the temp file's length to the total; unknown lengths skip
        // this. With the setting off, no free space or less space than bytes still missing fails
        // at once. With it on, a shortfall either allocates without failing when another setting
        // allows a full disk, or keeps a reserve (default 100 MB), arms diskLimitBytes for
        // onProgress and limits the fallback allocation to free space plus the current file
        // length.
        String tempPath = downloadInfo.getTempPath();
        String tempName = downloadInfo.getTempName();
        if (DownloadUtils.isUnknownLength(totalBytes)) {
            return;
        }
        RandomAccessFileOutput outputFile = DownloadUtils.createOutputFile(downloadInfo, tempPath, tempName, -1);
        try {
            long length = new File(tempPath, tempName).length();
            // Example: a 1000 MB total with a 300 MB temp file needs 700 MB more.
            long bytesNeeded = totalBytes - length;
            long availableSpace = DownloadUtils.getAvailableSpace(tempPath);
            DownloadSettings idSettings = DownloadSettings.getForId(downloadInfo.getId());
            long allocateLength;
            boolean failOnError;
            if (idSettings.getIntOr(StringDecoder.decodeString(""), 0) == 1) {
                diskLimitBytes = 0L;
                // When the file is already at or past the total, the missing amount is taken from
                // the byte counters instead.
                if (bytesNeeded <= 0L) {
                    bytesNeeded = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
                }
                if (availableSpace < bytesNeeded) {
                    Logger2.warn(logTag, StringDecoder.decodeString("")
                            + DownloadUtils.b2M(totalBytes)
                            + StringDecoder.decodeString("")
                            + DownloadUtils.b2M(length)
                            + StringDecoder.decodeString("") + DownloadUtils.b2M(bytesNeeded)
                            + StringDecoder.decodeString("")
                            + DownloadUtils.b2M(availableSpace) + StringDecoder.decodeString(""));
                    if (availableSpace <= 0L) {
                        if (idSettings.getIntOr(StringDecoder.decodeString(""), 0) != 1) {
                            throw new BaseException(1052, StringDecoder.decodeString("")
                                    + (availableSpace == 0L ? StringDecoder.decodeString("") : StringDecoder.decodeString(""))
                                    + StringDecoder.decodeString(""));
                        }
                        allocateLength = totalBytes;
                        failOnError = false;
                    } else {
                        int bufferMb = idSettings.getIntOr(StringDecoder.decodeString(""), 100);
                        if (bufferMb > 0) {
                            long usableSpace = availableSpace - bufferMb * 1048576L;
                            Logger2.warn(logTag, StringDecoder.decodeString("") + bufferMb
                                    + StringDecoder.decodeString("")
                                    + DownloadUtils.b2M(usableSpace) + StringDecoder.decodeString(""));
                            if (usableSpace <= 0L) {
                                throw new LengthMismatchException(availableSpace, bytesNeeded);
                            }
                            // Example: 2048 MB free, a 100 MB reserve and 300 MB counted give 1948
                            // MB usable and a limit at 2248 MB.
                            diskLimitBytes = downloadInfo.getCurBytes() + usableSpace;
                            availableSpace = usableSpace;
                        }
                        if (length < totalBytes) {
                            // Example: a 100 MB file with 400 MB usable space allows 500 MB,
                            // capped at the total.
                            allocateLength = availableSpace + length;
                            if (allocateLength > totalBytes) {
                                allocateLength = totalBytes;
                            }
                        } else {
                            allocateLength = totalBytes;
                        }
                        failOnError = true;
                    }
                } else {
                    allocateLength = totalBytes;
                    failOnError = true;
                }
            } else {
                if (availableSpace <= 0L) {
                    throw new BaseException(1052, StringDecoder.decodeString("")
                            + (availableSpace == 0L ? StringDecoder.decodeString("") : StringDecoder.decodeString(""))
                            + StringDecoder.decodeString(""));
                }
                if (availableSpace < bytesNeeded) {
                    throw new LengthMismatchException(availableSpace, bytesNeeded);
                }
                allocateLength = totalBytes;
                failOnError = true;
            }
            try {
                // The full length is tried first; the smaller allocation is only a fallback.
                outputFile.setLength(totalBytes);
            } catch (Throwable e) {
                Logger2.error(logTag, StringDecoder.decodeString("") + e
                        + StringDecoder.decodeString("") + failOnError);
                // 完整分配失败时, 尝试按可用空间分配
                if (allocateLength < totalBytes && allocateLength > 0L && allocateLength > length) {
                    try {
                        outputFile.setLength(allocateLength);
                    } catch (Throwable e2) {
                        Logger2.error(logTag, StringDecoder.decodeString("") + e2
                                + StringDecoder.decodeString("") + failOnError);
                        if (failOnError) {
                            throw new BaseException(1040, e2);
                        }
                    }
                } else if (failOnError) {
                    throw new BaseException(1040, e);
                }
            }
        } finally {
            DownloadUtils.closeQuietly(new Closeable[]{outputFile});
        }
    }

    /**
     * Ends by throwing DownloadStoppedException, so callers never continue past it;
     * downloadWithRetry retries that as a stop, and the next pass starts from byte zero with the
     * etag given here stored on the reset info.
     */
    private void resetForEtagMismatch(String etag, String message) throws DownloadStoppedException {
        downloadCache.deleteChunks(downloadInfo.getId());
        downloadCache.deleteTask(downloadInfo.getId());
        DownloadUtils.cleanupDownloadFiles(downloadInfo);
        // 重置数据(重新开始下载)并保存
        resumable = false;
        downloadInfo.resetDataForEtagEndure(etag);
        downloadCache.saveInfo(downloadInfo);
        throw new DownloadStoppedException(message);
    }

    // 从回应中处理http code
    @Override
    public void onResponseHeaders(String url, HttpResponse2 httpChunk, long offset) throws BaseException, DownloadStoppedException {
        // Interprets one response, HEAD or full, for the current offset: records header values,
        // detects a changed resource and resets progress, rejects unusable responses, works out
        // the real total size and reports it through dispatchResponse. A non-HttpConnection
        // response that cannot be trusted throws, which connect turns into a fallback to the full
        // connection.
        if (httpChunk == null) {
            return;
        }
        try {
            HttpResponseInfo responseInfo = new HttpResponseInfo(url, httpChunk);
            final int responseCode = responseInfo.responseCode;
            final String eTag = responseInfo.getHeaderField();
            // The value read into eTag fills the mime type only when none is set yet.
            if (TextUtils.isEmpty(downloadInfo.getMimeType()) && !TextUtils.isEmpty(eTag)) {
                downloadInfo.setMimeType(eTag);
            }
            // supportsPartial and resetRequired drive the checks below and later retry and
            // chunking decisions.
            supportsPartial = responseInfo.isResponseCodeAccepted();
            downloadInfo.setSupportPartial(supportsPartial);
            resetRequired = responseInfo.isResponseOk();

            final String oldEtag = downloadInfo.geteTag();
            final String newEtag = responseInfo.getOtherHeaderField();
            final String hjFileName = responseInfo.getHeaderWithFallback();
            final String oltFileName = responseInfo.getNumericHeader();

            Logger2.debug(logTag, StringDecoder.decodeString("") + responseCode + StringDecoder.decodeString("") + hjFileName + StringDecoder.decodeString("") + oltFileName + StringDecoder.decodeString("") + responseInfo.getNumericHeaderValue() + StringDecoder.decodeString("") + downloadInfo.isDeleteCacheIfCheckFailed());
            Logger2.debug(logTag, StringDecoder.decodeString("") + offset + StringDecoder.decodeString("") + hjFileName + StringDecoder.decodeString("") + downloadInfo.getLastModified() + StringDecoder.decodeString("") + responseInfo.getResponseLength() + StringDecoder.decodeString("") + downloadInfo.getTotalBytes());

            // 记录响应头中的 cacheControl
            if (!TextUtils.isEmpty(oltFileName)) {
                downloadInfo.setCacheControl(oltFileName);
                // Example: a header value of 3600 sets expiry 3600000 ms from now.
                if (responseInfo.getNumericHeaderValue() > 0) {
                    downloadInfo.setCacheExpiredTime(System.currentTimeMillis() + responseInfo.getNumericHeaderValue() * 1000L);
                }
            }

            // In a full expired redownload, HTTP 304, or a matching last-modified under the stated
            // conditions, means the cached file is still good, so CacheExpiredException ends the
            // download as complete or rename; otherwise the old files are deleted before
            // downloading again.
            if (downloadInfo.isExpiredRedownload() && needsFullRedownload && !TextUtils.isEmpty(redirectFileName)) {
                boolean needCheckFailed = (responseCode == 304 || (!TextUtils.isEmpty(downloadInfo.getLastModified()) || !downloadInfo.isDeleteCacheIfCheckFailed()) && TextUtils.equals(hjFileName, downloadInfo.getLastModified()));
                if (needCheckFailed) {
                    Logger2.debug(logTag, StringDecoder.decodeString("") + responseCode + StringDecoder.decodeString("") + hjFileName);
                    throw new CacheExpiredException(redirectFileName);
                } else {
                    DownloadUtils.cleanupDownloadFiles(downloadInfo);
                }
            }
            // Resuming in expired-redownload mode with a changed last-modified value restarts from
            // zero instead of appending to stale data.
            if (offset > 0 && downloadInfo.isExpiredRedownload() && !TextUtils.equals(hjFileName, downloadInfo.getLastModified())) {
                Logger2.debug(logTag, StringDecoder.decodeString(""));
                resetForEtagMismatch("", StringDecoder.decodeString(""));
            }
            // 更新最新的 LastModified
            if (!TextUtils.isEmpty(hjFileName)) {
                downloadInfo.setLastModified(hjFileName);
            }

            if (shouldRetryWithEtag(responseCode, oldEtag, newEtag)) {
                final String expectedEtag;

                // Only a full connection may trigger the reset; a HEAD response throws 1002 so
                // connect falls back to the full connection.
                if (!(httpChunk instanceof HttpConnection)) {
                    throw new HttpResponseException(1002, responseCode, "");
                }
                // Equal etags, reachable here only through the status-code cases, store an empty
                // etag; otherwise the new etag is stored on the reset info.
                if (!TextUtils.isEmpty(oldEtag) && oldEtag.equals(newEtag)) {
                    expectedEtag = "";
                } else {
                    expectedEtag = newEtag;
                }
                resetForEtagMismatch(expectedEtag, StringDecoder.decodeString(""));
            }
            if (!supportsPartial && !resetRequired) {
                // A 403 becomes 1047, which onRetryError routes to the forbidden handler; any
                // other unusable code becomes 1004.
                if (responseCode == 403) {
                    throw new BaseException(1047, StringDecoder.decodeString(""));
                }
                throw new HttpResponseException(1004, responseCode, StringDecoder.decodeString("") + responseCode);
            }
            // The server sent a usable response while a range was requested from a positive
            // offset, so progress is discarded; for HEAD responses the full connection is tried
            // instead.
            if (resetRequired && offset > 0) {
                if (!(httpChunk instanceof HttpConnection)) {
                    throw new BaseException(1004, StringDecoder.decodeString(""));
                }
                resetForEtagMismatch("", StringDecoder.decodeString(""));
            }

            final long totalLength = responseInfo.getTotalLength();

            // A HEAD response without a length is not trusted when a download record exists.
            if (!(httpChunk instanceof HttpConnection)) {
                if (totalLength < 0 && DownloadInfoChecks.hasDownloadRecord(downloadInfo)) {
                    throw new BaseException(1004, "");
                }
            }

            String realFileName = "";
            // A name is taken from the response only when the info has none yet.
            if (TextUtils.isEmpty(downloadInfo.getName())) {
                realFileName = DownloadUtils.getHeaderValue(httpChunk, downloadInfo.getUrl());
            }
            lengthUnknown = responseInfo.isLengthUnknown();
            if (!lengthUnknown && totalLength == 0 && !(httpChunk instanceof HttpConnection)) {
                throw new BaseException(1004, "");
            }
            long realTotalBytes;
            // An unknown length is reported as -1.
            if (lengthUnknown) {
                realTotalBytes = -1;
            } else {
                String contentRange = DownloadUtils.getHeaderIgnoreCase(httpChunk, StringDecoder.decodeString(""));
                Logger2.info(logTag, StringDecoder.decodeString("") + contentRange);
                // Example without the range header: offset 400 and a content length of 600 give a
                // total of 1000.
                if (!TextUtils.isEmpty(contentRange) && settings.getBooleanOr(StringDecoder.decodeString(""), true)) { // 以 Content-Range 为准
                    realTotalBytes = DownloadUtils.parseTotalBytes(contentRange);
                    Logger2.info(logTag, StringDecoder.decodeString("") + realTotalBytes);
                } else {
                    realTotalBytes = offset + totalLength;
                    Logger2.error(logTag, StringDecoder.decodeString("") + realTotalBytes + StringDecoder.decodeString("") + totalLength);
                }
            }

            if (checkAndSyncStopped()) {
                return;
            }
            // With the setting on, a size different from the expected file length fails with 1070,
            // which retryOrFail handles without consuming a retry.
            if (downloadInfo.getExpectFileLength() > 0 && DownloadSettings.getForId(downloadInfo.getId()).getInt(StringDecoder.decodeString("")) == 1
                    && downloadInfo.getExpectFileLength() != realTotalBytes) {
                throw new BaseException(1070, StringDecoder.decodeString("") + downloadInfo.getExpectFileLength() + StringDecoder.decodeString("") + realTotalBytes);
            }

            // 本线程下进行Content-Length回调
            statusDispatcher.dispatchResponse(realTotalBytes, newEtag, realFileName);
        } catch (BaseException e) {
            throw e;
        } catch (DownloadStoppedException e) {
            throw e;
        } catch (Throwable throwable) {
            // Exceptions other than the two typed ones are converted by throwAsDownloadException.
            DownloadUtils.throwAsDownloadException(throwable, StringDecoder.decodeString(""));
        }
    }

    /**
     * Returns true for HTTP 412; for two non-empty different etags when the response is usable;
     * and for 201 or 416 once bytes have been counted.
     */
    private boolean shouldRetryWithEtag(int responseCode, String oldEtag, String newEtag) {
        if (responseCode == 412) {
            return true;
        }
        if (!TextUtils.isEmpty(oldEtag) && !TextUtils.isEmpty(newEtag) && !oldEtag.equals(newEtag)
                && (resetRequired || supportsPartial)) {
            return true;
        }
        return (responseCode == 201 || responseCode == 416)
                && downloadInfo.getCurBytes() > 0;
    }

    @Override
    public void onChunkFinished(ChunkDownloadTask chunkTask) {
        if (!singleChunkMode) {
            synchronized (this) {
                chunkRunnables.remove(chunkTask);
            }
        }
    }

    @Override
    public boolean shouldRetry(BaseException e) {
        // 分段下载中遇到可恢复错误时, 暂不触发整体重试
        if (expiredRedownloader != null) {
            if (DownloadUtils.isRecoverableError(e) && retryCountLeft.get() < downloadInfo.getRetryCount()) {
                return false;
            }
        }
        if (DownloadUtils.isForbiddenError(e)) {
            if (singleChunkMode && !cacheDeleted) { // 只删除一次文件
                DownloadUtils.cleanupDownloadFiles(downloadInfo);
                cacheDeleted = true;
            }
            return true;
        }
        // 还有重试次数/有下一个备用地址/触发https重试
        boolean res = retryCountLeft != null && retryCountLeft.get() > 0 ||
                downloadInfo.hasNextBackupUrl() ||
                ((e != null && (e.getErrorCode() == 1011 ||
                        (e.getCause() != null && e.getCause() instanceof SSLHandshakeException)
                )) && downloadInfo.canReplaceHttpForRetry());

        return res && !(e instanceof DownloadCodeException);
    }

    @Override
    public void onFailed(BaseException e, boolean retry) {
        Logger2.debug(logTag, StringDecoder.decodeString(""));
        downloadStatus = DownloadStatus2.FAILED;
        lastException = e;
        cancelChunks();
        if (retry && retryOrFail(e)) {
            return;
        }
        resetDownloadData(); // 重新开始下载
    }

    private void applyForbiddenUrls(List<String> backupUrls) {
        if (backupUrls != null && !backupUrls.isEmpty()) {
            // The second argument is true only when the task is already FORBIDDEN.
            downloadInfo.setForbiddenBackupUrls(backupUrls, downloadStatus == DownloadStatus2.FORBIDDEN);
            DownloadCallbackManager callbackMgr = DownloadManager.getCallbackManager();
            if (callbackMgr != null) {
                callbackMgr.notifyTaskChanged(downloadInfo.getId());
            }
        }
    }

    @Override
    public RetryAction onChunkError(DownloadChunk chunkInfo, BaseException e, long curBytes) {
        if (isStopped()) {
            return RetryAction.STOP;
        }
        if (e != null) {
            if (e.getErrorCode() == 1047 || DownloadUtils.isRetryableError(e)) {
                return onRetryError(e, curBytes);
            }
        }
        lastException = e;
        // Example: 1000 bytes counted and 200 from the failed attempt leave 800.
        downloadInfo.increaseCurBytes(-curBytes); //扣减本次下载的字节
        downloadCache.saveInfo(downloadInfo);
        if (retryOrFail(e)) {
            return RetryAction.STOP;
        }
        statusDispatcher.dispatchChunkError(chunkInfo, e, downloadStatus == DownloadStatus2.CHECK);
        if (downloadStatus != DownloadStatus2.CHECK && downloadInfo.isNeedRetryDelay()) {
            long wt = calculateRetryDelay();
            if (wt > 0) {
                Logger2.info(logTag, StringDecoder.decodeString("") + wt);
                try {
                    Thread.sleep(wt);
                } catch (Throwable ex) {
                    Logger2.warn(logTag, StringDecoder.decodeString("") + ex.getMessage());
                }
            }
        }
        return RetryAction.RETRY;
    }

    // 对错误进行重试
    @Override
    public RetryAction onRetryError(BaseException e, long curBytes) {

        lastException = e;
        downloadInfo.increaseCurBytes(-curBytes); //扣减本次下载的字节
        downloadCache.saveInfo(downloadInfo);
        if (isStopped()) {
            return RetryAction.STOP;
        }
        // 是否已由外部回调处理
        boolean handled;
        // Error 1047 consults the forbidden handler at most once per info; when the handler
        // accepts but the callback reports nothing handled, the task ends as FORBIDDEN.
        if (e != null && e.getErrorCode() == 1047) {
            if (forbiddenHandler == null || downloadInfo.isForbiddenRetryed()) {
                if (retryOrFail(e)) {
                    return RetryAction.STOP;
                }
                handled = false;
            } else {
                ForbiddenUrlCallback forbiddenUrlCallback = new ForbiddenUrlCallback() {
                    @Override
                    public void onForbiddenUrls(List<String> backupUrls) {
                        super.onForbiddenUrls(backupUrls);
                        applyForbiddenUrls(backupUrls);
                    }
                };
                boolean success = forbiddenHandler.handleForbidden(forbiddenUrlCallback);
                downloadInfo.setForbiddenRetryed();
                if (!success) {
                    handled = false;
                } else {
                    if (!forbiddenUrlCallback.wasHandled()) {
                        cancelChunks();
                        statusDispatcher.dispatchForbidden();
                        downloadStatus = DownloadStatus2.FORBIDDEN;
                        return RetryAction.STOP;
                    }
                    handled = true;
                }
            }
        } else if (!DownloadUtils.isRetryableError(e)) {
            // Non-retryable errors consume a retry or end the task before the failure is
            // dispatched.
            if (retryOrFail(e)) {
                return RetryAction.STOP;
            }
            handled = false;
        } else { // 本地磁盘空间不足
            // Retryable errors wait on the disk-space handler; without one the task ends with the
            // error.
            if (diskSpaceHandler == null) {
                onError(e);
                return RetryAction.STOP;
            }
            final AtomicBoolean forbiddenCallbacked = new AtomicBoolean(false);
            RetryCallback callback = new RetryCallback() {
                @Override
                public void onRetry() {
                    // Holds the runner's monitor, as the waiting block below does, so setting the
                    // flag and deciding to stop never interleave.
                    synchronized (DownloadTaskRunner.this) {
                        forbiddenCallbacked.set(true);
                        notifyUrlsChanged();
                    }
                }
            };
            long expectBytes;
            long currentBytes;
            if (e instanceof LengthMismatchException) {
                LengthMismatchException mismatch = (LengthMismatchException) e;
                expectBytes = mismatch.getExpectedLength();
                currentBytes = mismatch.getActualLength();
            } else {
                currentBytes = downloadInfo.getTotalBytes();
                expectBytes = -1;
            }
            synchronized (this) {
                // A refusing handler ends the task, with no error added if the task is already
                // FORBIDDEN.
                if (!diskSpaceHandler.waitForStorage(expectBytes, currentBytes, callback)) {
                    if (downloadStatus == DownloadStatus2.FORBIDDEN) {
                        return RetryAction.STOP;
                    }
                    onError(e);
                    return RetryAction.STOP;
                }
                // With the setting at its default false, the byte check runs, which wipes progress
                // when counts mismatch.
                if (!DownloadSettings.getForId(downloadInfo.getId()).getBooleanOr(StringDecoder.decodeString(""), false)) {
                    verifyDownloadedBytes();
                }
                // Space was granted but the callback never fired, so the task ends as FORBIDDEN
                // instead of retrying.
                if (!forbiddenCallbacked.get()) {
                    if (downloadStatus != DownloadStatus2.FORBIDDEN) {
                        downloadStatus = DownloadStatus2.FORBIDDEN;
                        cancelChunks();
                        statusDispatcher.dispatchForbidden();
                    }
                    return RetryAction.STOP;
                }
            }
            if (retryOrFail(e)) {
                return RetryAction.STOP;
            }
            handled = true;
        }
        if (!handled && shouldNotRetry()) {
            cancelChunks();
        }
        statusDispatcher.dispatchFailure(e, downloadStatus == DownloadStatus2.CHECK);
        // In CHECK status the failure is dispatched as part of that phase and the worker is told
        // to stop.
        return downloadStatus == DownloadStatus2.CHECK ? RetryAction.STOP : RetryAction.RETRY;
    }

    // 尝试重试，返回true表示最终失败
    private boolean retryOrFail(BaseException e) {
        // Returns true when no retry is left and ERROR has been set. With the count spent, or for
        // error 1070, it first tries the next backup url, then the http fallback for 1011 or SSL
        // handshake errors; those refill the count without consuming a retry. Otherwise one retry
        // is consumed except in CHECK. Example: 2 left and an ordinary error leave 1.
        if (retryCountLeft != null) {
            boolean consumeRetry = true;
            if (retryCountLeft.get() <= 0 || (e != null && e.getErrorCode() == 1070)) {
                if (downloadInfo.trySwitchToNextBackupUrl()) { // 切换到备用url
                    retryCountLeft.set(downloadInfo.getBackUpUrlRetryCount());
                    downloadInfo.updateCurRetryTime(retryCountLeft.get());
                } else if ((e != null && (e.getErrorCode() == 1011 ||
                        (e.getCause() != null && e.getCause() instanceof SSLHandshakeException)
                )) && downloadInfo.canReplaceHttpForRetry()) { // ssl异常则重试http
                    retryCountLeft.set(downloadInfo.getRetryCount());
                    downloadInfo.updateCurRetryTime(retryCountLeft.get());
                    downloadInfo.setHttpsToHttpRetryUsed(true); // 标识https切http的重试已使用
                } else {
                    onError(new BaseException(e.getErrorCode(), String.format(StringDecoder.decodeString(""), String.valueOf(retryCountLeft), String.valueOf(downloadInfo.getRetryCount()), e.getErrorMessage())));
                    return true;
                }
                consumeRetry = false;
            }
            if (downloadStatus != DownloadStatus2.CHECK && consumeRetry) {
                downloadInfo.updateCurRetryTime(retryCountLeft.decrementAndGet());
            }
            return false;
        }
        onError(new BaseException(1043, StringDecoder.decodeString("") + e.getErrorMessage()));
        return true;
    }

    @Override
    public void onChunkDowngrade(BaseException e) {
        if (downloadInfo != null) {
            downloadInfo.setChunkDowngradeRetryUsed(true);
        }
        onFailed(e, false);
    }

    @Override
    public synchronized DownloadChunk findIdleChunk(int workThreadIndex) {
        if (downloadInfo.getChunkCount() < 2) { // 单线程模式下不分段
            return null;
        }
        List<DownloadChunk> chunks = downloadCache.getChunks(downloadInfo.getId());
        if (chunks == null || chunks.isEmpty()) {
            return null;
        }
        for (int i = 0; i < chunks.size(); i++) {
            DownloadChunk chunkToSplit = chunks.get(i);
            if (chunkToSplit == null) {
                continue;
            }
            DownloadChunk downloadChunk = splitChunkForIdle(chunkToSplit, workThreadIndex);
            if (downloadChunk != null) {
                return downloadChunk;
            }
        }
        return null;
    }

    @Override
    public void onHttpResponse(HttpResponse2 httpResponse) {
        boolean success = false;
        if (httpResponse != null) {
            try {
                int statusCode = httpResponse.getResponseCode();
                downloadInfo.setHttpStatusCode(statusCode);
                downloadInfo.setHttpStatusMessage(StatusCodeMessages.describeStatus(statusCode));
                success = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            downloadInfo.setHttpStatusCode(-1);
            downloadInfo.setHttpStatusMessage("");
        }
    }

    /**
     * A root without children is split into the info's chunk count when its remainder exceeds
     * SPLIT_THRESHOLD and reuse is allowed, storing the new children. The first later child that
     * is unassigned or unfinished and not cancelled is taken. Its index is rewritten to the
     * worker's index, which is nonnegative, in the cache and in memory, and it is marked cancelled
     * so later searches skip it.
     */
    private DownloadChunk splitChunkForIdle(DownloadChunk chunkToSplit, int workThreadIndex) {
        if (!chunkToSplit.isRoot()) {
            return null;
        }
        long currentOffset = chunkToSplit.computeRemainingLength(true);
        Logger2.debug(logTag, StringDecoder.decodeString("") + currentOffset + StringDecoder.decodeString("") + workThreadIndex);
        boolean chunkSplitted = false;
        // 剩余量大于阈值时，对现有分段进行切分
        if (!chunkToSplit.hasChildren() && currentOffset > DownloadConstants.SPLIT_THRESHOLD && downloadInfo.isNeedReuseChunkRunnable()) {
            List<DownloadChunk> downloadChunks = chunkToSplit.split(downloadInfo.getChunkCount(), downloadInfo.getTotalBytes());
            if (downloadChunks != null) {
                for (DownloadChunk dc : downloadChunks) {
                    downloadCache.addChunk(dc);
                }
            }
            chunkSplitted = true;
        } else if (chunkToSplit.hasChildren()) { // 当任务被分割过
            chunkSplitted = true;
        }
        DownloadChunk downloadChunk = null;
        if (chunkSplitted && chunkToSplit.hasChildren()) {
            // Starting at 1 means child 0 is never handed out here.
            for (int i = 1; i < chunkToSplit.getChildren().size(); i++) {
                final DownloadChunk child = chunkToSplit.getChildren().get(i);
                if (child == null) {
                    continue;
                }
                Logger2.debug(logTag, StringDecoder.decodeString("") + child.getChunkIndex() + StringDecoder.decodeString("") + child.getCurrentOffset() + StringDecoder.decodeString("") + child.getStartOffset() + StringDecoder.decodeString("") + child.getExpectedBytes());
                // 选取尚未分配, 或未完成且未取消的子分段
                if (child.getChunkIndex() < 0 || !child.isRangeComplete() && !child.isCancelled()) {
                    downloadChunk = child;
                    break;
                }
            }
            if (downloadChunk != null) {
                long move = chunkToSplit.getCurrentOffset();
                Logger2.debug(logTag, StringDecoder.decodeString("") + chunkToSplit.getChunkIndex() + StringDecoder.decodeString("") + move + StringDecoder.decodeString("") + workThreadIndex + StringDecoder.decodeString("") + downloadChunk.getChunkIndex());
                downloadCache.updateIntColumnByThree(downloadChunk.getId(), downloadChunk.getChunkIndex(), downloadChunk.getHostChunkIndex(), workThreadIndex);
                downloadChunk.setChunkIndex(workThreadIndex);
                downloadChunk.setCancelled(true);
            }
        }
        return downloadChunk;
    }

    /**
     * Prefers the task's own calculator, then one built from the info's delay array string, then
     * the manager's default.
     */
    private RetryDelayCalculator createRetryDelayCalculator(DownloadTask task) {
        RetryDelayCalculator retryDelayCalculator = task.getRetryDelayTimeCalculator();
        if (retryDelayCalculator != null) {
            return retryDelayCalculator;
        }
        DownloadInfo info = task.getDownloadInfo();
        if (info != null) {
            String retryDelayArray = info.getRetryDelayTimeArray();
            if (!TextUtils.isEmpty(retryDelayArray)) {
                return new ArrayRetryDelayCalculator(retryDelayArray);
            }
        }
        return DownloadManager.getDefaultRetryDelayCalculator();
    }

}
