/*
 * Stand-in for the download library's RangeAccumulator (not served): samples of a growing byte count over time, from
 * which the growth between two moments is read.
 */
package com.ss.android.socialbase.downloader.util;

import java.util.ArrayList;
import java.util.List;

public class RangeAccumulator {
    public final List<long[]> samples = new ArrayList<>();

    /** Records that the count stood at the given value at the given time. */
    public synchronized void addRange(long value, long timeMillis) {
        samples.add(new long[]{timeMillis, value});
        if (samples.size() > 256) {
            samples.remove(0);
        }
    }

    /** How much the count grew from one moment to another; -1 when nothing was recorded by then. */
    public synchronized long computeRange(long fromMillis, long toMillis) {
        long[] start = null;
        long[] end = null;
        for (long[] sample : samples) {
            if (sample[0] <= fromMillis || start == null) {
                start = sample;
            }
            if (sample[0] <= toMillis) {
                end = sample;
            }
        }
        return start == null || end == null ? -1 : Math.max(0, end[1] - start[1]);
    }
}
