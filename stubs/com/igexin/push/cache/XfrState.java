/*
 * Stand-in for the Getui push SDK's connection-channel state (com.igexin.push.cache.XfrState), which no registry serves:
 * the phase, the host records in probing order and their timestamps; the channels to the push servers are not rebuilt.
 */
package com.igexin.push.cache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class XfrState {
    public static final String TAG = XfrState.class.getSimpleName();

    public final Object orderLock = new Object();
    public final List<HostRecord> ordering = new ArrayList<>();
    public final Comparator<HostRecord> orderComparator = (a, b) -> a.getHost().compareTo(b.getHost());
    public final AtomicBoolean flagged = new AtomicBoolean();
    public volatile Phase phase = Phase.PENDING;
    public volatile boolean primary;
    public volatile boolean active;
    public int retries;
    public long firstSeen;
    public long lastSeen;
    public int cursor;

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public void setHosts(List<HostRecord> hosts) {
        synchronized (orderLock) {
            ordering.clear();
            if (hosts != null) {
                ordering.addAll(hosts);
            }
            cursor = 0;
        }
    }

    public void applyItems(List<HostRecord> records) {
        setHosts(records);
    }

    public void setActive() {
        active = true;
    }

    public void setIdle() {
        active = false;
    }

    public void check() {
        lastSeen = System.currentTimeMillis();
    }

    public void refresh() {
        cursor = 0;
    }

    public void start() {
        if (firstSeen == 0L) {
            firstSeen = System.currentTimeMillis();
        }
        active = true;
    }

    public void stop() {
        active = false;
    }

    public void flush() {
        lastSeen = System.currentTimeMillis();
    }

    public void updateXfrStates(List<XfrEntry> entries) {
        long now = System.currentTimeMillis();
        synchronized (orderLock) {
            for (XfrEntry entry : entries) {
                if (entry.expireTime > 0 && entry.expireTime < now) {
                    ordering.removeIf(record -> entry.key != null && entry.key.equals(record.getHost()));
                }
            }
        }
    }

    public static final class XfrEntry {
        public String key;
        public long expireTime;
    }

    public static final class Phase {
        public static final Phase PENDING = new Phase(0);
        public static final Phase READY = new Phase(1);
        public final int code;

        private Phase(int code) {
            this.code = code;
        }

        public static Phase fromCode(int code) {
            return code == READY.code ? READY : PENDING;
        }
    }

    public static void updateXfrStates(java.util.ArrayList<com.igexin.push.cache.XfrState.XfrEntry> p0) {
    }

}
