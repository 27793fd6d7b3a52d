/*
 * Puts one of two location backends behind a single API. The constructor chooses
 * AMapLocationClient only if a class loads and a service component resolves through the package
 * manager; otherwise it uses a LocationService. Every later method dispatches on useNewClient to
 * the chosen backend and logs any throwable through Constants.logException instead of throwing.
 * Expected order: construct, set the listener and option, call startLocation2, then destroy.
 */
package app.map.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;

import com.amap.api.location.AMapLocationClient;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationManagerBase;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import app.text.StringDecoder;

public final class LocationService2 {
    public Inner_3dMap_locationManagerBase legacyManager = null;
    /**
     * Held as Object and cast to AMapLocationClient at each use; it stays null unless useNewClient
     * is set.
     */
    public Object newClient = null;
    public boolean useNewClient = false;
    public LocationHelper adapter = null; 
    public Context appContext;

    public LocationService2(Context context) {
        ServiceInfo serviceInfo = null;
        try {
            // A failure to load the module is ignored, and construction goes on either way.
            MapLocationUtil.loadModule();
        } catch (Throwable t) {
        }
        adapter = new LocationHelper();
        try {
            if (context == null) {
                // This is thrown inside the outer try, so a null context is only logged and both
                // backends stay null.
                throw new IllegalArgumentException(StringDecoder.decodeString(""));
            }
            
            appContext = context.getApplicationContext();
            try {
                // If this class is missing, the exception lands in the catch below and the legacy
                // backend is chosen.
                Class.forName(StringDecoder.decodeString(""));
                ComponentName serviceName = new ComponentName(appContext,
                        StringDecoder.decodeString(""));
                try {
                    // 128 is PackageManager.GET_META_DATA. A missing service throws
                    // NameNotFoundException, which is swallowed here and leaves serviceInfo null.
                    serviceInfo = appContext.getPackageManager().getServiceInfo(serviceName, 128);
                } catch (Throwable t) {
                }
                if (serviceInfo != null) {
                    useNewClient = true;
                }
            } catch (Throwable t) {
                useNewClient = false;
            }
            
            if (useNewClient) {
                newClient = new AMapLocationClient(appContext);
            } else {
                legacyManager = new LocationService(appContext);
            }
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    public final void setLocationListener2(Inner_3dMap_locationListener locationListener) {
        try {
            if (useNewClient) {
                LocationHelper helper = adapter;
                Object client = newClient;
                // The bridge is created once and then reused; repeated calls only replace the
                // listener it forwards to.
                if (helper.listenerBridge == null) {
                    helper.listenerBridge = new LocationListenerBridge();
                }
                LocationListenerBridge bridge = helper.listenerBridge;
                bridge.listener = locationListener;
                ((AMapLocationClient) client).setLocationListener(bridge);
            } else {
                legacyManager.setLocationListener(locationListener);
            }
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    public final void startLocation2() {
        try {
            if (useNewClient) {
                ((AMapLocationClient) newClient).startLocation();
            } else {
                legacyManager.startLocation();
            }
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    public final void destroy() {
        try {
            if (useNewClient) {
                ((AMapLocationClient) newClient).onDestroy();
            } else {
                legacyManager.destroy();
            }
            
            // Clearing the adapter releases the bridge and the listener it holds.
            if (adapter != null) {
                adapter = null;
            }
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    public final void setLocationOption(Inner_3dMap_locationOption locationOption) {
        try {
            boolean isEmpty = locationOption == null;
            if (isEmpty) {
                // A null option is rejected before dispatch; the exception is caught just below
                // and only logged.
                throw new IllegalArgumentException(StringDecoder.decodeString(""));
            }
            
            if (useNewClient) {
                // The new client receives the option through LocationHelper.setOption, while the
                // legacy manager takes it directly.
                LocationHelper.setOption(newClient, locationOption);
            } else {
                legacyManager.setLocationOption(locationOption);
            }
        } catch (Throwable t) {
            Constants.logException(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }
}
