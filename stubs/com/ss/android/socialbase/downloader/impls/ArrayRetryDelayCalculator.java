/*
 * Stand-in for the download library's ArrayRetryDelayCalculator (not served): the delays before each retry, given as
 * a comma separated list of milliseconds; the last one stands for any later retry, and an empty list means none.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;

import java.util.ArrayList;
import java.util.List;

public class ArrayRetryDelayCalculator implements RetryDelayCalculator {
    public final List<Long> delays = new ArrayList<>();

    public ArrayRetryDelayCalculator(String delayArray) {
        if (delayArray == null) {
            return;
        }
        for (String part : delayArray.split(",")) {
            try {
                delays.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public long calculateDelay(int retryIndex, int totalRetries) {
        if (delays.isEmpty()) {
            return 0;
        }
        return delays.get(Math.max(0, Math.min(retryIndex, delays.size() - 1)));
    }
}
