/*
 * Streams one chunk of a download from an open HTTP connection into the task's temp file, starting
 * at the chunk's current offset and stopping at end of stream or once targetBytes bytes have been
 * written in this run. download() drives the loop: a SegmentSupplier hands out buffers, each is
 * written to outputFile, and progress is reported under the shared lock to the task callback, to
 * the chunk rows (notifyProgress) and to storage (updateProgressIfNeeded, then saveProgress).
 * pause() and cancel() can come from other threads; they set volatile flags that the loop polls
 * and release the connection so a blocked read ends. setOffsets and setRange change the range that
 * the loop reads on every segment.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import app.text.StringDecoder;

import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.database.SqlDownloadCache;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadCodeException;
import com.ss.android.socialbase.downloader.exception.RangeUnsupportedException;
import com.ss.android.socialbase.downloader.exception.ResumeUnsupportedException;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.impls.DownloadCacheStore;
import com.ss.android.socialbase.downloader.impls.DownloadSettingsImpl;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessFileOutput;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpConnectionWrapper;
import com.ss.android.socialbase.downloader.options.BufferSegment;
import com.ss.android.socialbase.downloader.reader.BufferedStreamReader;
import com.ss.android.socialbase.downloader.reader.SegmentSupplier;
import com.ss.android.socialbase.downloader.reader.SimpleStreamReader;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * 下载任务运行器，负责实际执行单个任务的下载逻辑。
 * 流控：检测到限速开关且实际速度超限时 sleep。
 */
public class SingleChunkDownloader {

    public static String TAG = StringDecoder.decodeString("");
    /**
     * Absolute file offset where this run began; downloadedBytes - baseOffset is the byte count of
     * this run, and that count is what targetBytes is compared with.
     */
    public long baseOffset;                       // 起始基准偏移
    public final DownloadInfo downloadInfo;          // 下载信息
    public final String downloadKey;                 // 下载标识
    public final HttpConnection connection;          // 当前连接
    public final DownloadChunk progress;             // 当前分块
    /**
     * Global cache; only when it is a DownloadCacheImpl are cacheStore and progressWriter filled
     * in, otherwise both stay null.
     */
    public DownloadCache listener;                   // 下载缓存
    /**
     * Written on every segment through notifyProgress, which returns at once when this is null.
     */
    public DownloadCacheStore cacheStore;        // 缓存写入包装
    /**
     * Written by saveProgress after a successful flush, and only when no light cache writer is
     * configured.
     */
    public DownloadCache2 progressWriter;         // 进度写入器
    /**
     * These costs add up only while measureTime is on; totalCostNanos is set in download()'s
     * finally either way and reported with them.
     */
    public long readCostNanos;                    // 读耗时
    public long writeCostNanos;                   // 写耗时
    public long updateCostNanos;                  // 进度更新耗时
    public long totalCostNanos;                   // 总耗时
    /**
     * The task callback also serves as the monitor: cancel() sets its flag inside it and each
     * segment's progress report runs inside it, so a cancel never lands halfway through one
     * report.
     */
    public final DownloadTaskCallback lock;                // 同步锁
    /**
     * Volatile because pause() runs on another thread; isStopped() reads this flag and cancelled
     * at the top of every loop pass.
     */
    public volatile boolean mIsMamualMainThreadPause;        // 是否用户/主线程暂停
    public volatile boolean cancelled;                       // 是否已取消
    public RandomAccessFileOutput outputFile;               // 输出文件封装
    /**
     * Starts at the chunk's current offset, is advanced by each written segment's length, and is
     * where the file is seeked before writing.
     */
    public long downloadedBytes;              // 已下载字节（绝对偏移）
    /**
     * Read as a byte count since baseOffset, not as a file offset; a negative value means no
     * limit, so only end of stream ends the loop and the final length check is skipped.
     */
    public volatile long targetBytes;         // 目标结束偏移（绝对偏移）
    /**
     * In the shown code this is only written into the length-mismatch exception message.
     */
    public volatile long contentLength;           // 该分片期望长度
    /**
     * Kept so the speed report in download()'s finally can include the failure.
     */
    public BaseException lastException;           // 最后一次异常
    /**
     * Set by createChunkReader: true only when the buffered, concurrent reader was built.
     */
    public boolean rwConcurrent;                  // 是否并发读写
    /**
     * Read from downloadInfo when download() starts; turns on the sleep-based throttle in the
     * loop.
     */
    public boolean openLimitSpeed = false;        // 是否开启限速

    /**
     * uptimeMillis of the last save made by updateProgressIfNeeded; starting at 0 makes the first
     * time gap very large.
     */
    public volatile long lastUpdateTime = 0L; // 上次进度写入时间
    /**
     * Absolute offset at the last successful flush. It starts at 0, so on a resumed chunk at
     * offset 10,000,000 the first byte gap is already over 64 KiB.
     */
    public volatile long lastSavedBytes = 0L; // 上次写入数据库时的进度

    // 前台监听与自适应更新
    public final ForegroundMonitor networkMonitor;

    /**
     * Per-download settings; the constructor, download() and createChunkReader all read options
     * from them.
     */
    public final DownloadSettings settings;
    /**
     * When the setting equals 1, saves are paced by time alone and by whether the app is in the
     * foreground.
     */
    public final boolean adaptiveUpdate;
    public final long slowUpdateIntervalMs;
    public final long fastUpdateIntervalMs;
    /**
     * When the setting equals 1, read, write and save times are measured with nanoTime.
     */
    public final boolean measureTime;
    /**
     * With this flag on, progress writes in the loop and in finally are skipped once cancelled is
     * seen under the lock.
     */
    public final boolean useSyncLock;

    public SingleChunkDownloader(DownloadInfo downloadInfo, String downloadKey, HttpConnection connection, DownloadChunk progress, DownloadTaskCallback lock) {
        this.downloadInfo = downloadInfo;
        this.downloadKey = downloadKey;
        this.listener = DownloadManager.getDownloadCache();
        if (this.listener instanceof DownloadCacheImpl) {
            DownloadCacheImpl impl = (DownloadCacheImpl) this.listener;
            this.cacheStore = impl.getCacheStore();
            this.progressWriter = impl.getSecondaryCache();
        }
        this.connection = connection;
        this.progress = progress;
        this.lock = lock;
        // Both values start equal, so this run counts its bytes from zero.
        this.baseOffset = this.downloadedBytes = progress.getCurrentOffset(); // 分块起始绝对偏移
        // Root chunks and child chunks call computeRemainingLength with different flags; the
        // result becomes this run's byte target.
        if (progress.isRoot()) {
            this.targetBytes = progress.computeRemainingLength(true);
        } else {
            this.targetBytes = progress.computeRemainingLength(false);
        }
        this.contentLength = progress.getExpectedBytes();
        this.networkMonitor = ForegroundMonitor.getInstance();
        this.settings = DownloadSettings.getForId(downloadInfo.getId());
        this.adaptiveUpdate = settings.getIntOr(
                StringDecoder.decodeString(""), 0) == 1;
        if (adaptiveUpdate) {
            long raw = settings.getIntOr(
                    StringDecoder.decodeString(""),
                    5000);
            long rawFast = settings.getIntOr(
                    StringDecoder.decodeString(""),
                    1000);
            // Both intervals are raised to at least 500 ms: a configured 200 becomes 500, while
            // the defaults 5000 and 1000 pass through unchanged.
            this.slowUpdateIntervalMs = Math.max(raw, 500L);
            this.fastUpdateIntervalMs = Math.max(rawFast, 500L);
        } else {
            // Zero intervals are never read, because updateProgressIfNeeded only uses them when
            // adaptiveUpdate is on.
            this.slowUpdateIntervalMs = 0L;
            this.fastUpdateIntervalMs = 0L;
        }
        this.measureTime = settings.getInt(
                StringDecoder.decodeString(""))
                == 1;
        this.useSyncLock = DownloadFeatureUtils.isFeatureEnabled(65536);
    }

    /**
     * Checked at the top of each pass and in the catch block, so that a pause or cancel ends
     * download() quietly.
     */
    private boolean isStopped() {
        return mIsMamualMainThreadPause || cancelled;
    }

    /**
     * Repeated calls do nothing; releasing the connection makes a blocked take() in the loop fail,
     * and the catch block then sees isStopped().
     */
    public void pause() {
        if (mIsMamualMainThreadPause) return;
        mIsMamualMainThreadPause = true;
        closeConnectionAsync();
    }

    public void cancel() {
        if (cancelled) return;
        // The flag is set inside the lock so that a progress report already running under the lock
        // finishes before the cancel takes effect.
        synchronized (lock) {
            cancelled = true;
        }
        closeConnectionAsync();
    }

    /**
     * The connection is released on the executor so the pausing or cancelling thread never waits
     * on network teardown; with no executor nothing is released here, and download()'s finally
     * still releases it.
     */
    private void closeConnectionAsync() {
        if (connection == null) return;
        final ExecutorService es = DownloadManager.getExecutorService();
        if (es != null) {
            es.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        connection.release();
                    } catch (Throwable ignore) {
                    }
                }
            });
        }
    }

    /**
     * Returns normally on a stop, on end of stream or on reaching the target, and then checks the
     * length; every failure leaves as a BaseException after the finally block has flushed, closed
     * and reported.
     */
    public void download() throws BaseException {
        if (isStopped()) return;
        if (progress == null) return;
        long expectedLength = DownloadUtils.getContentLength(connection);
        // A zero content length is rejected before any file is opened; otherwise expectedLength is
        // only used in the mismatch message.
        if (expectedLength == 0) {
            throw new DownloadCodeException(1004,
                    StringDecoder.decodeString(""));
        }
        final long startOffset = progress.getStartOffset();
        long startNanos = System.nanoTime();
        boolean trace = measureTime;
        // For a wrapper connection, failures that are not BaseExceptions are handed to its onError
        // before they are converted.
        boolean workWithRetryAfter =
                connection instanceof HttpConnectionWrapper;
        SegmentSupplier connectionHandle = null;
        try {
            outputFile = DownloadUtils.createOutputFile(downloadInfo, downloadInfo.getTempPath(),
                    downloadInfo.getTempName(), settings.getIntOr(StringDecoder.decodeString(""),
                            -1));
            try {
                // Writes continue at the chunk's current absolute offset; a failed seek becomes a
                // BaseException.
                outputFile.seek(downloadedBytes);
            } catch (IOException e) {
                throw new BaseException(1054, e);
            }
            InputStream is = connection.getInputStream();
            if (is == null)
                throw new BaseException(1042, new IOException(StringDecoder.decodeString("")));
            downloadInfo.updateRealStartDownloadTime();
            // createChunkReader sets rwConcurrent, so it has to run before the value is recorded
            // on the next line.
            connectionHandle = createChunkReader(is);
            downloadInfo.setIsRwConcurrent(rwConcurrent);
            // 获取限速开关状态
            openLimitSpeed = downloadInfo.getOpenLimitSpeed();
            // 限速相关计算
            long speedLimit = DownloadConstants.SPEED_LIMIT;
            long checkIntervalMs = DownloadConstants.SPEED_LIMIT_INTERVAL;
            // This is integer division: with a 100 ms interval there are 10 checks a second, and
            // each check allows a tenth of SPEED_LIMIT.
            long bytesPerCheck = speedLimit / (1000L / checkIntervalMs);
            long lastTime = System.currentTimeMillis();
            long bytesSinceLastCheck = 0;

            long beginNano = 0L;
            while (true) {
                if (isStopped()) return;
                if (trace) beginNano = System.nanoTime();
                // Blocks until the reader has the next buffer; a length of -1 marks end of stream.
                BufferSegment segment = connectionHandle.take();
                if (trace) readCostNanos += (System.nanoTime() - beginNano);
                int segmentLen = segment.length;
                if (segmentLen == -1) break; // EOF
                if (!downloadInfo.isIgnoreDataVerify()) {
                    long writeAbsStart = downloadedBytes; // 当前写入位置绝对值
                    // Clips the last segment at the target. Example: baseOffset 1000,
                    // downloadedBytes 1500 (500 written), targetBytes 600, segment of 300 bytes;
                    // since 500 < 600 < 800, segmentLen becomes 100.
                    if (targetBytes > writeAbsStart - baseOffset && targetBytes < writeAbsStart - baseOffset + segmentLen) {
                        segmentLen = (int) (targetBytes - (writeAbsStart - baseOffset)); // 裁剪到目标末尾
                    }
                }
                if (trace) beginNano = System.nanoTime();
                outputFile.write(segment.buffer, 0, segmentLen);
                if (trace) writeCostNanos += (System.nanoTime() - beginNano);
                // The buffer goes back to the reader only after its bytes are in the file, before
                // the next take().
                connectionHandle.release(segment);
                downloadedBytes += segmentLen;
                bytesSinceLastCheck += segmentLen;
                synchronized (lock) {
                    if (useSyncLock) {
                        if (!cancelled) {
                            // The callback's return value forces a save even when the byte and
                            // time thresholds are not met.
                            boolean updateForce = lock.onProgress(segmentLen);
                            notifyProgress(cacheStore);
                            updateProgressIfNeeded(updateForce);
                        }
                    } else {
                        boolean updateForce = lock.onProgress(segmentLen);
                        notifyProgress(cacheStore);
                        updateProgressIfNeeded(updateForce);
                    }
                }
                // Download conditions are checked again after every segment, and the loop aborts
                // with these exceptions when they no longer hold.
                if (!downloadInfo.isDownloadWithWifiValid()) {
                    throw new RangeUnsupportedException();
                } else if (!downloadInfo.isPauseReserveWithWifiValid()) {
                    throw new ResumeUnsupportedException();
                }
                // Stops once this run's bytes reach the target, as in the 100-byte clip above;
                // when data verification is ignored, only end of stream ends the loop.
                if (!downloadInfo.isIgnoreDataVerify() && targetBytes >= 0 && targetBytes <= downloadedBytes - baseOffset) {
                    break;
                }
                // After more than bytesPerCheck bytes, the rest of the interval is slept off.
                // Example: interval 100 ms, 30 ms elapsed, so it sleeps 70 ms, which caps
                // throughput near bytesPerCheck per interval.
                if (openLimitSpeed && bytesSinceLastCheck > bytesPerCheck) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - lastTime;
                    if (elapsed < checkIntervalMs) {
                        try {
                            Thread.sleep(checkIntervalMs - elapsed);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    lastTime = System.currentTimeMillis();
                    bytesSinceLastCheck = 0;
                }
            }
        } catch (Throwable throwable) {
            BaseException exception;
            // A BaseException is recorded and rethrown unchanged; it is swallowed only when the
            // setting is on and a pause or cancel is active.
            if (throwable instanceof BaseException) {
                exception = (BaseException) throwable;
                Logger2.warn(TAG, StringDecoder.decodeString("") + exception);
                if (settings.getBoolean(StringDecoder.decodeString(""))
                        && isStopped()) {
                    return;
                }
                if (Logger2.isDebugEnabled()) {
                    exception.printStackTrace();
                }
                lastException = exception;
                throw exception;
            }
            if (workWithRetryAfter) {
                ((HttpConnectionWrapper) connection).onError(throwable);
            }
            //不可预期的异常
            Logger2.warn(TAG, StringDecoder.decodeString("") + throwable);
            // Any other failure during a pause or cancel ends quietly; otherwise
            // throwAsDownloadException turns it into a BaseException, which is recorded before it
            // is rethrown.
            if (isStopped())
                return;
            if (Logger2.isDebugEnabled()) {
                throwable.printStackTrace();
            }
            try {
                DownloadUtils.throwAsDownloadException(throwable,
                        StringDecoder.decodeString(""));
            } catch (BaseException e) {
                lastException = e;
                throw e;
            }
        } finally {
            // Runs on every exit: the connection is released and the reader cancelled, then the
            // final progress is written.
            if (connection != null) {
                connection.release();
            }
            if (connectionHandle != null) connectionHandle.cancel();
            // The inner finally closes the file even if the final progress write throws.
            try {
                if (useSyncLock) {
                    synchronized (lock) {
                        if (!cancelled) {
                            notifyProgress(cacheStore); // 最终强制上报
                            if (outputFile != null) {
                                saveProgress();
                            }
                        }
                    }
                } else {
                    notifyProgress(cacheStore);
                    if (outputFile != null) {
                        saveProgress();
                    }
                }
            } finally {
                DownloadUtils.closeQuietly(outputFile);
            }
            // Reports this run's bytes (downloadedBytes - baseOffset) together with the measured
            // costs and the stop flags.
            totalCostNanos = System.nanoTime() - startNanos;
            DownloadMonitorHelper.reportDownloadSpeed(
                    settings,
                    downloadInfo, downloadKey, connection, mIsMamualMainThreadPause,
                    cancelled, lastException,
                    downloadedBytes - baseOffset, totalCostNanos, trace,
                    readCostNanos, writeCostNanos, updateCostNanos, null);
        }
        // Only reached without an exception or an early return, since a stop inside the loop
        // returns from within the try.
        if (downloadInfo.isIgnoreDataVerify()) return;
        long totalRead = downloadedBytes - baseOffset;
        // Passes when there is no target or the byte count matches it exactly; for example, a
        // target of 600 with 550 bytes read before end of stream throws.
        if (targetBytes < 0 || totalRead < 0 || targetBytes == totalRead) return;
        throw new BaseException(1051, String.format(StringDecoder.decodeString(""), totalRead, expectedLength, targetBytes, startOffset, contentLength, downloadedBytes, baseOffset));
    }

    // 返回最后已持久化进度
    public long getLastSavedBytes() {
        return lastSavedBytes;
    }

    // 返回已下载绝对偏移
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * Moves the write position and resets baseOffset to it, so the byte count starts again from
     * zero against the new end.
     */
    public void setOffsets(long downloadedBytes, long contentLength, long end) {
        this.downloadedBytes = downloadedBytes;
        this.baseOffset = downloadedBytes;
        this.contentLength = contentLength;
        this.targetBytes = end;
    }

    /**
     * Changes only the target; a running loop picks it up on its next segment because targetBytes
     * is volatile.
     */
    public void setRange(long contentLength, long end) {
        this.contentLength = contentLength;
        this.targetBytes = end;
    }

    // 保存进度
    private void saveProgress() {
        // Flushes and syncs the file first; if that throws, nothing is stored and lastSavedBytes
        // stays the same, so the next threshold check tries again.
        long start = 0;
        if (measureTime) start = System.nanoTime();
        boolean flushed = false;
        try {
            outputFile.flushAndSync();
            flushed = true;
        } catch (Exception ignore) {
        }
        if (flushed) {
            downloadInfo.updateRealDownloadTime(true);
            // With several chunks, the chunk rows are written through progressWriter and the
            // task's total bytes are stored; with one chunk, downloadedBytes is stored under the
            // chunk id.
            boolean simpleProgressUpdate = downloadInfo.getChunkCount() > 1;
            // When a cache writer is configured for this process, it syncs the whole DownloadInfo
            // in place of updateCurBytes.
            DownloadCacheWriter lightWriter =
                    DownloadSettingsImpl.getCacheWriter(
                            DownloadUtils.isDownloadProcess());

            if (simpleProgressUpdate) {
                notifyProgress(this.progressWriter);

                if (lightWriter != null) {
                    lightWriter.syncDownloadInfo(downloadInfo);
                } else {
                    this.progressWriter.updateCurBytes(downloadInfo.getId(), downloadInfo.getCurBytes());
                }
            } else {
                if (lightWriter != null) {
                    lightWriter.syncDownloadInfo(downloadInfo);
                } else {
                    progressWriter.updateCurBytes(progress.getId(), downloadedBytes);
                }
            }
            this.lastSavedBytes = downloadedBytes;
        }
        if (measureTime) updateCostNanos += (System.nanoTime() - start);
    }

    /**
     * Writes the chunk's offset into the given cache; a SqlDownloadCache is written through the
     * light writer instead, and nothing is written when there is none.
     */
    private void notifyProgress(DownloadCache cache) {
        if (cache == null) return;

        DownloadCacheWriter lightWriter = null;
        boolean isSqlMode = cache instanceof SqlDownloadCache;

        if (isSqlMode) {
            lightWriter =
                    DownloadSettingsImpl.getCacheWriter(
                            DownloadUtils.isDownloadProcess());
            if (lightWriter == null) return;
        }

        // A root chunk reports through its first child; a root with no child updates its own row
        // in the last branch.
        DownloadChunk p = progress.isRoot() ? progress.getFirstChild() : progress;
        if (p != null) {
            p.setDownloadedBytes(downloadedBytes);
            if (isSqlMode && lightWriter != null) {
                lightWriter.updateLongColumnByThree(p.getId(), p.getChunkIndex(), p.getHostChunkIndex(), downloadedBytes);
            } else {
                cache.updateLongColumnByThree(p.getId(), p.getChunkIndex(), p.getHostChunkIndex(), downloadedBytes);
            }

            // A child also gets a second column: the next sibling's start when that lies beyond
            // downloadedBytes, otherwise downloadedBytes. Example: sibling start 5000 and
            // downloaded 3000 give 5000; downloaded 5200 gives 5200.
            if (!p.isRoot()) {
                boolean updated = false;
                if (p.getNextSiblingOffset() >= 0) {
                    long nextStart = p.getNextSiblingOffset();
                    if (nextStart > downloadedBytes) {
                        if (isSqlMode && lightWriter != null) {
                            lightWriter.updateLongColumn(p.getId(), p.getHostChunkIndex(), nextStart);
                        } else {
                            cache.updateLongColumn(p.getId(), p.getHostChunkIndex(), nextStart);
                        }
                        updated = true;
                    }
                }
                if (!updated) {
                    if (isSqlMode && lightWriter != null) {
                        lightWriter.updateLongColumn(p.getId(), p.getHostChunkIndex(), downloadedBytes);
                    } else {
                        cache.updateLongColumn(p.getId(), p.getHostChunkIndex(), downloadedBytes);
                    }
                }
            }
        } else if (progress.isRoot()) {
            if (isSqlMode && lightWriter != null) {
                lightWriter.updateLongColumn(progress.getId(), progress.getChunkIndex(), downloadedBytes);
            } else {
                cache.updateLongColumn(progress.getId(), progress.getChunkIndex(), downloadedBytes);
            }
        }
    }

    /**
     * The concurrent BufferedStreamReader is used only when the setting equals 1, the task has one
     * chunk and it is larger than 20 MiB; a 50 MiB single-chunk task qualifies, a 10 MiB one does
     * not.
     */
    private SegmentSupplier createChunkReader(InputStream is) {
        int bufSize = DownloadManager.getBufferSize();
        boolean useMulti =
                settings.getIntOr(StringDecoder.decodeString(""),
                        0) == 1;

        if (!useMulti || downloadInfo.getChunkCount() != 1 || downloadInfo.getTotalBytes() <= 20L * 1024 * 1024) {
            // 单段简单模式
            SimpleStreamReader r = new SimpleStreamReader(is, bufSize);
            rwConcurrent = false;
            return r;
        }
        // Read depth defaults to 4 and is passed to the buffered reader.
        int readDepth = settings.getIntOr(StringDecoder.decodeString(""), 4);

        try {
            BufferedStreamReader r = new BufferedStreamReader(is, bufSize, readDepth);
            rwConcurrent = true;
            return r;

        } catch (Throwable t) {
            t.printStackTrace();
        }

        // If building the buffered reader throws, the simple reader is used instead and
        // rwConcurrent stays false.
        SimpleStreamReader r = new SimpleStreamReader(is, bufSize);
        rwConcurrent = false;
        return r;
    }

    /**
     * 根据自适应策略判断是否需要更新进度
     */
    private void updateProgressIfNeeded(boolean forceUpdate) {
        // Uses uptimeMillis, so gaps are measured on a clock that wall-clock changes do not move.
        long currentTime = SystemClock.uptimeMillis();
        long timeSinceLastUpdate = currentTime - lastUpdateTime;

        // In adaptive mode forceUpdate is ignored: the foreground uses slowUpdateIntervalMs and
        // the background uses fastUpdateIntervalMs, so with the defaults a foreground download
        // saves at most every 5 s.
        if (adaptiveUpdate) {
            // 自适应模式：根据前后台状态决定刷新频率
            long interval = networkMonitor.isForeground()
                    ? slowUpdateIntervalMs : fastUpdateIntervalMs;
            if (timeSinceLastUpdate > interval) {
                saveProgress();
                lastUpdateTime = currentTime;
            }
            return;
        }
        // 非自适应模式：基于进度阈值决定是否更新
        // 比较本次已下载与上次写入的进度
        long bytesSinceLastSave = downloadedBytes - lastSavedBytes;
        // Saves when forced, or when both more than 65536 bytes and more than 500 ms have passed;
        // 100 KB after 300 ms waits, the same after 600 ms saves.
        if (forceUpdate || shouldUpdate(bytesSinceLastSave, timeSinceLastUpdate)) {
            saveProgress();
            lastUpdateTime = currentTime;
        }
    }

    /**
     * 判断是否应该更新进度
     */
    private boolean shouldUpdate(long bytesDiff, long timeDiff) {
        // 进度差异超过64KB 且 时间差超过500ms
        return bytesDiff > 65536 && timeDiff > 500;
    }
}
