/*
 * Downloads byte ranges of one download on a worker thread, pulling segments from the scheduler
 * until it hands out no more. run asks for a segment, downloadSegment connects with range headers
 * through connect, and readSegment streams pooled buffers into a ChunkWriter, trimming at the
 * range end and applying pending seeks. Failed attempts are retried up to maxRetries, plus one
 * extra round after an SSL error when the DownloadInfo allows it; a SegmentException escapes to
 * run, which moves on to the next segment up to 50 times. Other threads steer the worker through
 * cancel, stopTask, seekTo and switchTarget, which set volatile flags and close the connection.
 * Progress is shared through downloadedOffset, read and reset under the scheduler's monitor.
 */
package com.ss.android.socialbase.downloader.options;

import android.text.TextUtils;
import android.util.Log;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadCodeException;
import com.ss.android.socialbase.downloader.exception.DownloadStoppedException;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.model.HttpResponseInfo;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpConnectionWrapper;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.util.RangeAccumulator;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DownloadWorker implements Runnable {
    public final DownloadInfo downloadInfo;
    public final BufferPool bufferPool;
    /**
     * Receives every lifecycle callback. Its monitor also guards the byte counters in
     * getSegmentBytes, getTotalBytes and commitBytes, and the seek handling in readSegment.
     */
    public final DownloadListener scheduler;
    public final DownloadSettings downloadStore;
    public final int index;
    /**
     * Segments for which downloadSegment returned true.
     */
    public final List<DownloadSegment> completedSegments = new ArrayList<>();
    /**
     * Bytes already moved out of the live segment by commitBytes; getTotalBytes adds the in-flight
     * bytes to this.
     */
    public volatile long accumulatedBytes;
    public boolean verified;
    /**
     * Set by stopTask and cleared by downloadSegment, which then either retries the segment or
     * throws, depending on exitRequested.
     */
    public volatile boolean interrupted;
    public boolean completed;
    public volatile long connectStartTime;
    public volatile long connectEndTime;
    public volatile long readStartTime;
    public volatile long readEndTime;
    public String currentUrl;
    public String currentIp;
    public HttpResponseInfo connectionInfo;
    public long rangeStart;
    /**
     * End of the range being fetched; zero or less means the end is open.
     */
    public volatile long rangeEnd;
    /**
     * Absolute offset just past the last buffer handed to the writer; -1 means there is nothing
     * uncommitted, either before the first write or after commitBytes.
     */
    public volatile long downloadedOffset = -1L;
    public String connectionId;
    public volatile DownloadSegment currentSegment;
    /**
     * Tells the read loop to check cancellation and seekTarget before its next read.
     */
    public volatile boolean needsRefresh;
    /**
     * Set at most once per segment by tryHttpsFallback; connect rewrites the URL prefix while it
     * is set.
     */
    public boolean httpsFallbackUsed;
    public volatile boolean cancelled;
    public int maxRetries;
    public int currentRetry;
    public Future future;
    public DownloadRequestKey target;
    public HttpConnection connection;
    /**
     * Connect start time of the previous attempt, saved by resetTimes, for the 3000 ms check in
     * connect.
     */
    public long lastStartTime;
    /**
     * Pending new end offset requested by seekTo; 0 means no request.
     */
    public volatile long seekTarget;
    /**
     * Number of successful switchTarget calls, capped at 30.
     */
    public int redirectCount;
    public volatile boolean exitRequested;
    public Thread thread;
    /**
     * Number of SegmentExceptions run has absorbed, capped at 50.
     */
    public int retryCount;
    public RangeAccumulator rangeTracker;
    public BaseException lastException;

    public DownloadWorker(DownloadInfo info, DownloadDispatcher dispatcher, BufferPool bufferPool, DownloadRequestKey target, int index) {
        this.downloadInfo = info;
        this.scheduler = dispatcher;
        this.bufferPool = bufferPool;
        // Per-download settings, looked up by the download id.
        this.downloadStore = DownloadSettings.getForId(info.getId());
        this.target = target;
        this.index = index;
    }

    /**
     * Returns true once the segment is fully read, and false when it is cancelled or the retries
     * are used up. SegmentException is passed up to run.
     */
    private boolean downloadSegment(DownloadSegment task) throws BaseException {
        // Each segment starts with a fresh retry budget, and the SSL fallback becomes available
        // again.
        this.resetRetryState();

        while (true) {
            try {
                this.processSegment(task);
                this.readSegment(task);
                return true;
            } catch (SegmentException segmentError) {
                this.lastException = segmentError;
                throw segmentError;
            } catch (Throwable error) {
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + error + StringDecoder.decodeString("") + this.index + StringDecoder.decodeString("") + this.interrupted + StringDecoder.decodeString("") + this.cancelled);
                // A cancelled worker stops without spending a retry.
                if (this.cancelled) {
                    return false;
                }

                // An interrupt from stopTask is not a real error. Both the flag and the thread's
                // interrupt status are cleared so the next connect or read is not cut short at
                // once.
                if (this.interrupted) {
                    this.interrupted = false;

                    try {
                        Thread.interrupted();
                    } catch (Throwable interruptError) {
                        interruptError.printStackTrace();
                    }

                    // With an exit request the segment is abandoned with code 5; run then asks for
                    // another segment.
                    if (this.exitRequested) {
                        this.exitRequested = false;
                        throw new SegmentException(5, StringDecoder.decodeString(""));
                    }
                    // Interrupted without exit request: try the segment again.
                    continue;
                }

                error.printStackTrace();
                // Other throwables are converted by throwAsDownloadException. If that call does
                // not throw, downloadError stays null and the segment is given up.
                BaseException downloadError = null;
                if (error instanceof BaseException) {
                    downloadError = (BaseException) error;
                } else {
                    try {
                        DownloadUtils.throwAsDownloadException(error, StringDecoder.decodeString(""));
                    } catch (BaseException converted) {
                        downloadError = converted;
                    }
                }

                // handleSegmentError returning true means another attempt of the same segment.
                if (downloadError == null || !this.handleSegmentError(task, downloadError)) {
                    return false;
                }
            } finally {
                // Runs after every attempt, successful or not: it saves the start time and
                // releases the connection.
                this.resetTimes();
            }
        }
    }

    private void processSegment(DownloadSegment task) throws BaseException, DownloadStoppedException {
        // The scheduler is notified only after a connection exists, so onChunkStart gets the new
        // response info.
        this.connect(task);
        this.scheduler.onChunkStart(this, task, this.target, this.connectionInfo);
        this.target.deactivate();
    }

    private void connect(DownloadSegment task) throws BaseException {
        try {
            long startTime = System.currentTimeMillis();
            this.connectEndTime = 0L;
            this.connectStartTime = startTime;

            // Starting at the latest offset lets a retry resume after the bytes already written
            // rather than from the segment start.
            this.rangeStart = task.getLatestOffset();
            this.rangeEnd = task.getEnd();
            // An impossible range is raised as a SegmentException (code 6), so it bypasses the
            // retry logic; e.g. latest offset 1000 with end 999 when the end is known.
            if (this.rangeEnd > 0L && this.rangeStart > this.rangeEnd) {
                throw new SegmentException(6, StringDecoder.decodeString("") + task);
            }

            // A fresh tracker per connection, so recordProgress and computeRange cover only this
            // connection's data.
            this.rangeTracker = new RangeAccumulator();
            List<KeyValuePair> headers = DownloadUtils.buildRangeHeaders(this.downloadInfo.getExtraHeaders(), this.downloadInfo.geteTag(), this.rangeStart, this.rangeEnd);
            // Tags the request with the segment index and this worker's index.
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), String.valueOf(task.getIndex())));
            headers.add(new KeyValuePair(StringDecoder.decodeString(""), String.valueOf(this.index)));
            DownloadUtils.addThrottleHeader(headers, this.downloadInfo);
            DownloadUtils.addTtnetHeader(headers, this.downloadInfo);

            String secon = this.target.url;
            // While the fallback is active, only the first occurrence of the URL prefix is
            // replaced.
            if (this.httpsFallbackUsed && !TextUtils.isEmpty(secon) && secon.startsWith(StringDecoder.decodeString(""))) {
                secon = secon.replaceFirst(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }

            String path = this.target.path;
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + secon + StringDecoder.decodeString("") + path + StringDecoder.decodeString("") + task + StringDecoder.decodeString("") + this.index);
            this.currentUrl = secon;
            this.currentIp = path;
            // The boolean argument is true only when more than 3000 ms have passed since the
            // previous attempt started and the setting is positive. For example, a previous start
            // at 10000 and now 14000 give 4000 > 3000. On the first attempt lastStartTime is 0, so
            // only the setting decides.
            HttpConnection connect = DownloadManager.createConnection(this.downloadInfo.isNeedDefaultHttpServiceBackUp(), this.downloadInfo.getMaxBytes(), secon, path, headers, 0, startTime - this.lastStartTime > 3000L && this.downloadStore.getInt(StringDecoder.decodeString("")) > 0, this.downloadInfo);
            if (connect == null) {
                throw new BaseException(1022, new IOException(StringDecoder.decodeString("")));
            } else {
                // The connection is stored before the cancellation check, so resetTimes still
                // releases it if cancel arrived during connect.
                this.connection = connect;
                this.connectionInfo = new HttpResponseInfo(secon, connect);
                if (this.cancelled) {
                    throw new CancelledException(StringDecoder.decodeString(""));
                }

                if (connect instanceof HttpConnectionWrapper) {
                    this.connectionId = ((HttpConnectionWrapper) connect).getConnectionId();
                }

                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
            }
        } catch (BaseException error) {
            throw error;
        } catch (Throwable error) {
            DownloadUtils.throwAsDownloadException(error, StringDecoder.decodeString(""));
        } finally {
            // connectEndTime is stamped on success and failure alike.
            this.connectEndTime = System.currentTimeMillis();
        }
    }

    private void readSegment(DownloadSegment task) throws BaseException {
        BufferPool host = this.bufferPool;
        this.readStartTime = System.currentTimeMillis();
        // Absolute offset where this read begins; offset then advances from here.
        long startOffset = task.getLatestOffset();
        ChunkWriter writer = null;
        InputStream stream = null;
        BufferSegment buffer = null;
        long offset = startOffset;

        try {
            stream = this.connection.getInputStream();
            if (stream == null) {
                throw new BaseException(1042, new IOException(StringDecoder.decodeString("")));
            }

            long totalLength = this.connectionInfo.getTotalLength();
            // A zero total length is rejected with code 1004. Only a positive length is used as
            // known; any other value leaves the end open.
            if (totalLength == 0L) {
                throw new DownloadCodeException(1004, StringDecoder.decodeString("") + totalLength);
            }

            // The first chunk is read before onTaskReady and before a writer is created, so an
            // empty body fails before the scheduler is told anything.
            buffer = this.readFirstChunk(host, stream);
            if (this.interrupted || this.cancelled) {
                throw new CancelledException(StringDecoder.decodeString(""));
            }

            this.scheduler.onTaskReady(this, task);
            writer = this.scheduler.createChunkReader(this, task);
            long endOffset = task.getEnd();
            // With no segment end, the end is derived from the total length. For example, start
            // 500 and length 1000 give end 1499. An unknown length gives Long.MAX_VALUE.
            if (endOffset <= 0L) {
                if (totalLength > 0L) {
                    endOffset = startOffset + totalLength - 1L;
                } else {
                    endOffset = Long.MAX_VALUE;
                }
            }

            int firstCount = buffer.length;
            offset = startOffset + (long) firstCount;
            // Same trim as in the loop below. With end 1499 (limit 1500), a 300-byte read that
            // reaches 1600 is cut to 300 - 100 = 200 bytes and offset becomes 1500. The early
            // return still sends the end marker from finally.
            if (offset > endOffset) {
                // Trim the chunk so that nothing past the range end is written.
                long limit = endOffset + 1L;
                if (offset > limit) {
                    int trimmed = (int) ((long) firstCount - (offset - limit));
                    if (trimmed > 0 && trimmed < firstCount) {
                        buffer.length = trimmed;
                        offset = limit;
                    }
                }

                this.downloadedOffset = offset;
                writer.write(buffer);
                buffer = null;
                return;
            }

            this.downloadedOffset = offset;
            writer.write(buffer);
            buffer = null;

            while (true) {
                if (this.needsRefresh) {
                    // Locks the same monitor that cancel and stopTask use when they set the flags,
                    // so the check sees a consistent pair.
                    synchronized (this) {
                        this.needsRefresh = false;
                        if (this.interrupted || this.cancelled) {
                            throw new CancelledException(StringDecoder.decodeString(""));
                        }
                    }

                    DownloadListener listener = this.scheduler;
                    // The seek is applied under the scheduler's monitor, the same lock that guards
                    // byte counting.
                    synchronized (listener) {
                        if (this.seekTarget != 0L) {
                            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + endOffset + StringDecoder.decodeString("") + this.seekTarget + StringDecoder.decodeString("") + task);
                            // If the new end is already passed, downloadedOffset is clamped to end
                            // + 1 and reading stops. For example, offset 2000 and new end 1499
                            // clamp to 1500 and log an overflow of 500.
                            endOffset = this.takeSeekTarget();
                            if (offset > endOffset) {
                                long limit = endOffset + 1L;
                                long overflow = offset - limit;
                                if (overflow > 0L) {
                                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + overflow);
                                }

                                this.downloadedOffset = limit;
                                offset = limit;
                                break;
                            }
                        }
                    }
                }

                // Each read takes a pooled buffer, and ownership passes to the writer on write;
                // buffer is nulled so finally does not return it a second time.
                buffer = host.obtainIdle();
                int read = stream.read(buffer.buffer);
                buffer.length = read;
                // A length of -1 written to the writer is the end marker. writer is nulled so
                // finally does not send a second one.
                if (read == -1) {
                    writer.write(buffer);
                    buffer = null;
                    writer = null;
                    break;
                }

                offset += (long) read;
                if (offset > endOffset) {
                    long limit = endOffset + 1L;
                    if (offset > limit) {
                        int trimmed = (int) ((long) read - (offset - limit));
                        if (trimmed > 0 && trimmed < read) {
                            buffer.length = trimmed;
                            offset = limit;
                        }
                    }

                    this.downloadedOffset = offset;
                    writer.write(buffer);
                    buffer = null;
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (offset - startOffset) + StringDecoder.decodeString("") + this.target.url);
                    break;
                }

                this.downloadedOffset = offset;
                writer.write(buffer);
                buffer = null;
            }

            // Success when the end is open or the data reached past it. A stream that ends early
            // on a known range fails with code 1051.
            if (endOffset <= 0L || endOffset == Long.MAX_VALUE || offset > endOffset) {
                return;
            }

            throw new BaseException(1051, String.format(StringDecoder.decodeString(""), startOffset, endOffset, offset, startOffset));
        } catch (BaseException error) {
            // Recorded so the speed report in finally and the log in run can see it.
            this.lastException = error;
            throw error;
        } catch (Throwable error) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + error + StringDecoder.decodeString("") + Log.getStackTraceString(error));
            error.printStackTrace();

            try {
                DownloadUtils.throwAsDownloadException(error, StringDecoder.decodeString(""));
            } catch (BaseException converted) {
                this.lastException = converted;
                throw converted;
            }
        } finally {
            // Closes the stream, then sends the end marker when none has been sent yet, which is
            // the case after the trim paths and after errors.
            DownloadUtils.closeQuietly(new Closeable[]{stream});
            if (writer != null) {
                // Signal the end of this chunk to the writer.
                try {
                    if (buffer == null) {
                        buffer = host.obtainIdle();
                    }

                    buffer.length = -1;
                    writer.write(buffer);
                    buffer = null;
                } catch (Throwable ignored) {
                }
            }

            // A buffer that was obtained but never handed over goes back to the pool.
            if (buffer != null) {
                host.returnIdle(buffer);
            }

            this.readEndTime = System.currentTimeMillis();
            // Speed is reported only when bytes were read, with the elapsed milliseconds converted
            // to nanoseconds.
            if (offset > startOffset) {
                DownloadMonitorHelper.reportDownloadSpeedBrief(this.downloadStore, this.downloadInfo, this.currentUrl, this.currentIp, this.connectionId, this.cancelled || this.interrupted, this.connection, this.lastException, offset - startOffset, TimeUnit.MILLISECONDS.toNanos(this.readEndTime - this.readStartTime));
            }

            // Called on every exit, including errors.
            this.scheduler.onChunkComplete(this, task);
        }
    }

    private void resetTimes() {
        // Saves this attempt's start before it is cleared; connect compares against it.
        this.lastStartTime = this.connectStartTime;
        this.connectStartTime = -1L;
        this.connectEndTime = -1L;
        this.readStartTime = -1L;
        this.readEndTime = -1L;
        this.closeConnection();
    }

    /**
     * Also called from other threads by cancel and stopTask to break a blocking read. Failures are
     * ignored.
     */
    private void closeConnection() {
        HttpConnection current;
        if ((current = this.connection) != null) {
            try {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.index);
                current.release();
                current.cancel();
            } catch (Throwable ignored) {
            }
        }
    }

    private void resetRetryState() {
        this.httpsFallbackUsed = false;
        this.resetRetryCount();
    }

    private void resetRetryCount() {
        // The limit depends on the target's ephemeral flag: getRetryCount when it is set,
        // getBackUpUrlRetryCount otherwise.
        this.maxRetries = this.target.ephemeral ? this.downloadInfo.getRetryCount() : this.downloadInfo.getBackUpUrlRetryCount();
        this.currentRetry = 0;
    }

    /**
     * Consumes the pending seek. A non-positive value becomes Long.MAX_VALUE, which opens the end.
     */
    private long takeSeekTarget() {
        long target = this.seekTarget;
        this.seekTarget = 0L;
        if (target <= 0L) {
            target = Long.MAX_VALUE;
        }

        return target;
    }

    /**
     * The flags are set under the worker's lock so the read loop sees them at its next refresh
     * check. The future is cleared first, so it is cancelled, with interruption, only once.
     */
    public void cancel() {
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.index);
        synchronized (this) {
            this.cancelled = true;
            this.needsRefresh = true;
        }

        this.closeConnection();
        Future pending;
        if ((pending = this.future) != null) {
            this.future = null;

            try {
                pending.cancel(true);
            } catch (Throwable error) {
                error.printStackTrace();
            }

        }
    }

    /**
     * Interrupts without an exit request, so downloadSegment reconnects the same segment instead
     * of abandoning it.
     */
    public void pause() {
        this.stopTask(false);
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public long getRangeStart() {
        return this.rangeStart;
    }

    @Override
    public void run() {
        // Lowers this thread's scheduling priority.
        android.os.Process.setThreadPriority(10);

        DownloadListener listener;
        try {
            // Kept so stopTask can interrupt this thread.
            this.thread = Thread.currentThread();
            this.scheduler.onTaskStart(this);
            this.target.addListener(this);

            while (true) {
                DownloadSegment segment = this.scheduler.prepareDownload(this, this.target);
                if (segment == null) {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.index);
                    break;
                }

                this.currentSegment = segment;

                try {
                    // On success the segment is recorded and the next one requested; on failure
                    // the worker stops.
                    if (this.downloadSegment(segment)) {
                        this.completedSegments.add(segment);
                        continue;
                    }

                    if (!this.cancelled) {
                        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + segment + StringDecoder.decodeString("") + this.index + StringDecoder.decodeString("") + this.lastException);
                    }
                    break;
                } catch (SegmentException segmentError) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + segmentError);
                    if (this.retryCount >= 50) {
                        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.retryCount + StringDecoder.decodeString("") + this.index);
                        break;
                    }

                    ++this.retryCount;
                } finally {
                    this.currentSegment = null;
                    DownloadListener segmentListener = this.scheduler;
                    segmentListener.onResponseReceived(this, segment);
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        } finally {
            // Always unregisters from the target and reports completion, even after an unexpected
            // throwable.
            try {
                this.target.removeListener(this);
                listener = this.scheduler;
                listener.onTaskComplete(this);
            } catch (Throwable ignored) {
            }

            this.thread = null;
        }

    }

    /**
     * Committed bytes plus in-flight bytes. For example, accumulated 4000, rangeStart 1000 and
     * downloadedOffset 1500 give 4500.
     */
    public long getTotalBytes() {
        synchronized (this.scheduler) {
            return this.accumulatedBytes + this.getSegmentBytes();
        }
    }

    public void setCompleted(boolean complete) {
        this.completed = complete;
    }

    /**
     * Ignored until a connection has created the tracker and an offset has been recorded.
     */
    public void recordProgress(long length) {
        long offset = this.downloadedOffset;
        RangeAccumulator tracker = this.rangeTracker;
        if (offset >= 0L && tracker != null) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            tracker.addRange(offset, length);
        }
    }

    /**
     * Refused after 30 switches. Otherwise the listener registration moves to the new key and the
     * retry budget is reset to the new target's limit.
     */
    public boolean switchTarget(DownloadRequestKey key) {
        if (this.redirectCount >= 30) {
            return false;
        } else {
            ++this.redirectCount;
            DownloadRequestKey previous;
            if ((previous = this.target) != null) {
                previous.removeListener(this);
            }

            key.addListener(this);
            this.target = key;
            this.resetRetryCount();
            return true;
        }
    }

    /**
     * Logs and records the error, then reports to the scheduler with the counts before the
     * increment. It returns true while currentRetry < maxRetries. With maxRetries 3, errors at
     * counts 0, 1 and 2 retry, so there are at most four attempts; the next error tries the
     * fallback and otherwise reports onChunkFailed.
     */
    private boolean handleSegmentError(DownloadSegment segment, BaseException error) {
        String tag = StringDecoder.decodeString("");
        StringBuilder errorInfo = new StringBuilder();
        errorInfo.append(StringDecoder.decodeString(""));
        errorInfo.append(error);
        errorInfo.append(StringDecoder.decodeString(""));
        LogMessages.appendValue(errorInfo, this.currentRetry, "");

        Logger2.error(tag, errorInfo.append(this.maxRetries).toString());
        this.lastException = error;
        this.target.startAttempt();
        this.scheduler.onChunkRetry(this, this.target, segment, error, this.currentRetry, this.maxRetries);

        if (this.currentRetry < this.maxRetries) {
            ++this.currentRetry;
            return true;
        } else if (this.tryHttpsFallback(error)) {
            return true;
        } else {
            this.scheduler.onChunkFailed(this, this.target, segment, error);
            return false;
        }
    }

    /**
     * Bytes downloaded past rangeStart; 0 when the offset is -1 or not past the start. For
     * example, start 1000 and offset 1500 give 500.
     */
    public long getSegmentBytes() {
        long offset;
        synchronized (this.scheduler) {
            offset = this.downloadedOffset;
            long start = this.rangeStart;
            if (start < 0L || offset <= start) {
                return 0L;
            }

            offset -= start;
        }

        return offset;
    }

    /**
     * Grants one extra retry round only for an SSL error on a URL with the given prefix, when
     * isNeedHttpsToHttpRetry is set and the fallback has not been used yet for this segment.
     */
    private boolean tryHttpsFallback(BaseException error) {
        if (!DownloadUtils.isSslError(error)) {
            return false;
        } else {
            String url = this.target.url;
            if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decodeString(""))) {
                if (!this.downloadInfo.isNeedHttpsToHttpRetry()) {
                    return false;
                } else if (this.httpsFallbackUsed) {
                    return false;
                } else {
                    this.httpsFallbackUsed = true;
                    this.resetRetryCount();
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public void setVerified(boolean verify) {
        this.verified = verify;
    }

    /**
     * On end of stream it throws code 1073 and returns the buffer to the pool; if read throws,
     * size stays -1 and the buffer is returned too. Otherwise the caller owns the buffer.
     */
    private BufferSegment readFirstChunk(BufferPool pool, InputStream stream) throws InterruptedException, BaseException, IOException {
        BufferSegment buffer = pool.obtainIdle();

        int size = -1;
        try {
            size = stream.read(buffer.buffer);
            if (size == -1) {
                throw new BaseException(1073, StringDecoder.decodeString(""));
            }
            buffer.length = size;
        } finally {
            if (size == -1) {
                pool.returnIdle(buffer);
            }

        }

        return buffer;
    }

    /**
     * With a known end it rejects non-positive offsets and offsets past the end; e.g. with end
     * 1499, 1600 is refused and 1200 accepted. With an open end any offset is stored, and the read
     * loop takes 0 as no request.
     */
    public boolean seekTo(long offset) {
        long end = this.rangeEnd;
        if (offset <= 0L && end > 0L) {
            return false;
        } else if (offset > end && end > 0L) {
            return false;
        } else {
            this.seekTarget = offset;
            this.needsRefresh = true;
            return true;
        }
    }

    /**
     * Moves in-flight bytes into accumulatedBytes and the target, then resets downloadedOffset to
     * -1 so they are not counted twice. All of this happens under the scheduler's monitor to match
     * getTotalBytes.
     */
    public void commitBytes() {
        DownloadRequestKey key = this.target;

        try {
            synchronized (this.scheduler) {
                long bytes;
                if ((bytes = this.getSegmentBytes()) > 0L) {
                    this.accumulatedBytes += bytes;
                    key.addBytes(bytes);
                }

                this.downloadedOffset = -1L;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * exit decides whether downloadSegment abandons the segment or retries it. Closing the
     * connection and interrupting the thread break a blocked connect or read.
     */
    public void stopTask(boolean exit) {
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.index);
        synchronized (this) {
            this.exitRequested = exit;
            this.interrupted = true;
            this.needsRefresh = true;
        }

        this.closeConnection();
        Thread thrDandler = this.thread;
        if (thrDandler != null) {
            try {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                thrDandler.interrupt();
            } catch (Throwable ignored) {
            }
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    /**
     * Returns -1 until a connection has created the tracker.
     */
    public long computeRange(long offset, long range) {
        RangeAccumulator tracker;
        return (tracker = this.rangeTracker) == null ? -1L : tracker.computeRange(offset, range);
    }

    /**
     * -1 before the first write or after commitBytes.
     */
    public long getCurrentOffset() {
        return this.downloadedOffset;
    }
}
