/*
 * Stand-in for the download library's ChunkStrategy (not served): how many chunks a download of a given length is cut into.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface ChunkStrategy {
    int calculateChunkCount(long totalBytes);
}
