/*
 * Stand-in for the file-hash library's SeekableSource (not served): a readable source with a size that can be read
 * from any offset, as RandomAccessFileSource implements it.
 */
package com.ss.android.filehash;

import java.io.IOException;

public interface SeekableSource {
    long size() throws IOException;

    void close() throws IOException;

    int read(byte[] data, int offset, int size) throws IOException;

    void seek(long offset, long fileSize) throws IOException;
}
