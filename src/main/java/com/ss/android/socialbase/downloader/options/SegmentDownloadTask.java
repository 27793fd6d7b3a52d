/*
 * Drains filled buffers from a BufferSource on the calling thread, writes each through its
 * segment's SegmentWriter, and periodically persists per-segment progress through the
 * DownloadCache. Writers are registered with addWriter, and a buffer of length -1 marks a writer
 * as finished so it is queued in closingWriters and released at the next save. Progress is
 * reported to the callback in batches of at least 64 KiB and 100 ms, and saving follows either
 * adaptive foreground and background intervals or a size-and-time rule. pause and cancel set
 * volatile flags that the loop checks after each written buffer; on exit the task reports pending
 * progress, saves unless canceled, closes all writers and reports speed metrics.
 */
package com.ss.android.socialbase.downloader.options;

import static app.text.StringDecoder.decodeString;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadOnlyWifiException;
import com.ss.android.socialbase.downloader.exception.DownloadPauseReserveWifiException;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.network.NetworkConnectionHolder;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SegmentDownloadTask {
    public final DownloadInfo downloadInfo;
    public final DownloadTaskCallback fileStore;
    public final BufferPool listener;
    public final DownloadCache downloader;
    public final ForegroundMonitor cacheManager;
    public final DownloadSettings settings;
    /**
     * Writers whose outputs are flushed, synced and merged at each save; guarded by this.
     */
    public final List<SegmentWriter> writers = new LinkedList<>();
    /**
     * Writers that reported end of data; released and removed from writers at the next save.
     */
    public final List<SegmentWriter> closingWriters = new ArrayList<>();
    /**
     * Raised together with paused or canceled so the loop reads those two flags only when one of
     * them may have changed.
     */
    public volatile boolean wakeUp = false;
    public volatile boolean paused = false;
    public volatile boolean canceled = false;
    /**
     * Current bytes at the last successful save, used by the size-based sync rule.
     */
    public volatile long lastSavedBytes = 0L;
    public volatile long lastSyncMillis = 0L;
    /**
     * Error recorded before it is thrown, so the finally block can report it and does not replace
     * it with a save failure.
     */
    public BaseException lastError;
    public final boolean trackTiming;
    public long totalCostNanos;
    /**
     * Minimum gaps between saves in adaptive mode for foreground and background; both are 0 when
     * adaptive mode is off.
     */
    public final long syncIntervalMs;
    public final long syncIntervalSmallMs;
    public final boolean adaptiveSync;

    public SegmentDownloadTask(DownloadInfo info, DownloadTaskCallback callback, BufferPool pool) {
        this.downloadInfo = info;
        this.downloader = DownloadManager.getDownloadCache();
        this.fileStore = callback;
        this.listener = pool;
        this.cacheManager = ForegroundMonitor.getInstance();
        this.settings = DownloadSettings.getForId(info.getId());
        this.adaptiveSync = this.settings.getIntOr(decodeString(""), 0) == 1;
        if (this.adaptiveSync) {
            long foregroundInterval = this.settings.getIntOr(decodeString(""), 5000);
            long backgroundInterval = this.settings.getIntOr(decodeString(""), 1000);
            // Both intervals are floored at 500 ms; a configured 200 becomes 500.
            this.syncIntervalMs = Math.max(foregroundInterval, 500L);
            this.syncIntervalSmallMs = Math.max(backgroundInterval, 500L);
        } else {
            this.syncIntervalMs = 0L;
            this.syncIntervalSmallMs = 0L;
        }

        this.trackTiming = this.settings.getInt(decodeString("")) == 1;
    }

    public void addWriter(SegmentWriter writer) {
        synchronized (this) {
            this.writers.add(writer);
        }
    }

    public void pause() {
        this.paused = true;
        this.wakeUp = true;
    }

    public void cancel() {
        this.canceled = true;
        this.wakeUp = true;
    }

    public void run(BufferSource source) throws BaseException {
        // A task already paused or canceled returns without touching writers or progress.
        if (this.paused || this.canceled) {
            return;
        }
        NetworkConnectionHolder.refresh();
        this.lastError = null;
        DownloadInfo info = this.downloadInfo;
        DownloadTaskCallback callback = this.fileStore;
        BufferPool pool = this.listener;
        long startBytes = info.getCurBytes();
        long startNanos = System.nanoTime();
        boolean trackTiming = this.trackTiming;
        long readCostNanos = 0L;
        long writeCostNanos = 0L;
        // Bytes written but not yet reported to the callback.
        int pendingBytes = 0;
        try {
            info.updateRealStartDownloadTime();
            long begin = 0L;
            long lastProgressMillis = 0L;
            while (true) {
                if (trackTiming) {
                    begin = System.nanoTime();
                }
                BufferSegment segment = source.takeFilled();
                if (trackTiming) {
                    readCostNanos += System.nanoTime() - begin;
                }
                int size = segment.length;
                if (size == -1) {
                    // the writer has no more data; it is released at the next save
                    this.addPendingWriter(segment.writer);
                    // The empty buffer still goes back to the pool, and the loop continues without
                    // counting bytes or checking the pause flags.
                    pool.returnIdle(segment);
                    continue;
                }
                if (trackTiming) {
                    begin = System.nanoTime();
                }
                // Writes to the file and advances the segment's current offset before the buffer
                // is recycled.
                segment.writer.write(segment);
                if (trackTiming) {
                    writeCostNanos += System.nanoTime() - begin;
                }
                pool.returnIdle(segment);
                if (this.wakeUp) {
                    // Exit on pause or cancel; a wake with neither flag set just clears the flag
                    // and keeps draining.
                    if (this.paused || this.canceled) {
                        break;
                    }
                    this.wakeUp = false;
                }
                pendingBytes += size;
                // Progress is batched: at least 64 KiB pending and more than 100 ms since the last
                // report; e.g. ten 8 KiB buffers give 80 KiB, reported only if 100 ms have passed,
                // otherwise the count keeps growing.
                if (pendingBytes >= 65536) {
                    long now = SystemClock.uptimeMillis();
                    if (now - lastProgressMillis > 100L) {
                        // The callback's return value can force a save in non-adaptive mode
                        // regardless of the size and time rule.
                        boolean forceSync = callback.onProgress(pendingBytes);
                        pendingBytes = 0;
                        this.syncIfNeeded(now, forceSync);
                        // Loss of Wi-Fi is checked only at report time; a Wi-Fi-only download, or
                        // a reserve-Wi-Fi download set to pause, fails with its own exception.
                        if (!NetworkConnectionHolder.wifiConnected) {
                            if (info.isOnlyWifi()) {
                                throw new DownloadOnlyWifiException();
                            }
                            if (info.isDownloadFromReserveWifi() && info.isPauseReserveOnWifi()) {
                                throw new DownloadPauseReserveWifiException();
                            }
                        }
                        lastProgressMillis = now;
                    }
                }
            }
        } catch (SegmentFailureException e) {
            // Segment failures are rethrown as they are, without the pause or cancel check.
            this.lastError = e;
            throw e;
        } catch (BaseException e) {
            // Other download errors are swallowed only when the setting is on and the task was
            // paused or canceled; otherwise they are logged, recorded and rethrown.
            if (!this.settings.getBoolean(decodeString("")) || (!this.paused && !this.canceled)) {
                if (Logger2.isDebugEnabled()) {
                    e.printStackTrace();
                }
                Logger2.debug(decodeString(""), decodeString("") + e);
                this.lastError = e;
                throw e;
            }
        } catch (Throwable e) {
            // Unexpected errors are ignored after pause or cancel; otherwise they are converted to
            // a BaseException, recorded and rethrown.
            if (!this.paused && !this.canceled) {
                if (Logger2.isDebugEnabled()) {
                    e.printStackTrace();
                }
                Logger2.debug(decodeString(""), decodeString("") + e);
                try {
                    DownloadUtils.throwAsDownloadException(e, decodeString(""));
                } catch (BaseException converted) {
                    this.lastError = converted;
                    throw converted;
                }
            }
        } finally {
            // Reports the leftover bytes below the 64 KiB batch; callback failures here are
            // ignored so cleanup continues.
            if (pendingBytes > 0) {
                try {
                    callback.onProgress(pendingBytes);
                } catch (Throwable ignored) {
                }
            }
            Throwable saveError;
            // A canceled task skips the final save, so progress since the last sync is not
            // persisted.
            if (!this.canceled) {
                try {
                    this.saveProgress();
                    saveError = null;
                } catch (Throwable e) {
                    saveError = e;
                    Logger2.debug(decodeString(""), decodeString("") + saveError);
                }
            } else {
                saveError = null;
            }
            // Every remaining writer's output is closed whether or not the save succeeded.
            synchronized (this) {
                this.releaseWriters(this.writers);
                this.writers.clear();
            }
            long downloadedBytes = info.getCurBytes() - startBytes;
            long elapsedNanos = System.nanoTime() - startNanos;
            DownloadMonitorHelper.reportDownloadSpeed(this.settings, info, info.getUrl(), null, this.paused,
                    this.canceled, this.lastError, downloadedBytes, elapsedNanos, trackTiming, readCostNanos,
                    writeCostNanos, this.totalCostNanos, null);
            // A save failure is thrown only when no other error was recorded and the task was not
            // paused or canceled, so it never masks the first error.
            if (saveError != null && !this.paused && !this.canceled && this.lastError == null) {
                try {
                    DownloadUtils.throwAsDownloadException(saveError, decodeString(""));
                } catch (BaseException converted) {
                    this.lastError = converted;
                    throw converted;
                }
            }
        }
    }

    /**
     * Flushes and syncs every active writer, merges their offsets into the stored chunk map, drops
     * finished writers, and persists the map and DownloadInfo only if syncing succeeded; a first
     * save starts from an empty map.
     */
    private void saveProgress() throws IOException {
        boolean trackTiming = this.trackTiming;
        long begin = trackTiming ? System.nanoTime() : 0L;
        DownloadInfo info = this.downloadInfo;
        DownloadCache cache = this.downloader;
        List<SegmentWriter> activeWriters = this.writers;
        List<SegmentWriter> finishedWriters = this.closingWriters;
        Map<Long, DownloadSegment> segments = cache.loadChunkInfoMap(info.getId());
        if (segments == null) {
            segments = new HashMap<>(4);
        }

        boolean synced = false;
        synchronized (this) {
            // Flush comes before sync so buffered bytes reach the file first; holding the lock
            // keeps addWriter and addPendingWriter from changing the lists mid-iteration.
            this.flushWriters(activeWriters);
            try {
                this.closeWriters(activeWriters);
                // A sync failure is only printed; offsets are still merged, but nothing is
                // persisted.
                synced = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.mergeSegments(activeWriters, segments);
            // Finished writers are closed and removed only after their final offsets were merged
            // above.
            if (finishedWriters.size() > 0) {
                this.releaseWriters(finishedWriters);
                activeWriters.removeAll(finishedWriters);
                finishedWriters.clear();
            }
        }

        if (synced) {
            info.updateRealDownloadTime(true);
            cache.saveChunkInfos(info.getId(), segments);
            cache.updateDownloadInfo(info);
            // Baseline for the size-based rule in shouldSync.
            this.lastSavedBytes = info.getCurBytes();
        }

        if (trackTiming) {
            long cost = System.nanoTime() - begin;
            // Accumulated save time, passed along with the speed metrics.
            this.totalCostNanos += cost;
        }
    }

    private void closeWriters(List<SegmentWriter> writers) throws IOException {
        for (SegmentWriter writer : writers) {
            writer.closeOutput();
        }
    }

    private void releaseWriters(List<SegmentWriter> writers) {
        for (SegmentWriter writer : writers) {
            writer.closeQuietly();
        }
    }

    private void syncIfNeeded(long now, boolean force) throws IOException {
        long elapsed = now - this.lastSyncMillis;
        if (this.adaptiveSync) {
            // Adaptive mode ignores force and byte counts; only the elapsed time against the
            // foreground or background interval decides.
            if (elapsed > (this.cacheManager.isForeground() ? this.syncIntervalMs : this.syncIntervalSmallMs)) {
                this.saveProgress();
                this.lastSyncMillis = now;
            }
        } else {
            // Fixed mode saves when forced, or when more than 64 KiB is unsaved and over 500 ms
            // have passed; e.g. 70000 bytes after 600 ms saves, the same bytes after 400 ms do
            // not.
            long unsavedBytes = this.downloadInfo.getCurBytes() - this.lastSavedBytes;
            if (force || this.shouldSync(unsavedBytes, elapsed)) {
                this.saveProgress();
                this.lastSyncMillis = now;
            }
        }
    }

    private boolean shouldSync(long unsavedBytes, long elapsedMillis) {
        return unsavedBytes > 65536L && elapsedMillis > 500L;
    }

    private void addPendingWriter(ChunkWriter writer) {
        synchronized (this) {
            this.closingWriters.add((SegmentWriter) writer);
        }
    }

    private void flushWriters(List<SegmentWriter> writers) throws IOException {
        for (SegmentWriter writer : writers) {
            writer.flushOutput();
        }
    }

    /**
     * Merges each writer's progress into the map keyed by segment start: a new start gets a copy
     * of the segment, a known one takes the capped current offset and the end.
     */
    private void mergeSegments(List<SegmentWriter> writers, Map<Long, DownloadSegment> segments) {
        for (SegmentWriter writer : writers) {
            DownloadSegment segment = writer.getSegment();
            DownloadSegment stored = segments.get(segment.getStart());
            if (stored == null) {
                // A copy is stored so later writes to the live segment do not change the map until
                // the next merge.
                DownloadSegment copy = new DownloadSegment(segment);
                segments.put(segment.getStart(), copy);
                continue;
            }
            stored.setCurrent(segment.getCurrentOffset());
            // setEnd keeps the stored end when the writer's end is below start and not -1.
            stored.setEnd(segment.getEnd());
        }
    }
}
