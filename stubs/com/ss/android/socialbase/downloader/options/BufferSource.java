/*
 * Stand-in for the download library's BufferSource (not served): hands out the segments that were filled, in order.
 */
package com.ss.android.socialbase.downloader.options;

public interface BufferSource {
    BufferSegment takeFilled() throws CancelledException, InterruptedException;
}
