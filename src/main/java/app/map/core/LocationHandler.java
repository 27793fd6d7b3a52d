/*
 * Delivers location updates on a Looper thread: a message with what equal to 1 carries an
 * Inner_3dMap_location in obj, which is handed to the LocationService callback, and other codes
 * are ignored.
 */
package app.map.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.text.StringDecoder;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

public final class LocationHandler extends Handler {
    public LocationService callback = null;

    public LocationHandler(Looper looper, LocationService locationService) {
        super(looper);
        this.callback = locationService;
    }

    /**
     * Binds to the Looper of the constructing thread, which must already have one.
     */
    public LocationHandler(LocationService locationService) {
        this.callback = locationService;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    if (this.callback != null) {
                        this.callback.onLocationChanged((Inner_3dMap_location) message.obj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable th) {
            // Exceptions, including a ClassCastException when obj is not a location, are logged
            // instead of thrown.
            Constants.logException(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }
}
