/*
 * Stand-in for the download library's segment sums (not served): the bytes the segments of a download hold.
 */
package com.ss.android.socialbase.downloader.options;

import java.util.List;

public final class SegmentSums {
    private SegmentSums() {
    }

    /** Bytes written into the segments, each counted up to its end. */
    public static long sumBytes(List<DownloadSegment> segments) {
        long total = 0;
        for (DownloadSegment segment : segments) {
            total += segment.getCurrentOffset() - segment.getStart();
        }
        return total;
    }

    /** Bytes the segments' writers have taken in. */
    public static long sumProgress(List<DownloadSegment> segments) {
        long total = 0;
        for (DownloadSegment segment : segments) {
            total += segment.getProgress();
        }
        return total;
    }
}
