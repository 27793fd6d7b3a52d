/*
 * Pipelines an InputStream through a task on the shared read executor: the task fills segments and
 * queues them as ready, and the consumer pulls them with take and hands them back with release.
 * Each side keeps a private cache of the chain it last detached and takes the other side's queue
 * whole under its lock, so locking happens roughly once per batch. A segment whose length is -1
 * marks end of stream. After that, or after cancel or a read error, take raises a BaseException
 * once the ready queue is empty.
 */
package com.ss.android.socialbase.downloader.reader;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.options.BufferSegment;
import com.ss.android.socialbase.downloader.options.CancelledException;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import app.text.StringDecoder;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * Reads an input stream on a background thread into a bounded number of reusable segments.
 */
public class BufferedStreamReader implements SegmentSupplier {

    public final InputStream source;
    public final int segmentSize;
    public final int maxSegments;
    public final Object freeLock = new Object();
    /**
     * Consumer-side cache of ready segments, unsynchronized, so take must stay on one thread.
     */
    public BufferSegment recycledHead;
    public BufferSegment freeHead;
    /**
     * Queue of segments returned through release, guarded by freeLock and drained whole by
     * obtainSegment.
     */
    public BufferSegment filledHead;
    public BufferSegment filledTail;
    public int allocated;
    public final Object readyLock = new Object();
    public BufferSegment readyHead;
    public BufferSegment readyTail;
    // Set once the reader thread has stopped, on end of stream or on error
    public volatile boolean failed;
    public volatile boolean cancelled;
    public volatile Throwable failure;
    public volatile Future readTask;
    public final Runnable readLoop = new Runnable() {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(10);
            try {
                int count;
                do {
                    BufferSegment segment = obtainSegment();
                    // The final read stores -1, and that segment is still queued so the consumer
                    // sees end of stream before the loop exits.
                    segment.length = source.read(segment.buffer);
                    enqueueReady(segment);
                    count = segment.length;
                } while (count != -1);
            } catch (Throwable ex) {
                failure = ex;
                ex.printStackTrace();
            } finally {
                // Runs on normal end as well as on errors, and setting failed under readyLock
                // before notifying wakes a take blocked on an empty queue.
                synchronized (readyLock) {
                    failed = true;
                    readyLock.notify();
                }
                DownloadUtils.closeQuietly(new Closeable[]{source});
            }
        }
    };

    public BufferedStreamReader(InputStream source, int segmentSize, int capacity) throws Throwable {
        this.source = source;
        this.segmentSize = segmentSize;
        // Capacity is clamped to 1..64, so 0 becomes 1 and 100 becomes 64.
        if (capacity < 1) {
            capacity = 1;
        } else if (capacity > 64) {
            capacity = 64;
        }
        this.maxSegments = capacity;
        // Reading begins inside the constructor, before the caller holds the object.
        startReader();
    }

    private BufferSegment obtainSegment() throws CancelledException, InterruptedException {
        BufferSegment head = freeHead;
        if (head != null) {
            // cancelled is checked even on the cached path, so a cancel is noticed before the next
            // read.
            if (cancelled) throw new CancelledException("");
            freeHead = head.next;
            head.next = null;
            return head;
        }
        synchronized (freeLock) {
            if (cancelled) throw new CancelledException("");
            head = filledHead;
            // New segments are made only while none has been released and fewer than maxSegments
            // exist; after that the reader blocks until release supplies one.
            if (head == null && allocated < maxSegments) {
                allocated++;
                return new BufferSegment(segmentSize);
            }
            while (head == null) {
                freeLock.wait();
                if (cancelled) throw new CancelledException("");
                head = filledHead;
            }
            freeHead = head.next;
            filledHead = filledTail = null;
            head.next = null;
            return head;
        }
    }

    @Override
    public BufferSegment take() throws BaseException, InterruptedException {
        BufferSegment head = recycledHead;
        if (head != null) {
            recycledHead = head.next;
            head.next = null;
            return head;
        }
        synchronized (readyLock) {
            head = readyHead;
            if (head == null) {
                while (true) {
                    // failed is checked only when nothing is ready, so every queued segment is
                    // delivered before an error is raised.
                    if (failed) throwReadError();
                    readyLock.wait();
                    head = readyHead;
                    if (head != null) break;
                }
            }
            recycledHead = head.next;
            readyHead = readyTail = null;
            head.next = null;
            return head;
        }
    }

    private void throwReadError() throws BaseException {
        Throwable error = failure;
        // A CancelledException can only come from obtainSegment after cancel and maps to code
        // 1068, while other errors are converted by DownloadUtils.
        if (error != null) {
            if (error instanceof CancelledException) {
                throw new BaseException(1068, StringDecoder.decode(""));
            }
            DownloadUtils.throwAsDownloadException(error, StringDecoder.decode(""));
        }
        // Reached when no failure was recorded, as after a normal end of stream.
        throw new BaseException(1069, StringDecoder.decode(""));
    }

    private void startReader() throws Throwable {
        readTask = DownloadManager.getReadExecutor().submit(readLoop);
    }

    @Override
    public void release(BufferSegment segment) {
        enqueueFree(segment);
    }

    @Override
    public void cancel() {
        // Setting cancelled under freeLock and notifying wakes a reader waiting in obtainSegment,
        // which then throws CancelledException.
        synchronized (freeLock) {
            cancelled = true;
            freeLock.notify();
        }
        Future task = readTask;
        if (task != null) {
            try {
                // Interrupts the reader thread, ending any wait in obtainSegment, and any
                // exception from cancelling is ignored.
                task.cancel(true);
            } catch (Throwable ignored) {
            }
            readTask = null;
        }
    }

    private void enqueueFree(BufferSegment segment) {
        synchronized (freeLock) {
            BufferSegment tail = filledTail;
            if (tail == null) {
                filledTail = segment;
                filledHead = segment;
                // Notifies only when the queue was empty, matching obtainSegment, which waits only
                // then and takes the whole chain.
                freeLock.notify();
            } else {
                tail.next = segment;
                filledTail = segment;
            }
        }
    }

    private void enqueueReady(BufferSegment segment) {
        synchronized (readyLock) {
            BufferSegment tail = readyTail;
            if (tail == null) {
                readyTail = segment;
                readyHead = segment;
                readyLock.notify();
            } else {
                tail.next = segment;
                readyTail = segment;
            }
        }
    }
}
