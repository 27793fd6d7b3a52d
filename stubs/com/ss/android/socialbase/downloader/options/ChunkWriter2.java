/*
 * Stand-in for the download library's queueing writer (not served): a segment filled for a file segment is marked
 * with that segment's writer and queued in the pool, whose writer thread writes it.
 */
package com.ss.android.socialbase.downloader.options;

import java.io.IOException;

public class ChunkWriter2 implements ChunkWriter {
    public final SegmentPool pool;
    public final ChunkWriter target;

    public ChunkWriter2(SegmentPool pool, ChunkWriter target) {
        this.pool = pool;
        this.target = target;
    }

    @Override
    public void write(BufferSegment segment) throws IOException {
        segment.writer = target;
        pool.write(segment);
    }
}
