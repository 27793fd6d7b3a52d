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
        if (this.lastUpdate > 0 && elapsedRealtime - this.lastUpdate < 60000) {
            return;
        }
        HashMap<String, CameraState> hashMap = this.itemsByKey;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            CameraState itemVar = arrayList.get(i);
            CameraState itemVar2 = hashMap.get(itemVar.toKeyString());
            if (itemVar2 != null) {
                if (itemVar2.minLevel == itemVar.minLevel) {
                    itemVar.timestamp = itemVar2.timestamp;
                } else {
                    itemVar.timestamp = elapsedRealtime;
                }
            }
        }
        hashMap.clear();
        int size2 = arrayList.size();
        for (int i2 = 0; i2 < size2; i2++) {
            CameraState itemVar3 = arrayList.get(i2);
            hashMap.put(itemVar3.toKeyString(), itemVar3);
        }
        this.lastUpdate = elapsedRealtime;
    }

    public final long recordAndGetAge(CameraState movieData) {
        HashMap<String, CameraState> map = itemsByKey;
        String key = movieData.toKeyString();
        CameraState mapData = map.get(key);
        if (mapData == null) {
            movieData.timestamp = SystemClock.elapsedRealtime();
            map.put(key, movieData);
            return 0;
        } else if (mapData.minLevel != movieData.minLevel) {
            movieData.timestamp = SystemClock.elapsedRealtime();
            map.put(key, movieData);
            return 0;
        } else {
            movieData.timestamp = mapData.timestamp;
            map.put(key, movieData);
            return (SystemClock.elapsedRealtime() - mapData.timestamp) / 1000;
        }
    }
}
