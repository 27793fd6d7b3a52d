/*
 * Recycles fixed-size buffer segments between a producer and a consumer, with each queue guarded
 * by its own lock. A producer takes an empty segment with obtainIdle, fills it and hands it over
 * with write. The consumer drains it with takeFilled and gives it back with returnIdle. New
 * segments are created lazily until maxSegments exist, after which obtainIdle blocks for a
 * returned one, and close wakes every waiter so blocked calls end with CancelledException.
 */
package com.ss.android.socialbase.downloader.options;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

/**
 * Bounded pool of segments with an idle queue and a filled queue.
 */
public class SegmentPool implements BufferPool, BufferSource, ChunkWriter {

    public final Object idleLock = new Object();
    /**
     * Holds the rest of the last chain detached by takeFilled and is read and written without a
     * lock, so only one thread may call takeFilled.
     */
    public BufferSegment cachedHead;
    public BufferSegment idleHead;
    public BufferSegment idleTail;
    public int allocated;
    public final Object filledLock = new Object();
    public BufferSegment filledHead;
    public BufferSegment filledTail;
    public final int maxSegments;
    public final int segmentSize;
    public volatile boolean closed;

    /**
     * Both values are raised to minimums, so new SegmentPool(10, 4096) ends up with 64 segments of
     * 8192 bytes.
     */
    public SegmentPool(int count, int size) {
        if (size < 8192) {
            size = 8192;
        }
        if (count < 64) {
            count = 64;
        }
        this.maxSegments = count;
        this.segmentSize = size;
    }

    @NonNull
    @Override
    public BufferSegment obtainIdle() throws CancelledException, InterruptedException {
        synchronized (idleLock) {
            if (closed) throw new CancelledException(StringDecoder.decode(""));
            BufferSegment seg = idleHead;
            if (seg == null) {
                if (allocated < maxSegments) {
                    allocated++;
                    return new BufferSegment(segmentSize);
                }
                do {
                    idleLock.wait();
                    if (closed) throw new CancelledException(StringDecoder.decode(""));
                    seg = idleHead;
                } while (seg == null);
            }
            idleHead = seg.next;
            if (seg == idleTail) {
                idleTail = null;
            }
            seg.next = null;
            return seg;
        }
    }

    @Override
    public void returnIdle(@NonNull BufferSegment segment) {
        synchronized (idleLock) {
            BufferSegment tail = idleTail;
            if (tail == null) {
                idleTail = segment;
                idleHead = segment;
            } else {
                tail.next = segment;
                idleTail = segment;
            }
            // One notify suffices because each returned segment can satisfy one waiting
            // obtainIdle.
            idleLock.notify();
        }
    }

    @Override
    public void write(@NonNull BufferSegment segment) {
        synchronized (filledLock) {
            BufferSegment prev = filledTail;
            if (prev == null) {
                filledTail = segment;
                filledHead = segment;
                // Notifies only when the queue goes from empty to non-empty, since takeFilled
                // waits only on an empty queue and takes everything at once.
                filledLock.notify();
            } else {
                prev.next = segment;
                filledTail = segment;
            }
        }
    }

    @NonNull
    @Override
    public BufferSegment takeFilled() throws CancelledException, InterruptedException {
        BufferSegment seg = cachedHead;
        if (seg != null) {
            cachedHead = seg.next;
            seg.next = null;
            return seg;
        }
        synchronized (filledLock) {
            seg = filledHead;
            while (true) {
                if (seg != null) break;
                // closed is checked only when nothing is queued, so segments written before close
                // are still handed out.
                if (closed) throw new CancelledException(StringDecoder.decode(""));
                filledLock.wait();
                seg = filledHead;
            }
            // Detaches the whole queue in one step, so later calls are served from cachedHead
            // without locking.
            cachedHead = seg.next;
            filledTail = null;
            filledHead = null;
            seg.next = null;
            return seg;
        }
    }

    public void close() {
        closed = true;
        synchronized (idleLock) {
            idleLock.notifyAll();
        }
        synchronized (filledLock) {
            filledLock.notifyAll();
        }
    }
}
