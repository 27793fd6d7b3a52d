/*
 * Shares 64 KiB read buffers through one static instance so repeated reads can reuse them. acquire
 * and release both lock on the queue, so threads can share the pool, and acquire never returns
 * null because an empty pool allocates a fresh buffer.
 */
package com.huawei.updatesdk.http;

import com.huawei.updatesdk.core.common.support.log.internal.Logger;

import app.text.StringDecoder;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Pool of reusable read buffers; only buffers of {@link #SIZE} bytes are kept, at most {@link #MAX_COUNT}.
 */
public final class BufferPool {
    private static final int MAX_COUNT = 32;
    private static final int SIZE = 65536;
    public static final BufferPool instance = new BufferPool();
    public final Queue<byte[]> buffers = new ArrayDeque<>(0);

    public void release(byte[] bArr) {
        // Buffers of any other length are dropped without notice, as are extras once 32 are
        // queued.
        if (bArr.length == SIZE) {
            synchronized (this.buffers) {
                if (this.buffers.size() < MAX_COUNT && !this.buffers.offer(bArr)) {
                    Logger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }
    }

    public byte[] acquire() {
        byte[] poll;
        synchronized (this.buffers) {
            poll = this.buffers.poll();
        }
        return poll == null ? new byte[SIZE] : poll;
    }

    public static BufferPool getInstance() {
        return instance;
    }
}
