package app.map.core;

import com.amap.api.maps.model.LatLng;

/**
 * Reports the text that a marker's info window shows, with its place, to the SDK's statistics; the server's config
 * switches it on ({@link #enabled}).
 */
public final class Analytics {
    public static boolean enabled = false;
    private static Analytics instance;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void report(LatLng position, String text, String extra) {
        StatsRecorder.recordEvent(NetConfigManager.appContext, position.latitude + "," + position.longitude + "," + text + extra);
    }
}
