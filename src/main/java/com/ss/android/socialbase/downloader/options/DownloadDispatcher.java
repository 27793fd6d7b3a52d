/*
 * Runs one download over several parallel connections, splitting the file into byte segments that
 * workers fetch from a list of request keys. execute() first builds keys from the main URL and its
 * backups, seeds pending segments from history, starts workers and may start DNS resolution. It
 * then blocks until a first response is accepted and runs the segment task that writes data.
 * Workers call back through the DownloadListener methods to get a segment, bind it, report its
 * response and finish. The lists of workers, keys and segments are guarded by the dispatcher's own
 * monitor, while the separate lock object only wakes the thread blocked in execute.
 */
package com.ss.android.socialbase.downloader.options;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadStoppedException;
import com.ss.android.socialbase.downloader.exception.HttpResponseException;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpResponseInfo;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.network.NetworkProbe;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;
import com.ss.android.socialbase.downloader.task.TaskScheduler;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.util.RangeAccumulator;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadDispatcher implements DownloadListener, NetworkProbe.DnsCallback {

    /**
     * The download being run; its total and current byte counts are read and updated here.
     */
    public final DownloadInfo info;

    /**
     * Workers still running, in start order. Each worker's index is the list size at the moment it
     * was created, so index 0 is the first worker started.
     */
    public final List<DownloadWorker> workers;
    /**
     * Targets that workers connect to, tried in list order: the main URL first, then backups, with
     * DNS-derived keys placed among or after them.
     */
    public final List<DownloadRequestKey> requestKeys;
    /**
     * Advanced by nextRequestKey only when multi-threading is enabled; it is taken modulo the key
     * count, so it never needs resetting.
     */
    public int roundRobinIndex;

    /**
     * First accepted response from a key whose ephemeral flag is set; it is also the reference
     * that validateResponse checks later responses against.
     */
    public HttpResponseInfo successResponse;
    /**
     * First accepted response from a non-ephemeral key. Either response being set ends the wait in
     * awaitResponse and stops spawnCallback.
     */
    public HttpResponseInfo fallbackResponse;
    /**
     * Error that awaitResponse and runSegmentTask rethrow. onChunkFailed prefers the error from
     * worker 0.
     */
    public BaseException lastError;
    /**
     * The flags are volatile because workers and scheduler callbacks read them without taking the
     * dispatcher monitor.
     */
    public volatile boolean failed;
    public volatile boolean paused;
    public volatile boolean cancelled;
    /**
     * Starts true, so fillWorkers launches a single worker until DNS has answered or been skipped.
     */
    public volatile boolean dnsPending;
    public volatile boolean enoughBytes;
    public final DownloadTaskCallback callback;
    public final SettingsReader reader;
    public final SegmentPool pool;
    public final SegmentDownloadTask segmentTask;
    public final boolean debugEnabled;

    public final TaskScheduler scheduler;
    /**
     * Segments not yet handed to any worker, kept sorted by start offset; filled from history and
     * drained by nextSegment and runSegmentTask.
     */
    public final LinkedList<DownloadSegment> pendingSegments;
    /**
     * Segments that have been handed out or created by splitting, sorted by start offset;
     * assignSegment, trimOverlaps and splitSegment all rely on that order.
     */
    public final List<DownloadSegment> segments;
    /**
     * Time-stamped samples of the download's current byte count, used to measure total throughput
     * over a time window.
     */
    public final RangeAccumulator rangeAccumulator;

    /**
     * File size in bytes, or the expected length if the size is not yet known; a value of zero or
     * less means unknown and turns off splitting and trimming.
     */
    public long totalBytes;
    public long retryDelayMs;
    /**
     * Incremented on each successful steal in computeRefreshDelay. loadSettings schedules
     * spawnCallback only when it is positive, and uses it as the first delay.
     */
    public int adjustCount;
    public long timeoutMs;
    /**
     * Time the refresh timer was armed or the last steal happened; another steal needs a full
     * timeout to pass after it.
     */
    public long lastTickMillis;
    /**
     * Fraction of the per-worker average throughput below which findLaggingWorker counts a worker
     * as lagging.
     */
    public float sampleRatio;
    /**
     * Monitor kept apart from the dispatcher so the thread in awaitResponse can sleep while
     * workers still take the dispatcher monitor.
     */
    public final Object lock;

    /**
     * Scheduler callbacks return the delay until their next run; -1 stops them.
     */
    public final TaskScheduler.Callback spawnCallback;
    public final TaskScheduler.Callback monitorCallback;

    /**
     * Only creates state; no worker or network activity starts until execute. debugEnabled turns
     * on when the per-download setting equals 1.
     */
    public DownloadDispatcher(@NonNull DownloadInfo downloadInfo, @NonNull SettingsReader settingsReader,
                               DownloadTaskCallback downloadTaskCallback) {
        this.workers = new ArrayList<>();
        this.requestKeys = new ArrayList<>();
        this.dnsPending = true;
        this.pendingSegments = new LinkedList<>();
        this.segments = new ArrayList<>();
        this.lock = new Object();
        this.failed = false;
        // While no response has arrived, periodically moves the longest-connecting worker to another key.
        this.spawnCallback = new TaskScheduler.Callback() {
            // Number of runs that got past the response checks; it is used to lengthen the
            // interval as more moves happen.
            public int launched;
            @Override
            public long nextDelay() {
                // Stops rescheduling once the download is paused or cancelled.
                if (cancelled || paused) return -1L;
                synchronized (DownloadDispatcher.this) {
                    // After any response is accepted, the connection race is over and the callback
                    // stops for good.
                    if (successResponse != null || fallbackResponse != null) return -1L;
                    long interval = retryDelayMs;
                    // A non-positive retry delay turns the callback off.
                    if (interval <= 0) return -1L;
                    launched = launched + 1;
                    long now = System.currentTimeMillis();
                    // Skips worker 0 and looks for the worker that has been connecting longest,
                    // beyond one interval.
                    DownloadWorker target = pickStealTarget(false, now, interval);
                    if (target != null) {
                        StringDecoder.decodeString("");
                        StringDecoder.decodeString("");
                        // The key is switched before the pause, so the worker's next connection
                        // uses a different target if pickKey found one.
                        tryAssignKey(target);
                        target.pause();
                        // Backs off with the number of moves per key: for example, an interval of
                        // 1000, launched 4 and 3 keys give 1000 * (4 / 3 + 1) = 2000 ms.
                        return interval * (launched / requestKeys.size() + 1);
                    }
                    return interval;
                }
            }
        };
        // Runs the periodic throughput check in computeRefreshDelay.
        this.monitorCallback = new TaskScheduler.Callback() {
            @Override
            public long nextDelay() {
                return computeRefreshDelay();
            }
        };
        this.info = downloadInfo;
        this.reader = settingsReader;
        this.pool = new SegmentPool(settingsReader.getBufferSizeKb(), settingsReader.getWriteBufferSize());
        this.callback = downloadTaskCallback;
        this.segmentTask = new SegmentDownloadTask(downloadInfo, downloadTaskCallback, this.pool);
        this.scheduler = new TaskScheduler();
        this.rangeAccumulator = new RangeAccumulator();
        this.debugEnabled = DownloadSettings.getForId(downloadInfo.getId()).getInt(StringDecoder.decodeString("")) == 1;
    }

    /**
     * Starts the monitor callback at once, only when a timeout is set. Setting lastTickMillis here
     * means the first steal can happen only after a full timeout.
     */
    private void armRefreshTimer() {
        if (timeoutMs > 0) {
            lastTickMillis = System.currentTimeMillis();
            scheduler.schedule(monitorCallback, 0L);
        }
    }

    /**
     * Runs every 2000 ms until the download is paused or cancelled. Each run records a throughput
     * sample, then tries stealWork once the timeout has passed since the last tick.
     */
    private long computeRefreshDelay() {
        if (cancelled || paused) return -1L;

        long now = System.currentTimeMillis();

        synchronized (this) {
            // Sampling happens on every tick, even when no steal is due, so the windowed ranges
            // used by stealWork and isStalled have data points.
            recordTiming(now);

            // Reads the timeout from settings again rather than using the cached timeoutMs field.
            long timeout = reader.getTimeoutMs();
            if (timeout > 0 && lastTickMillis > 0 && now - lastTickMillis > timeout) {
                // The tick time and counter change only when a steal succeeded, so failed attempts
                // are retried on the next tick.
                if (stealWork(now, timeout)) {
                    lastTickMillis = now;
                    adjustCount++;
                }
            }
        }
        return 2000L;
    }

    /**
     * Sets totalBytes, then rebuilds pendingSegments either from saved history or as one
     * open-ended segment covering the whole file.
     */
    private void initSegments(List<DownloadSegment> historySegments) {
        this.totalBytes = this.info.getTotalBytes();
        // When the size is unknown, the expected file length stands in for it; it may still be
        // zero or less.
        if (totalBytes <= 0) {
            this.totalBytes = this.info.getExpectFileLength();
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + totalBytes);
        }
        synchronized (this) {
            this.pendingSegments.clear();
            if (historySegments != null && !historySegments.isEmpty()) {
                for (DownloadSegment seg : historySegments) {
                    // Each history entry is wrapped in a new DownloadSegment built from it and
                    // inserted in start order without assigning an index.
                    DownloadSegment segment = new DownloadSegment(seg);
                    insertSorted(this.pendingSegments, segment, false);
                }
                // fillGaps needs a non-empty list, which this branch guarantees.
                this.fillGaps(this.pendingSegments);
                this.updateCurBytes(this.pendingSegments);
            } else {
                // An end of -1 marks an open-ended segment; segmentRemaining works out its length
                // from totalBytes.
                DownloadSegment segment = new DownloadSegment(0L, -1L);
                insertSorted(this.pendingSegments, segment, false);
            }

            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + totalBytes);
        }
    }

    /**
     * Makes the sorted list cover the file without holes. It prepends a segment from 0, stretches
     * each segment up to the next one's start, and makes the last segment open-ended when needed.
     * The list must not be empty.
     */
    private void fillGaps(List<DownloadSegment> segments) {
        DownloadSegment first = segments.get(0);
        // If history starts later than offset 0, the missing head becomes a new segment, for
        // example [0, 99] when the first one starts at 100.
        if (first.getStart() > 0) {
            DownloadSegment gap = new DownloadSegment(0, first.getStart() - 1);
            LogMessages.begin("").append(StringDecoder.decodeString("")).append(first).append(StringDecoder.decodeString("")).append(gap).toString();
            insertSorted(segments, gap, true);
        }

        Iterator<DownloadSegment> segmentIterator = segments.iterator();
        if (segmentIterator.hasNext()) {
            DownloadSegment earlier = segmentIterator.next();
            while (segmentIterator.hasNext()) {
                DownloadSegment later = segmentIterator.next();
                // A hole between neighbours is closed by stretching the earlier segment: [0, 99]
                // followed by one starting at 200 becomes [0, 199].
                if (earlier.getEnd() < later.getStart() - 1) {
                    Logger2.warn(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + earlier + StringDecoder.decodeString("") + (later.getStart() - 1));
                    earlier.setEnd(later.getStart() - 1);
                }
                earlier = later;
            }
        }

        DownloadSegment last = segments.get(segments.size() - 1);
        long fileTotal = info.getTotalBytes();
        // The last segment is reopened to -1 when the file size is unknown, or when its end stops
        // short of the last byte; with a size of 1000, an end of 899 becomes -1.
        if (fileTotal <= 0 || last.getEnd() != -1 && last.getEnd() < fileTotal - 1) {
            Logger2.warn(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + last + StringDecoder.decodeString(""));
            last.setEnd(-1);
        }
    }

    /**
     * Sets the download's current byte count to the sum of the segments' bytes, capped at the
     * known total.
     */
    private void updateCurBytes(List<DownloadSegment> segments) {
        long total = SegmentSums.sumBytes(segments);
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + info.getCurBytes() + StringDecoder.decodeString("") + info.getTotalBytes() + StringDecoder.decodeString("") + total);
        // For example, a sum of 1200 with a total of 1000 becomes 1000; an unknown total leaves
        // the sum uncapped.
        if (total > info.getTotalBytes() && info.getTotalBytes() > 0) {
            total = info.getTotalBytes();
        }
        // A count already equal to the total is left as it is, and an unchanged value is not
        // rewritten.
        if (info.getCurBytes() != info.getTotalBytes() && info.getCurBytes() != total) {
            info.setCurBytes(total);
        }
    }

    /**
     * Inserts by a linear scan, after every segment whose start is less than or equal to the new
     * start, so equal starts keep their arrival order.
     */
    private void insertSorted(List<DownloadSegment> list, DownloadSegment segment, boolean assignIndex) {
        long offset = segment.getStart();
        int size = list.size();
        int i = 0;
        while (i < size) {
            DownloadSegment existing = list.get(i);
            if (offset < existing.getStart()) {
                break;
            }
            i++;
        }
        list.add(i, segment);
        // The index set here is the list size before the insert, a creation counter, not the
        // position: adding to a list of 3 at position 1 still gives index 3.
        if (assignIndex) {
            segment.setIndex(size);
        }
    }

    /**
     * Adds DNS-derived keys. Priorities 1 and 3 place them right after the key for their host, so
     * the host's addresses follow it; any other priority, or an unknown host, appends them.
     */
    private void addKeys(String host, List<DownloadRequestKey> keys) {
        if (debugEnabled) {
            for (DownloadRequestKey key : keys) {
                LogMessages.begin("").append(StringDecoder.decodeString("")).append(key).toString();
            }
        }

        int priority = reader.getPriority();
        if (priority != 1 && priority != 3) {
            requestKeys.addAll(keys);
            return;
        }
        int idx = indexOfKey(host);
        if (idx >= 0 && idx < requestKeys.size()) {
            requestKeys.addAll(idx + 1, keys);
        } else {
            requestKeys.addAll(keys);
        }
    }

    /**
     * Returns the first key whose url equals the host, compared null-safely by TextUtils.equals,
     * or -1.
     */
    private int indexOfKey(String host) {
        int size = requestKeys.size();
        for (int i = 0; i < size; i++) {
            DownloadRequestKey key = requestKeys.get(i);
            if (TextUtils.equals(key.url, host)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns resolved addresses into keys grouped by each key's directory value. Groups keep
     * first-seen order, and null or empty addresses are skipped. Returns null when no usable
     * address remains.
     */
    private List<DownloadRequestKey> buildKeys(String host, List<InetAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            LinkedHashMap<String, LinkedList<DownloadRequestKey>> ipGroups = new LinkedHashMap<>();
            int total = 0;
            for (InetAddress address : addresses) {
                if (address != null) {
                    String ip = address.getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        if (debugEnabled) {
                            StringDecoder.decodeString("");
                            StringDecoder.decodeString("");
                        }
                        DownloadRequestKey key = new DownloadRequestKey(host, ip);
                        LinkedList<DownloadRequestKey> group = ipGroups.get(key.directory);
                        if (group == null) {
                            group = new LinkedList<>();
                            ipGroups.put(key.directory, group);
                        }
                        group.add(key);
                        total++;
                    }
                }
            }
            if (total > 0) {
                // Interleave the groups so consecutive keys come from different groups.
                List<DownloadRequestKey> result = new ArrayList<>();
                // round stays false only when every group is empty, which ends the loop even if
                // the count were off. For example, groups A[a1, a2] and B[b1] give a1, b1, a2.
                boolean round = true;
                while (total > 0 && round) {
                    round = false;
                    for (Map.Entry<String, LinkedList<DownloadRequestKey>> entry : ipGroups.entrySet()) {
                        LinkedList<DownloadRequestKey> bucket = entry.getValue();
                        if (bucket == null || bucket.isEmpty()) {
                            continue;
                        }
                        DownloadRequestKey key = bucket.pollFirst();
                        result.add(key);
                        total--;
                        round = true;
                    }
                }
                return result;
            }
            return null;
        }
        return null;
    }

    /**
     * Blocks once on lock until acceptResponse stores a response or signalDone runs. The checks
     * and the wait are both inside lock, and notifiers set their field before taking lock, so a
     * notify is not missed.
     */
    private void awaitResponse() throws BaseException, InterruptedException {
        synchronized (lock) {
            if (successResponse == null && fallbackResponse == null) {
                lock.wait();
            }
        }
        // Waking without any response means the download ended early; the stored error is thrown,
        // and with no error the method returns normally.
        if (successResponse == null && fallbackResponse == null && lastError != null) {
            throw lastError;
        }
    }

    /**
     * Runs the segment task, then moves any segments still pending into the segment list and
     * recounts bytes. A stored failure is rethrown.
     */
    private void runSegmentTask() throws BaseException {
        // A CancelledException is ignored so the paused or cancelled check below decides what
        // happens next; any other BaseException cancels the workers through fail and is rethrown.
        try {
            segmentTask.run(pool);
        } catch (CancelledException e) {
        } catch (BaseException e) {
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + e);
            fail(e);
            throw e;
        }
        if (paused || cancelled) return;
        try {
            synchronized (this) {
                // Segments never handed out are still indexed and added, so the byte count and
                // chunk report cover the whole file.
                while (!pendingSegments.isEmpty()) {
                    DownloadSegment seg = pendingSegments.poll();
                    if (seg == null) continue;
                    insertSorted(this.segments, seg, true);
                }
                updateCurBytes(this.segments);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (failed && lastError != null) {
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + lastError);
            throw lastError;
        }
        // A chunk report is sent only when the download did not reach its full size.
        if (info.getCurBytes() != info.getTotalBytes()) {
            DownloadMonitorHelper.reportChunkInfo(info, segments);
        }
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
    }

    /**
     * Starts workers up to the desired count. That count is 1 until the size is known and DNS has
     * settled, and after that it is the smaller of the thread count and the number of minimum-size
     * segments that fit.
     */
    private void fillWorkers() {
        int desired = 1;
        if (totalBytes > 0 && !dnsPending) {
            int threads = reader.getThreadCount();
            // For example, 10 MB with a 2 MB minimum and 4 threads gives min(4, 5) = 4.
            int byMin = (int) (totalBytes / reader.getMinSegmentSize());
            int count = Math.min(threads, byMin);
            desired = count;
        }

        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + totalBytes + StringDecoder.decodeString("") + desired);
        // A file smaller than one minimum segment gives 0, raised here to one worker.
        if (desired <= 0) {
            desired = 1;
        }

        synchronized (this) {
            while (workers.size() < desired) {
                if (paused || cancelled) break;
                startWorkerForKey(nextRequestKey());
                // With preallocation on, the loop goes on until the count is reached; with it off,
                // each call adds one worker, and onChunkStart calls again after every started
                // chunk.
                if (!reader.isPreallocationDisabled()) {
                    continue;
                }
                break;
            }
        }
    }

    /**
     * The main URL is always key 0, so nextRequestKey has a key even before DNS answers; empty
     * backup URLs are skipped.
     */
    private void initRequestKeys() {
        requestKeys.add(new DownloadRequestKey(info.getUrl(), true));
        List<String> backupUrls = info.getBackUpUrls();
        if (backupUrls != null) {
            for (String url : backupUrls) {
                if (!TextUtils.isEmpty(url)) {
                    requestKeys.add(new DownloadRequestKey(url, false));
                }
            }
        }
        // The thread setting is told how many keys exist so later worker counts can take them into
        // account.
        reader.updateThreadCount(requestKeys.size());
    }

    /**
     * The key list must not be empty here. For example, with 3 keys and index 4, key 1 is
     * returned.
     */
    private DownloadRequestKey nextRequestKey() {
        synchronized (this) {
            int idx = roundRobinIndex % requestKeys.size();
            // Without multi-threading the index never moves, so every new worker gets the same
            // key.
            if (reader.isMultiThreadEnabled()) {
                roundRobinIndex++;
            }
            DownloadRequestKey key = requestKeys.get(idx);
            return key;
        }
    }

    /**
     * Priority 0 or less skips DNS and releases the single-worker limit at once. Priorities 1 and
     * 2 resolve only the main URL, and higher ones also resolve the backups, each with a 2000 ms
     * limit.
     */
    private void startDnsLookup() {
        int dnsPriority = reader.getPriority();
        if (dnsPriority <= 0) {
            dnsPending = false;
            // Without this call, only the first worker would run, because dnsPending blocked the
            // larger count.
            fillWorkers();
            return;
        }

        NetworkProbe prober = NetworkProbe.getInstance();
        prober.resolve(info.getUrl(), this, 2000L);
        if (dnsPriority > 2) {
            List<String> backupUrls = info.getBackUpUrls();
            if (backupUrls != null) {
                for (String url : backupUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        prober.resolve(url, this, 2000L);
                    }
                }
            }
        }
    }

    /**
     * Copies the timing settings into fields before the scheduler callbacks read them.
     */
    private void loadSettings() {
        retryDelayMs = reader.getRetryDelayMs();
        timeoutMs = reader.getTimeoutMs();
        sampleRatio = reader.getSampleRatio();
        if (adjustCount > 0) {
            scheduler.schedule(spawnCallback, adjustCount);
        }
    }

    /**
     * Runs the whole download and returns true when it ends without an exception. Keys must exist
     * before workers ask for them, and segments must exist before prepareDownload runs, which
     * fixes the order of the first three calls.
     */
    public boolean execute(List<DownloadSegment> historySegments) throws BaseException, InterruptedException {
        try {
            initRequestKeys();
            initSegments(historySegments);
            fillWorkers();
            loadSettings();
            startDnsLookup();
            // Time spent waiting for the first response is recorded as connect time and as
            // first-speed time, even when the wait throws.
            long waitStart = System.currentTimeMillis();
            try {
                awaitResponse();
            } finally {
                long elapsed = System.currentTimeMillis() - waitStart;
                this.info.increaseAllConnectTime(elapsed);
                this.info.setFirstSpeedTime(elapsed);
            }
            // A pause or cancel while waiting skips preparing the file and writing.
            if (paused || cancelled) return true;
            this.callback.prepareResumeFile(totalBytes);
            armRefreshTimer();
            runSegmentTask();
        } finally {
            // An exit that was not a pause or cancel still stops every worker and closes the pool.
            // The scheduler is stopped in every case, so no callback outlives the call.
            if (!paused && !cancelled) {
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                pause();
            }
            scheduler.cancelAll();
        }
        return true;
    }

    /**
     * Closes the pool, then wakes the thread in awaitResponse, which finds no response and returns
     * or throws.
     */
    private void signalDone() {
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        pool.close();
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * The worker is added to the list before it is submitted, so its first callbacks find it
     * there; its index is the list size before the add.
     */
    private void startWorkerForKey(DownloadRequestKey key) {
        DownloadWorker worker = new DownloadWorker(info, this, pool, key, workers.size());
        workers.add(worker);
        worker.setFuture(DownloadManager.getChunkExecutor().submit(worker));
    }

    /**
     * Moves the worker to another key chosen by pickKey; returns false when none fits, or returns
     * what switchTarget reports.
     */
    private boolean tryAssignKey(DownloadWorker worker) {
        synchronized (this) {
            DownloadRequestKey key = pickKey(worker);
            if (key == null) {
                return false;
            }
            return worker.switchTarget(key);
        }
    }

    /**
     * Skips the worker's current key and any active key. The first remaining key is the default,
     * and the first remaining key with no listeners counts as idle.
     */
    private DownloadRequestKey pickKey(DownloadWorker worker) {
        DownloadRequestKey first = null;
        DownloadRequestKey idle = null;
        for (DownloadRequestKey key : requestKeys) {
            if (key == worker.target) continue;
            if (key.isActive()) continue;
            if (first == null) {
                first = key;
            }
            if (key.getListenerCount() <= 0) {
                idle = key;
                break;
            }
        }
        // With multi-threading on, an idle key wins; in single-thread mode, having no idle key
        // means no move at all.
        if (reader.isMultiThreadEnabled()) {
            if (idle != null) {
                return idle;
            }
            if (reader.isSingleThreadMode()) {
                return null;
            }
        }
        return first;
    }

    /**
     * Keys are built outside the monitor; if building throws, the result counts as no keys.
     * dnsPending is cleared on the first answer either way, so more workers can start.
     */
    @Override
    public void onDnsResolved(String host, List<InetAddress> addresses) {
        if (paused || cancelled) return;
        List<DownloadRequestKey> keys = null;
        try {
            keys = buildKeys(host, addresses);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        synchronized (this) {
            if (keys != null) {
                addKeys(host, keys);
            }
            dnsPending = false;
            reader.updateThreadCount(requestKeys.size());
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            fillWorkers();
        }
    }

    /**
     * Hands the worker its next segment and takes a reference on it. A segment already held by
     * someone else is returned as a new DownloadSegment built from it, so the list keeps the
     * original while the worker gets its own.
     */
    @Override
    public DownloadSegment prepareDownload(DownloadWorker worker, DownloadRequestKey target) {
        if (cancelled || paused) return null;
        synchronized (this) {
            DownloadSegment segment = nextSegment(worker, target);
            if (segment != null) {
                segment.acquire();
                if (segment.getRefCount() > 1) {
                    return new DownloadSegment(segment);
                }
                return segment;
            }
            return null;
        }
    }

    /**
     * Pending segments are handed out first, each moved into the list. A finished one is skipped
     * when the size is known. When nothing is pending, the largest gap is split, and failing that,
     * an existing segment is shared through waitForSegment.
     */
    private DownloadSegment nextSegment(DownloadWorker worker, DownloadRequestKey key) {
        while (true) {
            if (pendingSegments.isEmpty()) {
                // Trimming first removes segments already overtaken, so splitSegment measures real
                // gaps.
                trimOverlaps();
                DownloadSegment fresh = splitSegment(worker, key);
                if (fresh != null && segmentRemaining(fresh) > 0) {
                    insertSorted(segments, fresh, true);
                    return fresh;
                }
                DownloadSegment shared = waitForSegment();
                if (shared != null) {
                    return shared;
                }
                return null;
            }
            DownloadSegment first = pendingSegments.poll();
            if (first == null) continue;
            insertSorted(segments, first, true);
            if (segmentRemaining(first) <= 0 && totalBytes > 0) continue;
            return first;
        }
    }

    /**
     * Removes segments that have not started and have no owner, once an earlier segment has
     * already passed their start offset, and stops any worker holding one. Needs a known size and
     * at least two segments.
     */
    private void trimOverlaps() {
        if (totalBytes <= 0) {
            return;
        }
        int size = segments.size();
        if (size <= 1) {
            return;
        }
        List<DownloadSegment> toRemove = null;
        int prevIdx = 0;
        for (int i = 1; i < size; i++) {
            DownloadSegment earlier = segments.get(prevIdx);
            DownloadSegment current = segments.get(i);
            // prevIdx moves forward by one only when the current segment reaches further than the
            // one it is compared with, so later segments are compared against the earlier segment
            // that has progressed furthest.
            if (earlier.getLatestOffset() > current.getStart() && current.getProgress() <= 0 && current.progressSource == null) {
                if (toRemove == null) {
                    toRemove = new ArrayList<>(1);
                }
                toRemove.add(current);
                if (debugEnabled) {
                    LogMessages.begin("")
                            .append(StringDecoder.decodeString(""))
                            .append(current)
                            .append(StringDecoder.decodeString(""))
                            .append(earlier)
                            .toString();
                }
            } else if (current.getLatestOffset() > earlier.getLatestOffset()) {
                prevIdx++;
            }
        }
        // Removal waits until the scan ends so the indexes used during the scan stay valid.
        if (toRemove != null) {
            for (DownloadSegment dead : toRemove) {
                segments.remove(dead);
                for (DownloadWorker w : workers) {
                    if (w.currentSegment == dead) {
                        if (debugEnabled) {
                            LogMessages.begin("")
                                    .append(StringDecoder.decodeString(""))
                                    .append(dead)
                                    .append(StringDecoder.decodeString(""))
                                    .append(w.index)
                                    .toString();
                        }
                        w.stopTask(true);
                    }
                }
            }
        }
    }

    /**
     * Picks the least-shared segment that still has bytes left. An unowned one is returned at
     * once, and one already shared by two holders gives null. An owned one is shared once its
     * owner has read for over 2 s and is stalled, or after three 500 ms waits.
     */
    private DownloadSegment waitForSegment() {
        for (int tries = 0; ; tries++) {
            DownloadSegment target = pickLeastShared();
            if (target == null) {
                return null;
            }
            if (target.progressSource == null) {
                return target;
            }
            if (target.getRefCount() >= 2) {
                return null;
            }
            long now = System.currentTimeMillis();
            recordTiming(now);
            DownloadWorker holder = target.progressSource;
            long delta = now - holder.readStartTime;
            if (delta > 2000L) {
                long rangeStart = now - 2000L;
                // Stalled means fewer than 500 bytes, or less than the per-worker average, over
                // the last 2 s.
                if (isStalled(holder, rangeStart, now, 500L, 1.0)) {
                    if (debugEnabled) {
                        LogMessages.begin("")
                                .append(StringDecoder.decodeString(""))
                                .append(target)
                                .append(StringDecoder.decodeString(""))
                                .append(holder.index)
                                .toString();
                    }
                    return target;
                }
            }
            if (tries > 2) {
                if (debugEnabled) {
                    LogMessages.begin("")
                            .append(StringDecoder.decodeString(""))
                            .append(target)
                            .toString();
                }
                return target;
            }
            // wait releases the dispatcher monitor, so other workers' callbacks can run during the
            // 500 ms pause; an interrupt gives up and returns null.
            try {
                synchronized (this) {
                    wait(500L);
                }
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /**
     * Segments with no bytes left are ignored; on a tie, the earliest in the list wins.
     */
    private DownloadSegment pickLeastShared() {
        int minCount = Integer.MAX_VALUE;
        DownloadSegment picked = null;
        for (DownloadSegment segment : segments) {
            if (segmentRemaining(segment) > 0) {
                int refs = segment.getRefCount();
                if (refs < minCount) {
                    picked = segment;
                    minCount = refs;
                }
            }
        }
        return picked;
    }

    /**
     * An open-ended length of -1 becomes the bytes from the latest offset to the end when the size
     * is known: a total of 1000 and an offset of 300 give 700. With the size unknown, it stays -1.
     */
    private long segmentRemaining(DownloadSegment segment) {
        long length = segment.getLength();
        if (length == -1L && totalBytes > 0) {
            length = totalBytes - segment.getLatestOffset();
        }
        return length;
    }

    // Strategy 1 splits by recent relative speed, 2 by this worker's share of the remaining bytes, else in half.
    private DownloadSegment splitSegment(DownloadWorker worker, DownloadRequestKey key) {
        // Finds the segment with the largest remaining gap; null comes back when there is none, or
        // when that gap is no bigger than the minimum chunk size.
        int best = -1;
        long bestSize = -1L;
        int count = segments.size();
        for (int i = 0; i < count; i++) {
            long gap = remainingGap(i, count);
            if (gap > bestSize) {
                best = i;
                bestSize = gap;
            }
        }
        long minSize = reader.getMinChunkSize();
        long maxSize = reader.getSegmentCacheSize();
        if (best < 0 || bestSize <= minSize) {
            return null;
        }
        DownloadSegment target = segments.get(best);
        // Strategy 2 is forced while there are fewer segments than workers; otherwise the setting
        // returned by getRetryCount chooses it.
        int strategy = segments.size() < workers.size() ? 2 : reader.getRetryCount();
        if (strategy == 1) {
            DownloadWorker source = target.progressSource;
            if (source != null) {
                long now = System.currentTimeMillis();
                long windowStart = now - 4000L;
                long sourceBytes = source.computeRange(windowStart, now);
                long targetBytes = worker.computeRange(windowStart, now);
                float ratio = -1.0f;
                if (sourceBytes > 0 && targetBytes > 0) {
                    ratio = (float) targetBytes / (sourceBytes + targetBytes);
                }
                if (ratio == -1.0f) {
                    sourceBytes = source.getTotalBytes();
                    targetBytes = worker.getTotalBytes();
                    if (sourceBytes > 0 && targetBytes > 0) {
                        ratio = (float) targetBytes / (sourceBytes + targetBytes);
                    }
                }
                // Example: a gap of 1000000 and a ratio of 0.5 give 450000. With a minimum of
                // 100000 and no cache limit, that stays within [50000, 950000], so the new segment
                // starts 550000 bytes past the latest offset.
                if (ratio > 0.0f) {
                    float adjusted = ratio * 0.9f;
                    long newSize = (long) (bestSize * adjusted);
                    if (newSize < minSize) {
                        newSize = minSize;
                    }
                    // A positive cache size caps the piece; when the computed size exceeds it, the
                    // cache size is used instead.
                    if (maxSize <= 0 || newSize <= maxSize) {
                        maxSize = newSize;
                    }
                    long halfMin = minSize / 2;
                    long ceiling = bestSize - halfMin;
                    if (maxSize > ceiling) {
                        maxSize = ceiling;
                    } else if (maxSize < halfMin) {
                        maxSize = halfMin;
                    }
                    // The new segment takes the tail of the gap and keeps the target's end, so the
                    // target's current owner goes on reading the head.
                    long newStart = bestSize - maxSize + target.getLatestOffset();
                    DownloadSegment created = new DownloadSegment(newStart, target.getEnd());
                    Logger2.info(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + target
                            + StringDecoder.decodeString("") + created
                            + StringDecoder.decodeString("") + bestSize
                            + StringDecoder.decodeString("") + maxSize + StringDecoder.decodeString("")
                            + adjusted + StringDecoder.decodeString("") + worker.index);
                    return created;
                }
            }
        } else if (strategy == 2) {
            // Strategy 2 sizes the piece from the bytes still missing in the whole file, times
            // this worker's share, with the same clamps as strategy 1.
            long remainingBytes = totalBytes - info.getCurBytes();
            float share = computeShare(worker, key);
            long newSize = (long) (remainingBytes * share);
            if (newSize < minSize) {
                newSize = minSize;
            }
            if (maxSize <= 0 || newSize <= maxSize) {
                maxSize = newSize;
            }
            long halfMin = minSize / 2;
            long ceiling = bestSize - halfMin;
            if (maxSize > ceiling) {
                maxSize = ceiling;
            } else if (maxSize < halfMin) {
                maxSize = halfMin;
            }
            long newStart = bestSize - maxSize + target.getLatestOffset();
            DownloadSegment created = new DownloadSegment(newStart, target.getEnd());
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + target + StringDecoder.decodeString("") + created
                    + StringDecoder.decodeString("") + bestSize + StringDecoder.decodeString("")
                    + maxSize + StringDecoder.decodeString("") + share + StringDecoder.decodeString("")
                    + worker.index);
            return created;
        }

        // Fallback, also used when strategy 1 finds no speed ratio: the new segment starts at the
        // middle of the gap.
        long newStart = bestSize / 2 + target.getLatestOffset();
        DownloadSegment created = new DownloadSegment(newStart, target.getEnd());
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + target + StringDecoder.decodeString("") + created);
        return created;
    }

    /**
     * Estimates the fraction of work this worker should take. Before it has read anything, worker
     * 0 gets the speed ratio and the others split the rest: a ratio of 0.4 with 3 workers gives
     * 0.4 and 0.3 each.
     */
    private float computeShare(DownloadWorker requester, DownloadRequestKey key) {
        long self = requester.getTotalBytes();
        int others = workers.size();
        if (others <= 1) {
            others = reader.getThreadCount();
        }
        if (self <= 0) {
            float base = reader.getSpeedRatio();
            // A ratio outside (0, 1) falls back to an even split.
            if (base <= 0 || base >= 1) {
                base = 1f / (float) others;
            }
            if (requester.index == 0) {
                return base;
            }
            return others > 1 ? (1 - base) / (float) (others - 1) : 1 / (float) others;
        }
        // After reading starts, the share is the worker's part of all bytes read; when it has read
        // everything so far, an even split is used instead.
        long total = sumWorkerBytes();
        if (total > self) {
            return (float) self / (float) total;
        }
        return 1 / (float) others;
    }

    private long sumWorkerBytes() {
        long sum = 0;
        for (DownloadWorker w : workers) {
            sum += w.getTotalBytes();
        }
        return sum;
    }

    /**
     * Remaining bytes of a segment, limited by where the next segment starts: an offset of 500, a
     * remaining count of 1000 and a next start of 800 give 300.
     */
    private long remainingGap(int index, int size) {
        DownloadSegment segment = segments.get(index);
        long remaining = segmentRemaining(segment);
        DownloadSegment next = index + 1 < size ? segments.get(index + 1) : null;
        if (next == null) {
            return remaining;
        }
        long gap = next.getStart() - segment.getLatestOffset();
        if (remaining == -1L) {
            return gap;
        }
        return Math.min(remaining, gap);
    }

    /**
     * Finds the worker that began connecting earliest among those still not connected after more
     * than threshold ms. Worker 0 is skipped unless allowFirst is set.
     */
    private DownloadWorker pickStealTarget(boolean allowFirst, long now, long threshold) {
        DownloadWorker target = null;
        for (DownloadWorker w : workers) {
            if (w.index == 0 && !allowFirst) {
                continue;
            }
            if (w.connectStartTime <= 0 || w.connectEndTime > 0) {
                continue;
            }
            long waited = now - w.connectStartTime;
            if (waited <= threshold) {
                continue;
            }
            if (target == null || w.connectStartTime < target.connectStartTime) {
                target = w;
            }
        }
        return target;
    }

    /**
     * Moves one slow worker to another key and pauses it. A lagging reader is preferred; otherwise
     * a worker stuck connecting, worker 0 included, is chosen. Returns whether a worker was moved.
     */
    private boolean stealWork(long now, long timeout) {
        RangeAccumulator accum = this.rangeAccumulator;
        long windowStart = now - timeout;
        long totalProgress = accum.computeRange(windowStart, now);
        int count = workers.size();
        long avg = count > 0 ? totalProgress / count : totalProgress;
        // Example: 100000 bytes over the window, 4 workers and a ratio of 0.1 give an average of
        // 25000 and a threshold of 2500; the floor is 10.
        long minPerWorker = (long) Math.max(10.0F, avg * this.sampleRatio);
        // At least half the workers must be reading before a lagging one is picked, so one early
        // reader is not judged alone.
        DownloadWorker victim = this.findLaggingWorker(windowStart, now, minPerWorker, count / 2);
        if (victim != null) {
            tryAssignKey(victim);
            Logger2.warn(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + victim.index);
            victim.pause();
            return true;
        }

        DownloadWorker target = this.pickStealTarget(true, now, timeout);
        if (target != null) {
            tryAssignKey(target);
            Logger2.warn(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + target.index);
            target.pause();
            return true;
        }

        return false;
    }

    /**
     * Only a worker that has started reading can be stalled; it is stalled when its bytes in the
     * window are under threshold or under the per-worker average times multiplier.
     */
    private boolean isStalled(DownloadWorker worker, long windowStart, long now, long threshold, double multiplier) {
        if (worker.readStartTime > 0) {
            long aggregate = rangeAccumulator.computeRange(windowStart, now);
            int count = workers.size();
            long avg = count > 0 ? aggregate / count : aggregate;
            long bytes = worker.computeRange(windowStart, now);
            if (bytes < threshold || bytes < avg * multiplier) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                return true;
            }
        }
        return false;
    }

    /**
     * Every reading worker counts toward minSamples, but only those reading since before the
     * window starts are compared, so a worker that just started is not judged on a partial window.
     */
    private DownloadWorker findLaggingWorker(long windowStart, long now, long threshold, int minSamples) {
        long minBytes = Long.MAX_VALUE;
        DownloadWorker lagging = null;
        int sampleCount = 0;
        for (DownloadWorker w : workers) {
            if (w.readStartTime <= 0) continue;
            sampleCount++;
            if (w.readStartTime >= windowStart) continue;
            long bytes = w.computeRange(windowStart, now);
            if (debugEnabled) {
                LogMessages.formatPair("",
                        "",
                        "");
            }
            // A negative range is ignored, so it cannot be picked as the minimum.
            if (bytes >= 0 && bytes < minBytes) {
                minBytes = bytes;
                lagging = w;
            }
        }
        if (lagging == null || sampleCount < minSamples) {
            return null;
        }
        if (minBytes < threshold) {
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + minBytes + StringDecoder.decodeString("") + lagging.index);
            return lagging;
        }
        return null;
    }

    /**
     * Checks a worker's first response and records it. It runs under the dispatcher monitor from
     * onChunkStart. The segment must be unowned or owned by this worker (code 1), and the worker's
     * range must begin at the segment's latest offset (code 5).
     */
    private void acceptResponse(DownloadWorker worker, DownloadSegment segment, DownloadRequestKey target, HttpResponseInfo response) throws BaseException, DownloadStoppedException {
        DownloadWorker locked = segment.progressSource;
        if (locked != null && locked != worker) {
            throw new SegmentException(1,
                    StringDecoder.decodeString(""));
        }
        if (worker.getRangeStart() != segment.getLatestOffset()) {
            throw new SegmentException(5,
                    StringDecoder.decodeString(""));
        }
        // An unaccepted status fails when resuming past offset 0; at offset 0 a plain OK response
        // is still taken.
        if (!response.isResponseCodeAccepted()) {
            if (segment.getLatestOffset() > 0) {
                throw new HttpResponseException(1004, response.responseCode,
                        StringDecoder.decodeString("") + response.responseCode + StringDecoder.decodeString("") + segment);
            }
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + segment.getLatestOffset());
            if (!response.isResponseOk()) {
                throw new HttpResponseException(1004, response.responseCode,
                        StringDecoder.decodeString("") + response.responseCode + StringDecoder.decodeString("") + segment);
            }
        }
        if (target.ephemeral) {
            // Only the first such response is stored and announced; a later one from another key
            // is not validated or stored.
            if (successResponse == null) {
                successResponse = response;
                synchronized (lock) {
                    lock.notify();
                }
                if (callback != null) {
                    callback.onResponseHeaders(target.url, response.connection, segment.getLatestOffset());
                }
                long contentLength = response.getResponseLength();
                // Segments that are open-ended or run past the content length are cut to end at
                // its last byte.
                if (contentLength > 0) {
                    for (DownloadSegment s : segments) {
                        if (s.getEnd() <= 0 || s.getEnd() > contentLength - 1) {
                            s.setEnd(contentLength - 1);
                        }
                    }
                }
            }
        } else {
            // Responses from other keys must agree with the stored reference before they can
            // become the fallback.
            validateResponse(response);
            if (fallbackResponse == null) {
                fallbackResponse = response;
                // The first fallback response supplies the file size when it was unknown.
                if (info.getTotalBytes() <= 0) {
                    long size = response.getResponseLength();
                    Logger2.info(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + size + StringDecoder.decodeString("") + target.url);
                    info.setTotalBytes(size);
                }
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    /**
     * Compares a response with the stored reference. Different lengths throw only when both are
     * positive, and different header values throw only when both are non-empty and differ ignoring
     * case; any other mismatch is only logged.
     */
    private void validateResponse(HttpResponseInfo response) throws BaseException {
        HttpResponseInfo reference = successResponse != null ? successResponse : fallbackResponse;
        if (reference == null) return;

        long sizeA = response.getResponseLength();
        long sizeB = reference.getResponseLength();
        if (sizeA != sizeB) {
            StringBuilder detail = new StringBuilder();
            detail.append(StringDecoder.decodeString(""));
            detail.append(sizeA);
            detail.append(StringDecoder.decodeString(""));
            detail.append(sizeB);
            detail.append(StringDecoder.decodeString(""));
            LogMessages.appendIntWithLabel(detail, response.responseCode, "");
            detail.append(reference.responseCode);
            detail.append(StringDecoder.decodeString(""));
            detail.append(response.getLengthHeader());
            detail.append(StringDecoder.decodeString(""));
            detail.append(reference.getLengthHeader());
            detail.append(StringDecoder.decodeString(""));
            LogMessages.appendStringWithLabel(detail, response.url, "");
            String info = detail.append(reference.url).toString();
            Logger2.error(StringDecoder.decodeString(""), info);
            if (sizeA > 0 && sizeB > 0) {
                throw new BaseException(1074, info);
            }
        }
        String typeA = response.getOtherHeaderField();
        String typeB = reference.getOtherHeaderField();
        if (!TextUtils.equals(typeA, typeB)) {
            String info = LogMessages.concatMessage("", new StringBuilder(), typeA,
                    "", typeB);
            Logger2.error(StringDecoder.decodeString(""), info);
            if (!TextUtils.isEmpty(typeA) && !TextUtils.isEmpty(typeB)) {
                if (!typeA.equalsIgnoreCase(typeB)) {
                    throw new BaseException(1074, info);
                }
            }
        }
    }

    /**
     * Registers a writer for the segment with the segment task, under the monitor, so the task
     * knows every writer that feeds the pool.
     */
    @Override
    public ChunkWriter createChunkReader(DownloadWorker worker, DownloadSegment segment) throws BaseException {
        synchronized (this) {
            SegmentWriter dw = new SegmentWriter(info, pool, segment);
            segmentTask.addWriter(dw);
            return dw.getWriter();
        }
    }

    @Override
    public void onTaskStart(DownloadWorker worker) {
        if (debugEnabled) {
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + worker.index);
        }
    }

    @Override
    public void onTaskReady(DownloadWorker worker, DownloadSegment segment) throws BaseException {
        synchronized (this) {
            assignSegment(worker, segment);
        }
    }

    /**
     * Binds the segment to the worker. A copy from prepareDownload may replace the list entry with
     * the same start. Earlier segments are cut back to end just before it, and its own end is
     * capped at the next active segment. Error codes 1 to 6 report what failed.
     */
    private void assignSegment(DownloadWorker worker, DownloadSegment segment) throws SegmentException {
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + segment);
        // Calling again for the same owner does nothing.
        if (segment.progressSource == worker) {
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + worker + StringDecoder.decodeString("") + segment);
            return;
        }
        if (segment.progressSource != null) {
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + segment + StringDecoder.decodeString("") + segment.progressSource);
            throw new SegmentException(1,
                    StringDecoder.decodeString(""));
        }

        if (worker.getRangeStart() != segment.getLatestOffset()) {
            throw new SegmentException(5,
                    StringDecoder.decodeString(""));
        }
        long segmentStart = segment.getStart();
        int insertedIdx = indexOfStart(segmentStart);
        if (insertedIdx == -1 || segments.get(insertedIdx) == null) {
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + segment + StringDecoder.decodeString("") + insertedIdx);
            throw new SegmentException(2,
                    StringDecoder.decodeString(""));
        }

        DownloadSegment current = segments.get(insertedIdx);
        // A different object with the same start is usually the copy made in prepareDownload; only
        // it can replace the list entry.
        if (current != segment) {
            boolean allowReplace = false;
            if (current.getStart() == segment.getStart()) {
                long leftover = segmentRemaining(current);
                if (leftover > 0) {
                    // Take over a segment starting at the same offset if it is unowned or its owner is far behind.
                    DownloadWorker alpha = current.progressSource;
                    if (alpha == null || leftover < 524288L
                            && (worker.readStartTime - alpha.readStartTime > 1000L
                            && current.getLatestOffset() - segment.getLatestOffset() < leftover / 2)) {
                        if (alpha != null) {
                            LogMessages.begin("")
                                    .append(StringDecoder.decodeString(""))
                                    .append(current)
                                    .toString();
                            alpha.stopTask(true);
                        } else {
                            LogMessages.begin("")
                                    .append(StringDecoder.decodeString(""))
                                    .append(current)
                                    .toString();
                        }
                        // The replacement takes over the entry's end and reference count, so
                        // sharing accounting carries over.
                        segment.setEnd(current.getEnd());
                        segment.setRefCount(current.getRefCount());
                        segments.set(insertedIdx, segment);
                        allowReplace = true;
                    } else {
                        LogMessages.begin("")
                                .append(StringDecoder.decodeString(""))
                                .append(current)
                                .toString();
                    }
                }
            }

            if (!allowReplace) {
                Logger2.error(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + segment
                                + StringDecoder.decodeString("") + current);
                throw new SegmentException(2,
                        StringDecoder.decodeString(""));
            }
        }
        long progress = segment.getProgress();
        long neighborEnd;
        for (int i = insertedIdx - 1; i >= 0; i--) {
            DownloadSegment earlier = segments.get(i);
            long neighborStart = earlier.getEnd();
            // Earlier segments that already end before this start are left alone.
            if (neighborStart > 0 && neighborStart < segmentStart) continue;
            // An unstarted segment whose start an earlier one has already passed is redundant, so
            // it is dropped and code 3 is thrown.
            if (progress <= 0 && earlier.getLatestOffset() > segmentStart) {
                Logger2.error(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + earlier
                                + StringDecoder.decodeString("") + segment);
                segments.remove(segment);
                throw new SegmentException(3,
                        StringDecoder.decodeString(""));
            }
            // An unowned earlier segment is simply cut; the walk goes on to earlier ones until one
            // with progress is found.
            if (earlier.progressSource == null) {
                neighborEnd = segmentStart - 1;
                earlier.setEnd(neighborEnd);
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + earlier);
                if (earlier.getProgress() > 0) {
                    StringDecoder.decodeString("");
                    StringDecoder.decodeString("");
                    break;
                }
            } else {
                DownloadWorker wEarlier = earlier.progressSource;
                neighborEnd = segmentStart - 1;
                // An owned earlier segment needs its worker to accept the new end first, or the
                // cut fails with code 4. Example: a start of 500 makes an owner reading from 300
                // stop at 499.
                if (!wEarlier.seekTo(neighborEnd)) {
                    Logger2.error(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + earlier);
                    throw new SegmentException(4,
                            StringDecoder.decodeString(""));
                }
                earlier.setEnd(neighborEnd);
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + earlier);
                break;
            }
        }
        int segmentsSize = segments.size();
        int i = insertedIdx + 1;
        while (i < segmentsSize) {
            DownloadSegment later = segments.get(i);
            // Only a later segment that has started or has an owner limits this one; unstarted,
            // unowned ones are left for trimOverlaps.
            if (later.getProgress() > 0 || later.progressSource != null) {
                long segmentEnd = segment.getEnd();
                long later2 = later.getStart();
                if (segmentEnd <= 0 || segmentEnd >= later2) {
                    neighborEnd = later2 - 1;
                    segment.setEnd(neighborEnd);
                    Logger2.info(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + neighborEnd + StringDecoder.decodeString("") + later);
                }
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                break;
            }
            i++;
        }
        long sEnd = segment.getEnd();
        // A positive end must not lie before the segment's start or its latest offset, or the
        // binding fails with code 6.
        if (sEnd > 0
                && (segmentStart > sEnd
                || segment.getLatestOffset() > sEnd)) {
            throw new SegmentException(6,
                    StringDecoder.decodeString("") + segment);
        }
        segment.progressSource = worker;
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + segment);
    }

    /**
     * Index of the segment starting exactly at start, or -1. Because the list is sorted, the scan
     * stops once it passes start.
     */
    private int indexOfStart(long start) {
        int foundIdx = -1;
        int size = segments.size();
        for (int i = 0; i < size; i++) {
            DownloadSegment current = segments.get(i);
            if (current.getStart() == start) {
                foundIdx = i;
                break;
            }
            if (current.getStart() > start) {
                break;
            }
        }
        return foundIdx;
    }

    /**
     * Stopping downloads get a CancelledException here before any response is recorded.
     */
    @Override
    public void onChunkStart(DownloadWorker worker, DownloadSegment segment, DownloadRequestKey requestKey, HttpResponseInfo responseInfo) throws BaseException, DownloadStoppedException {
        synchronized (this) {
            if (cancelled || paused) {
                throw new CancelledException(StringDecoder.decodeString(""));
            }
            acceptResponse(worker, segment, requestKey, responseInfo);
            // A worker that starts a chunk is marked not completed again, so allWorkersDone
            // ignores its earlier failures.
            worker.setCompleted(false);
            // The first response can reveal the size, after which fillWorkers can start the full
            // number of workers.
            if (totalBytes <= 0) {
                totalBytes = info.getTotalBytes();
                if (totalBytes <= 0) {
                    totalBytes = responseInfo.getResponseLength();
                }
                fillWorkers();
            } else if (reader.isPreallocationDisabled()) {
                fillWorkers();
            }
        }
    }

    /**
     * Releases the reference taken in prepareDownload.
     */
    @Override
    public void onResponseReceived(DownloadWorker worker, DownloadSegment segment) {
        synchronized (this) {
            segment.release();
        }
    }

    /**
     * Switches to another key on range or precondition errors, on codes 1047, 1074 and 1055 (1074
     * is also the mismatch thrown by validateResponse), or once retries are used up.
     */
    @Override
    public void onChunkRetry(DownloadWorker worker, DownloadRequestKey requestKey, DownloadSegment segment, BaseException e, int retryCount, int maxRetries) {
        boolean needSwitch = DownloadUtils.isRangeOrPreconditionError(e);
        int code = e.getErrorCode();
        if (code == 1047 || code == 1074 || code == 1055) {
            needSwitch = true;
        }
        if (needSwitch || retryCount >= maxRetries) {
            tryAssignKey(worker);
        }
    }

    /**
     * The download fails only when every worker is marked completed; until then, other workers may
     * still finish the file.
     */
    @Override
    public void onChunkFailed(DownloadWorker worker, DownloadRequestKey requestKey, DownloadSegment segment, BaseException exception) {
        synchronized (this) {
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + segment + StringDecoder.decodeString("") + exception);
            worker.setCompleted(true);
            // An error from worker 0 is kept over later ones.
            if (worker.index == 0) {
                lastError = exception;
            }
            if (allWorkersDone()) {
                if (lastError == null) {
                    lastError = exception;
                }
                failed = true;
                fail(lastError);
            }
        }
    }

    /**
     * An empty worker list counts as done.
     */
    private boolean allWorkersDone() {
        for (DownloadWorker w : workers) {
            if (!w.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The total sample and each worker's sample use the same timestamp, so windowed ranges line
     * up.
     */
    private void recordTiming(long now) {
        rangeAccumulator.addRange(info.getCurBytes(), now);
        for (DownloadWorker w : workers) {
            w.recordProgress(now);
        }
    }

    /**
     * Only the owning worker may close a segment: its final offset is saved and the owner is
     * cleared.
     */
    @Override
    public void onChunkComplete(DownloadWorker worker, DownloadSegment segment) {
        synchronized (this) {
            if (segment.progressSource == worker) {
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + segment);
                segment.setLatestOffset(worker.getCurrentOffset());
                segment.progressSource = null;
                worker.commitBytes();
            }
        }
    }

    /**
     * Removes the finished worker. The last worker to finish, or enough bytes collected, ends the
     * wait in execute; in the second case the remaining workers are cancelled.
     */
    @Override
    public void onTaskComplete(DownloadWorker worker) {
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + worker.index);
        synchronized (this) {
            worker.setVerified(true);
            workers.remove(worker);
            trimOverlaps();
            if (workers.isEmpty()) {
                signalDone();
            } else {
                if (hasEnoughBytes()) {
                    StringDecoder.decodeString("");
                    StringDecoder.decodeString("");
                    for (DownloadWorker w : workers) {
                        w.cancel();
                    }
                    signalDone();
                }
            }
        }
    }

    /**
     * An unknown size never counts as enough; otherwise the progress of all segments is compared
     * with the total, and the result is also stored in enoughBytes.
     */
    private boolean hasEnoughBytes() {
        long expected = totalBytes;
        if (expected <= 0) {
            enoughBytes = false;
            return false;
        }
        synchronized (this) {
            long sum = SegmentSums.sumProgress(segments);
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + sum);
            if (sum >= expected) {
                enoughBytes = true;
                return true;
            }
            enoughBytes = false;
            return false;
        }
    }

    /**
     * Stores the error and closes the pool before cancelling workers.
     */
    private void fail(BaseException exception) {
        Logger2.error(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + exception);
        lastError = exception;
        pool.close();
        synchronized (this) {
            for (DownloadWorker w : workers) {
                w.cancel();
            }
        }
    }

    /**
     * The flag is set first, so callbacks that check it stop handing out work while workers are
     * cancelled. The segment task and pool are then shut down.
     */
    public void pause() {
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        paused = true;
        synchronized (this) {
            for (DownloadWorker worker : workers) {
                worker.cancel();
            }
        }
        segmentTask.pause();
        pool.close();
    }

    /**
     * Same sequence as pause, but sets the cancelled flag and cancels the segment task instead of
     * pausing it.
     */
    public void cancel() {
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
        cancelled = true;
        synchronized (this) {
            for (DownloadWorker worker : workers) {
                worker.cancel();
            }
        }
        segmentTask.cancel();
        pool.close();
    }
}
