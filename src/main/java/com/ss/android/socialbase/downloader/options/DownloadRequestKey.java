/*
 * Identifies one download request by its url, optional target path and ephemeral flag, and carries
 * that request's runtime state: the workers attached to it, an attempt counter, an active flag and
 * a byte counter. Equality and hashing use only a string built once from url, path and ephemeral,
 * so two instances with the same three values are equal even when their workers or counters
 * differ. Worker and attempt methods lock on the instance, while the byte counter is an AtomicLong
 * and is updated without that lock.
 */
package com.ss.android.socialbase.downloader.options;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadRequestKey {
    public final String url;
    public final String path;
    public final String directory;
    /**
     * True only through the url-and-flag constructor; the path constructor always sets false.
     */
    public final boolean ephemeral;
    /**
     * Guarded by the instance monitor through the synchronized methods below.
     */
    public final List<DownloadWorker> listeners = new ArrayList<>();
    public final AtomicLong downloadedBytes = new AtomicLong();
    public int attemptCount;
    public boolean active;

    /**
     * Zero means the hash has not been computed yet.
     */
    public int cachedHash;
    public String cachedKey;

    /**
     * Requests made this way have no path, so both path and directory stay null.
     */
    public DownloadRequestKey(String url, boolean ephemeral) {
        this.url = url;
        this.ephemeral = ephemeral;
        this.path = null;
        this.directory = null;
    }

    public DownloadRequestKey(String url, String path) {
        this.url = url;
        this.ephemeral = false;
        this.path = path;
        // Directory is derived from path at construction and never recomputed.
        this.directory = extractParentPath(path);
    }

    /**
     * Returns everything before the last occurrence of the separator string, or null when the path
     * is null or empty, the separator is absent (index -1), or it sits at index 0.
     */
    private String extractParentPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                int separator = path.lastIndexOf(StringDecoder.decodeString(""));
                if (separator > 0 && separator < path.length()) {
                    return path.substring(0, separator);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    // Identity string used by equals and hashCode, built once.
    private String buildKey() {
        if (cachedKey == null) {
            StringBuilder sb = new StringBuilder();
            LogMessages.appendString(sb, url, "");
            // A null path is appended as an empty string, so a key with a null path equals one
            // with an empty path when url and ephemeral also match.
            LogMessages.appendString(sb, path != null ? path : "", "");
            sb.append(ephemeral);
            cachedKey = sb.toString();
        }
        return cachedKey;
    }

    /**
     * No duplicate check: adding the same worker twice counts it twice in getListenerCount.
     */
    public synchronized void addListener(DownloadWorker worker) {
        listeners.add(worker);
    }

    public synchronized void removeListener(DownloadWorker worker) {
        try {
            // ArrayList.remove drops only the first equal entry.
            listeners.remove(worker);
        } catch (Throwable ignored) {
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public synchronized void startAttempt() {
        // Counts every start; nothing here resets the count, and only deactivate clears the flag.
        attemptCount++;
        active = true;
    }

    public synchronized void deactivate() {
        active = false;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public void addBytes(long bytes) {
        downloadedBytes.addAndGet(bytes);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadRequestKey)) {
            return false;
        }
        // Only the identity strings are compared, so workers, attempts and bytes play no part in
        // equality.
        return buildKey().equals(((DownloadRequestKey) o).buildKey());
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            cachedHash = buildKey().hashCode();
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        // Unlike equals, the text also shows directory, attempt count and active state.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(""));
        LogMessages.appendQuoted(sb, url, '\'', "");
        LogMessages.appendQuoted(sb, path, '\'', "");
        LogMessages.appendQuoted(sb, directory, '\'', "");
        LogMessages.appendBoolean(sb, ephemeral, "");
        LogMessages.appendInt(sb, attemptCount, "");
        sb.append(active);
        sb.append('}');
        return sb.toString();
    }
}
