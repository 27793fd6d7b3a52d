/*
 * Stand-in for the download library's BufferPool (not served): hands out empty segments and takes them back.
 */
package com.ss.android.socialbase.downloader.options;

public interface BufferPool {
    BufferSegment obtainIdle() throws CancelledException, InterruptedException;

    void returnIdle(BufferSegment segment);
}
