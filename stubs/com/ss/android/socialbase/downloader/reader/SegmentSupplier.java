/*
 * Stand-in for the download library's SegmentSupplier (not served): reads a stream into segments; a taken segment is
 * handed back once written.
 */
package com.ss.android.socialbase.downloader.reader;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.options.BufferSegment;

public interface SegmentSupplier {
    BufferSegment take() throws BaseException, InterruptedException;

    void release(BufferSegment segment);

    void cancel();
}
