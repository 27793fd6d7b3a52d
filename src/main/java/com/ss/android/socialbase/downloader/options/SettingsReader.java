/*
 * Reads download tuning values from a JSON object, each getter reading one key and applying its
 * own default and lower bound. A range-mode value, defaulting to 2, decides whether
 * multi-threading is on and whether the thread count is capped by the caller's chunk-based limit.
 * The thread count is computed only when updateThreadCount is called and then stored, so
 * getThreadCount returns 0 until that call.
 */
package com.ss.android.socialbase.downloader.options;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import org.json.JSONObject;

public class SettingsReader {

    public final JSONObject json;
    public int threadCount;

    public SettingsReader(JSONObject settings) {
        this.json = settings;
    }

    private int getRangeMode() {
        // With the key absent the mode is 2: multi-threading counts as enabled and single-thread
        // mode as off.
        return json.optInt(StringDecoder.decodeString(""), 2);
    }

    public void updateThreadCount(int requested) {
        threadCount = computeThreadCount(requested);
    }

    public boolean isMultiThreadEnabled() {
        // Modes 1 and 2 both enable multi-threading; zero or negative disables it.
        return getRangeMode() > 0;
    }

    public boolean isSingleThreadMode() {
        return getRangeMode() == 1;
    }

    public int getBufferSizeKb() {
        return json.optInt(StringDecoder.decodeString(""), 512);
    }

    public int getWriteBufferSize() {
        return json.optInt(StringDecoder.decodeString(""), 8192);
    }

    public boolean isPreallocationDisabled() {
        return json.optInt(StringDecoder.decodeString(""), 1) == 0;
    }

    public long getMinChunkSize() {
        // Configured in kilobytes with a 64 KB floor: 32 gives 32768 and is raised to 65536, the
        // default 512 gives 524288.
        long size = json.optInt(StringDecoder.decodeString(""), 512) * 1024L;
        return size < 65536L ? 65536L : size;
    }

    public long getMinSegmentSize() {
        // Configured in megabytes with a 5 MB floor: the default 10 gives 10485760, while 2 is
        // raised to 5242880.
        long size = json.optInt(StringDecoder.decodeString(""), 10) * 1048576L;
        return size < 5242880L ? 5242880L : size;
    }

    public long getSegmentCacheSize() {
        long size = json.optInt(StringDecoder.decodeString(""), 0) * 1048576L;
        // Returns -1 unless the size reaches the minimum chunk size; the default 0 gives 0, below
        // 65536, so -1.
        return size < getMinChunkSize() ? -1 : size;
    }

    public long getRetryDelayMs() {
        long value = json.optInt(StringDecoder.decodeString(""), -1);
        // Values under 2000 become -1, including the default -1.
        return value < 2000L ? -1 : value;
    }

    public long getTimeoutMs() {
        long value = json.optInt(StringDecoder.decodeString(""), -1);
        // Values under 4000 become -1, including the default -1.
        return value < 4000L ? -1 : value;
    }

    public int getPriority() {
        return json.optInt(StringDecoder.decodeString(""), 0);
    }

    public float getSpeedRatio() {
        return (float) json.optDouble(StringDecoder.decodeString(""), 0.0);
    }

    public int getRetryCount() {
        return json.optInt(StringDecoder.decodeString(""), 0);
    }

    public float getSampleRatio() {
        // Clamped to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
        return Math.min(Math.max(0f, (float) json.optDouble(StringDecoder.decodeString(""), 0.0)), 1f);
    }

    // Configured count is capped at 16; non-positive values fall back depending on the range mode.
    private int computeThreadCount(int maxByChunkSize) {
        // Defaults to 4 when the key is absent.
        int requested = json.optInt(StringDecoder.decodeString(""), 4);
        int threads = requested > 16 ? 16 : requested;
        if (threads <= 0) {
            return getRangeMode() > 0 ? maxByChunkSize : 1;
        }
        // With 20 configured and a limit of 3, threads becomes 16; mode 1 returns 3, while mode 2
        // returns 16 and ignores the limit.
        return getRangeMode() == 1 ? Math.min(threads, maxByChunkSize) : threads;
    }

    public int getThreadCount() {
        return threadCount;
    }

    @NonNull
    public static SettingsReader create(@NonNull JSONObject json) {
        return new SettingsReader(json);
    }
}
