/*
 * Stand-in for the download library's ChunkWriter (not served): takes a filled segment to write.
 */
package com.ss.android.socialbase.downloader.options;

import java.io.IOException;

public interface ChunkWriter {
    void write(BufferSegment segment) throws IOException;
}
