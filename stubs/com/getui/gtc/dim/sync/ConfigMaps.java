/* Stand-in for the Getui GTC device-info module (com.getui.gtc.dim.sync), which no registry serves: shared config values and their lock. */
package com.getui.gtc.dim.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class ConfigMaps {
    public static final Map<String, String> values = new ConcurrentHashMap<>();
    public static final Map<String, String> lowerCaseValues = new ConcurrentHashMap<>();
    private static final ReentrantLock LOCK = new ReentrantLock();
    private static final Condition CONDITION = LOCK.newCondition();

    private ConfigMaps() {
    }

    public static ReentrantLock getLock() {
        return LOCK;
    }

    public static Condition getCondition() {
        return CONDITION;
    }
}
