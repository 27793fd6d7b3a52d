/*
 * Tracks one byte range of a download file: a fixed start, an inclusive end that is -1 when the
 * size is unknown, an atomically advanced write offset, and a separately published latest offset
 * that may come live from an attached DownloadWorker. Writers advance current through addBytes,
 * while savers read getCurrentOffset, which caps the value at end + 1. setCurrent and
 * setLatestOffset clamp or reject values so the offsets stay in range. Segments can be copied,
 * written to a reused JSONObject and rebuilt from one, and sorted by start for a debug dump.
 */
package com.ss.android.socialbase.downloader.options;

import static app.text.StringDecoder.decodeString;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogMessages;

public final class DownloadSegment {
    /**
     * Next file offset to write; starts at start and grows by each written chunk length.
     */
    public final AtomicLong current = new AtomicLong();
    public final long start;
    /**
     * Offset published for readers; setLatestOffset only accepts values not below current.
     */
    public volatile long lastKnown;
    /**
     * Inclusive last byte of the range, or -1 when the size is unknown.
     */
    public long end;
    public int index;
    public int refCount = 0;
    /**
     * When set, getLatestOffset prefers this worker's offset if it is past lastKnown.
     */
    public volatile com.ss.android.socialbase.downloader.options.DownloadWorker progressSource;
    /**
     * Reused by toJson so repeated calls update one object instead of allocating a new one.
     */
    public JSONObject cachedJson;

    public DownloadSegment(long s, long e) {
        this.start = s;
        this.current.set(s);
        this.lastKnown = s;
        // A reversed range, e.g. new DownloadSegment(100, 50), is stored with end -1 as if the
        // size were unknown.
        if (e >= s) {
            this.end = e;
        } else {
            this.end = -1L;
        }

    }

    public long getProgress() {
        // Bytes written so far; e.g. start 100 and current 150 give 50.
        return this.current.get() - this.start;
    }

    public long getLength() {
        // Remaining bytes from the latest offset to the inclusive end; start 0, end 99 and latest
        // 40 give 60, and an unknown end gives -1.
        return this.end >= this.start ? this.end - this.getLatestOffset() + 1L : -1L;
    }

    public long getStart() {
        return this.start;
    }

    public long getCurrentOffset() {
        long c = this.current.get();
        // current can run past the range because addBytes does not clamp; e.g. end 99 and current
        // 120 report 100, one past the last byte. The end > 0 test leaves an unknown end uncapped.
        if (this.end > 0L && c > this.end + 1L) {
            c = this.end + 1L;
        }

        return c;
    }

    public long getLatestOffset() {
        // The volatile field is read once so a concurrent change cannot null it between the check
        // and the call.
        com.ss.android.socialbase.downloader.options.DownloadWorker source = this.progressSource;
        if (source != null) {
            long drv = source.getCurrentOffset();
            if (drv > this.lastKnown) {
                return drv;
            }
        }

        return this.lastKnown;
    }

    public long getEnd() {
        return this.end;
    }

    public int getIndex() {
        return this.index;
    }

    public void acquire() {
        ++this.refCount;
    }

    public void release() {
        --this.refCount;
    }

    public int getRefCount() {
        return this.refCount;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = this.cachedJson;
        if (json == null) {
            json = new JSONObject();
            this.cachedJson = json;
        }

        // Writes start, the capped current offset and end, the same three values the JSON
        // constructor reads back.
        json.put(decodeString(""), this.getStart());
        json.put(decodeString(""), this.getCurrentOffset());
        json.put(decodeString(""), this.getEnd());
        return json;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(""));
        LogMessages.appendValue(sb, this.start, "");
        return sb.append(this.current).append(decodeString("")).append(this.getLatestOffset())
                .append(decodeString("")).append(this.end).append('}').toString();
    }

    public void setCurrent(long offset) {
        // Clamps into [start, end + 1]; e.g. with start 100 and end 199, 50 becomes 100 and 300
        // becomes 200.
        if (offset < this.start) {
            offset = this.start;
        }

        if (this.end > 0L && offset > this.end + 1L) {
            offset = this.end + 1L;
        }

        this.current.set(offset);
    }

    public void setEnd(long end) {
        if (end >= this.start) {
            this.end = end;
        } else {
            // An end below start is only logged, except -1, which is accepted to mark the size as
            // unknown.
            LogMessages.newBuilder("").append(decodeString("")).append(end)
                    .append(decodeString("")).append(this).toString();
            if (end == -1L) {
                this.end = end;
            }
        }

    }

    public void addBytes(long n) {
        // Atomic and unclamped; readers see the cap only through getCurrentOffset.
        this.current.addAndGet(n);
    }

    public void setLatestOffset(long offset) {
        if (offset >= this.current.get()) {
            this.lastKnown = offset;
        }

    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static String toDebugString(List<DownloadSegment> segments) {
        if (segments != null && !segments.isEmpty()) {
            // Sorts the caller's list in place by start before printing; a null or empty list
            // gives null.
            Collections.sort(segments, new Comparator<DownloadSegment>() {
                @Override
                public int compare(DownloadSegment s1, DownloadSegment s2) {
                    return Long.compare(s1.getStart(), s2.getStart());
                }
            });
            StringBuilder sb = new StringBuilder();
            for (DownloadSegment segment : segments) {
                sb.append(segment);
                sb.append("\r\n");
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Copies the range, progress and index but not refCount, worker or cached JSON; lastKnown
     * restarts at the copied current offset.
     */
    public DownloadSegment(DownloadSegment other) {
        this.start = other.start;
        this.end = other.end;
        this.current.set(other.current.get());
        this.lastKnown = this.current.get();
        this.index = other.index;
    }

    public DownloadSegment(JSONObject json) {
        this.start = json.optLong(decodeString(""));
        // setEnd runs before setCurrent so the current offset is clamped against the restored end,
        // and lastKnown is then seeded from that capped value.
        this.setEnd(json.optLong(decodeString("")));
        this.setCurrent(json.optLong(decodeString("")));
        this.setLatestOffset(this.getCurrentOffset());
    }
}
