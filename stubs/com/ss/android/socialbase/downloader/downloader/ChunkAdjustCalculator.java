/*
 * Stand-in for the download library's ChunkAdjustCalculator (not served): adjusts a chunk count to the quality of the network.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.NetworkQuality;

public interface ChunkAdjustCalculator {
    int adjustChunkCount(int chunkCount, NetworkQuality quality);
}
