/*
 * Keeps a list of map location listeners without duplicates and a current option, drives GPS
 * updates through LocationProvider, and on start posts the provider's latest adjusted fix to
 * LocationHandler on the main looper. restart is stop followed by start. destroy stops updates and
 * forgets every listener, so listeners must be registered again afterwards.
 */
package app.map.core;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationManagerBase;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import java.util.ArrayList;

/**
 * The map's own location manager: it asks the device's GPS for updates through {@link LocationProvider} and hands
 * each fix to its listeners on the main thread ({@link LocationHandler}).
 */
public final class LocationService implements Inner_3dMap_locationManagerBase {
    public ArrayList<Inner_3dMap_locationListener> listeners = new ArrayList<>();
    public Inner_3dMap_locationOption option = new Inner_3dMap_locationOption();
    public final LocationProvider provider;
    public final LocationHandler resultHandler;

    public LocationService(Context context) {
        provider = new LocationProvider(context);
        resultHandler = new LocationHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void setLocationListener(Inner_3dMap_locationListener listener) {
        // Null listeners and listeners already registered are ignored, so each one is notified at
        // most once per fix.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Inner_3dMap_locationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setLocationOption(Inner_3dMap_locationOption option) {
        setOption(option);
    }

    public void setOption(Inner_3dMap_locationOption option) {
        // A null option keeps the previous one rather than clearing it.
        if (option != null) {
            this.option = option;
        }
    }

    /** Asks for GPS updates and hands on the last fix that the provider holds. */
    @Override
    public void startLocation() {
        if (provider.locationManager != null) {
            // Updates come at most every 1000 ms, with no minimum distance, and are delivered on
            // the main looper; nothing is requested when the provider has no location manager.
            provider.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f,
                    provider.listener, Looper.getMainLooper());
        }
        Inner_3dMap_location fix = provider.getAdjustedLocation();
        if (fix != null) {
            // Message code 1 carries the fix to the handler, which runs on the main looper
            // whichever thread called start.
            resultHandler.obtainMessage(1, fix).sendToTarget();
        }
    }

    @Override
    public void stopLocation() {
        provider.reset();
    }

    public void restart() {
        stopLocation();
        startLocation();
    }

    @Override
    public void destroy() {
        stopLocation();
        listeners.clear();
    }

    public void onLocationChanged(Inner_3dMap_location location) {
        // Iterates over a copy so that a listener can add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (Inner_3dMap_locationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
