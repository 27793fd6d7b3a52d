/* Stand-in for the Getui push SDK's internal class (com.igexin.push.cache.XfrState), which no registry serves. */
package com.igexin.push.cache;

public class XfrState {

    public static class XfrEntry {
    
    public String key;

    public Object expireTime;
}

    public static class Phase {
    
    public Object code;

    public static Object PENDING;

    public static Object READY;

    public static Object fromCode(int p0) {
        return null;
    }
}

    public Object retries;

    public Object firstSeen;

    public Object lastSeen;

    public XfrState.Phase phase;

    public Object flagged;

    public Object orderLock;

    public Object cursor;

    public Object ordering;

    public Object orderComparator;

    public static Object TAG;

    public boolean primary;

    public void setHosts(Object p0) {
    }

    public void applyItems(java.util.List<com.igexin.push.cache.HostRecord> p0) {
    }

    public static void setActive() {
    }

    public static void setIdle() {
    }

    public Object flush() {
        return null;
    }

    public static void check() {
    }

    public static void refresh() {
    }

    public void stop() {
    }

    public Object start() {
        return null;
    }

    public static void updateXfrStates(java.util.ArrayList<com.igexin.push.cache.XfrState.XfrEntry> p0) {
    }

    public void setPhase(Object p0) {
    }
}
