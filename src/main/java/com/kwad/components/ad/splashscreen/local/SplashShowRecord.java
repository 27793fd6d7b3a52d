/*
 * Holds the time and count of splash shows as a JSON model, with -1 marking both fields as unset.
 * isSameDay compares the stored time with another time by formatting both under a shared pattern,
 * and isShownAtLeast checks the count against a threshold.
 */
package com.kwad.components.ad.splashscreen.local;

import com.calralin.json.annotation.KsJson;

import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;

import java.text.SimpleDateFormat;
import java.util.Date;

@KsJson
public class SplashShowRecord extends BaseJsonModel {
    public long showTimeMillis = -1;
    public int showCount = -1;

    public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(""));

    public SplashShowRecord() {
    }

    public SplashShowRecord(long showTimeMillis, int showCount) {
        this.showTimeMillis = showTimeMillis;
        // the count always starts at one
        this.showCount = 1;
    }

    /**
     * An unset count of -1 or a count of 0 never passes, even for a threshold of 0 or less.
     * Example: a count of 2 passes for thresholds up to 2 and fails for 3.
     */
    public final boolean isShownAtLeast(int count) {
        return showCount > 0 && showCount >= count;
    }

    public final boolean isSameDay(long showTimeMillis) {
        // If either time is zero or negative, including the unset -1, the result is false, and
        // callers treat that as a new day.
        if (this.showTimeMillis > 0 && showTimeMillis > 0) {
            try {
                String oldString = dateFormat.format(new Date(this.showTimeMillis));
                String dateString = dateFormat.format(new Date(showTimeMillis));
                return oldString.equals(dateString);
            } catch (Exception e) {
                KsLogger.logStackTrace(e);
            }
        }
        return false;
    }
}
