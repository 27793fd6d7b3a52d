/*
 * Stand-in for the download library's BufferSegment (not served): one reusable read buffer, the count of bytes it
 * holds (-1 at the end of the stream), the writer that takes it and the next segment of its queue.
 */
package com.ss.android.socialbase.downloader.options;

public class BufferSegment {
    public final byte[] buffer;
    public int length;
    public ChunkWriter writer;
    public BufferSegment next;

    public BufferSegment(int size) {
        this.buffer = new byte[size];
    }
}
