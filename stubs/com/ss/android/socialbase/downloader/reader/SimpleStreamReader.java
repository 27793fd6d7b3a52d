/*
 * Stand-in for the download library's SimpleStreamReader (not served): reads a stream on the calling thread into one
 * reused segment.
 */
package com.ss.android.socialbase.downloader.reader;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.options.BufferSegment;
import com.ss.android.socialbase.downloader.options.CancelledException;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class SimpleStreamReader implements SegmentSupplier {
    public final InputStream source;
    public final BufferSegment segment;
    public volatile boolean cancelled;

    public SimpleStreamReader(InputStream source, int bufferSize) {
        this.source = source;
        this.segment = new BufferSegment(bufferSize);
    }

    @Override
    public BufferSegment take() throws BaseException {
        if (cancelled) {
            throw new CancelledException("");
        }
        try {
            segment.length = source.read(segment.buffer);
        } catch (IOException e) {
            DownloadUtils.throwAsDownloadException(e, "");
        }
        return segment;
    }

    @Override
    public void release(BufferSegment segment) {
    }

    @Override
    public void cancel() {
        cancelled = true;
        DownloadUtils.closeQuietly(new Closeable[]{source});
    }
}
