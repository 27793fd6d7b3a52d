/*
 * Records when each CameraState, keyed by its toKeyString, was first seen with its current
 * minLevel, so callers can learn how long it has stayed unchanged. recordAndGetAge handles one
 * item at a time, while updateAll replaces the whole map from a list at most once a minute. Both
 * keep an earlier timestamp only when minLevel matches and reset it to now otherwise. Times come
 * from SystemClock.elapsedRealtime, so changes to the wall clock do not affect them.
 */
package app.map.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * item跟踪
 *
 */
public final class ItemTracker {
    public HashMap<String, CameraState> itemsByKey;
    public long lastUpdate;

    public ItemTracker() {
        this.itemsByKey = new HashMap<>();
        this.lastUpdate = 0;
    }

    public final void updateAll(ArrayList<? extends CameraState> arrayList) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Throttles the rebuild. With lastUpdate at 100000 ms, a call at 150000 ms is ignored and
        // a call at 160000 ms proceeds; a lastUpdate of 0 means no rebuild has run yet.
        if (this.lastUpdate > 0 && elapsedRealtime - this.lastUpdate < 60000) {
            return;
        }
        HashMap<String, CameraState> hashMap = this.itemsByKey;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            CameraState item = arrayList.get(i);
            CameraState tracked = hashMap.get(item.toKeyString());
            // Items with no earlier entry keep whatever timestamp they already carry.
            if (tracked != null) {
                if (tracked.minLevel == item.minLevel) {
                    item.timestamp = tracked.timestamp;
                } else {
                    item.timestamp = elapsedRealtime;
                }
            }
        }
        // Clearing and then refilling drops keys missing from the new list; when two items share a
        // key, the later one wins.
        hashMap.clear();
        int size2 = arrayList.size();
        for (int i2 = 0; i2 < size2; i2++) {
            CameraState item = arrayList.get(i2);
            hashMap.put(item.toKeyString(), item);
        }
        this.lastUpdate = elapsedRealtime;
    }

    /**
     * Returns whole seconds since the stored timestamp; for example, 2500 ms elapsed gives 2. A
     * new key or a changed minLevel stores now and returns 0. In every branch the map ends up
     * holding the item passed in.
     */
    public final long recordAndGetAge(CameraState item) {
        HashMap<String, CameraState> map = itemsByKey;
        String key = item.toKeyString();
        CameraState tracked = map.get(key);
        if (tracked == null) {
            item.timestamp = SystemClock.elapsedRealtime();
            map.put(key, item);
            return 0;
        } else if (tracked.minLevel != item.minLevel) {
            item.timestamp = SystemClock.elapsedRealtime();
            map.put(key, item);
            return 0;
        } else {
            item.timestamp = tracked.timestamp;
            map.put(key, item);
            return (SystemClock.elapsedRealtime() - tracked.timestamp) / 1000;
        }
    }
}
