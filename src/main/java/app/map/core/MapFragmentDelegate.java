/*
 * Lazily builds and caches a map instance for a fragment, and forwards the fragment's lifecycle
 * events to it. A static application context must be set before getMap can build anything;
 * onInflate, onCreateView and setContext all set it. getMap picks one of three implementations by
 * the variant worked out in the constructor, and sets a shared scale factor from the screen
 * density. onCreateView applies options to the map. The options come from onInflate, from
 * setOptions, or from a Bundle, into which onSaveInstanceState writes them as a parcel byte array
 * together with the current camera. Visibility and the world vector map flag are stored, so they
 * reach the map whether they are set before or after it exists.
 */
package app.map.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

import app.text.StringDecoder;

public final class MapFragmentDelegate implements IMapFragmentDelegate {
    public IAMap map;
    public AMapOptions options;
    /**
     * Last requested visibility, pushed to the map by setVisibility and again on every
     * onCreateView.
     */
    public int visibility = 0;
    /**
     * Chooses the implementation in getMap: 0 builds the vector map, 1 the raster map, and any
     * other value the legacy map.
     */
    public int variant = 0;
    /**
     * Shared by every instance and declared volatile so that writes are visible across threads;
     * setContext stores only the application context of what it is given.
     */
    public static volatile Context appContext;
    /**
     * Passed to the vector and raster implementations when getMap builds them; loadWorldVectorMap
     * also forwards changes to a map that already exists.
     */
    public boolean worldVectorMap = true;
    public static String filler;

    public MapFragmentDelegate(int seed) {
        // Java's remainder keeps the sign. A seed of 7 gives 1 (raster), but a seed of -4 gives
        // -1, which getMap treats like 2 and builds the legacy map.
        variant = seed % 3;

        try {
            StringBuilder builder = new StringBuilder();
            // Eighty decoded strings are joined into the static filler; any failure is swallowed,
            // so the constructor does not throw from here.
            for (int i = 0; i < 80; i++) {
                builder.append(StringDecoder.decodeString(""));
            }
            filler = builder.toString();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final IAMap getMap() throws RemoteException {
        if (this.map == null) {
            // Without a context no implementation can be built, so null is returned and map stays
            // unset; a later call tries again.
            if (appContext == null) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                return null;
            }

            // Scale factor chosen from the screen density.
            int density = appContext.getResources().getDisplayMetrics().densityDpi;
            // Each threshold is an inclusive upper bound in dpi. For example, 240 gives 0.87 and
            // 400 gives 1.5, while anything above 640 falls through to 0.9.
            if (density <= 120) {
                HeaderConstants.scale = 0.5f;
            } else if (density <= 160) {
                HeaderConstants.scale = 0.8f;
            } else if (density <= 240) {
                HeaderConstants.scale = 0.87f;
            } else if (density <= 320) {
                HeaderConstants.scale = 1.0f;
            } else if (density <= 480) {
                HeaderConstants.scale = 1.5f;
            } else if (density <= 640) {
                HeaderConstants.scale = 1.8f;
            } else {
                HeaderConstants.scale = 0.9f;
            }

            // Each implementation exposes its created map through its map field, and only that
            // field is kept.
            if (variant == 0) {
                VectorMapImpl impl = new VectorMapImpl(appContext, worldVectorMap);
                this.map = impl.map;
            } else if (variant == 1) {
                RasterMapImpl impl = new RasterMapImpl(appContext, worldVectorMap);
                this.map = impl.map;
            } else {
                LegacyMapImpl impl = new LegacyMapImpl(appContext);
                this.map = impl.map;
            }
        }
        // Once cached, the map is returned without reading density or variant again, until
        // onDestroy clears it.
        return this.map;
    }

    @Override
    public final void loadWorldVectorMap(boolean enabled) {
        // Stored first so that a map built later by getMap receives the same flag.
        this.worldVectorMap = enabled;
        if (this.map != null) {
            this.map.loadWorldVectorMap(enabled);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) throws RemoteException {
        // Takes the context from the inflater when neither onInflate nor setContext has supplied
        // one.
        if ((appContext == null) && (inflater != null)) {
            Context ctx = inflater.getContext();
            setContext(ctx.getApplicationContext());
        }
        try {
            this.map = getMap();
            this.map.setVisibilityEx(this.visibility);
            // Options already held win; the saved Bundle is read only when none are present.
            if ((this.options == null) && (savedState != null)) {
                byte[] serialized = savedState.getByteArray(StringDecoder.decodeString(""));
                if (serialized != null) {
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(serialized, 0, serialized.length);
                    // unmarshall leaves the read position at the end, so it is reset to 0 before
                    // CREATOR reads the options back.
                    parcel.setDataPosition(0);
                    this.options = AMapOptions.CREATOR.createFromParcel(parcel);
                }
            }
            AMapOptions opts = this.options;
            // Copies the camera, gesture, control, compass, scale, logo, map type and z-order
            // settings from the options onto the map. A null camera leaves the current camera as
            // it is.
            if ((opts != null) && (this.map != null)) {
                CameraPosition position = opts.getCamera();
                if (position != null) {
                    this.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                }
                UiSettings settings = this.map.getAMapUiSettings();
                settings.setRotateGesturesEnabled(opts.getRotateGesturesEnabled());
                settings.setScrollGesturesEnabled(opts.getScrollGesturesEnabled());
                settings.setTiltGesturesEnabled(opts.getTiltGesturesEnabled());
                settings.setZoomControlsEnabled(opts.getZoomControlsEnabled());
                settings.setZoomGesturesEnabled(opts.getZoomGesturesEnabled());
                settings.setCompassEnabled(opts.getCompassEnabled());
                settings.setScaleControlsEnabled(opts.getScaleControlsEnabled());
                settings.setLogoPosition(opts.getLogoPosition());
                this.map.setMapType(opts.getMapType());
                this.map.setZOrderOnTop(opts.getZOrderOnTop());
            }
        } catch (Throwable t) {
            // Any failure while building or configuring the map is printed and swallowed, so the
            // configuration may be only partly applied.
            t.printStackTrace();
        }
        View view = this.map.getView();
        return view;
    }

    @Override
    public final boolean isReady() throws RemoteException {
        return false;
    }

    @Override
    public final void onCreate(Bundle state) throws RemoteException {
    }

    @Override
    public final void onInflate(Activity activity, AMapOptions attrs, Bundle state) throws RemoteException {
        Context context = activity.getApplicationContext();
        setContext(context);
        // Held until the next onCreateView applies them.
        this.options = attrs;
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        // Nothing is written until a map exists; missing options are created empty so the camera
        // can be attached.
        if (this.map != null) {
            if (this.options == null) {
                this.options = new AMapOptions();
            }
            try {
                Parcel parcel = Parcel.obtain();
                // The live camera replaces the camera in the options, which are then parcelled and
                // stored as a byte array under a decoded key for onCreateView to read back.
                CameraPosition position = getMap().getCameraPosition();
                this.options = this.options.camera(position);
                this.options.writeToParcel(parcel, 0);
                bundle.putByteArray(StringDecoder.decodeString(""), parcel.marshall());
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onResume() throws RemoteException {
        if (this.map != null) {
            this.map.onActivityResume();
        }
    }

    @Override
    public final void onPause() throws RemoteException {
        if (this.map != null) {
            this.map.onActivityPause();
        }
    }

    @Override
    public final void onDestroyView() throws RemoteException {
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // Inspects the call stack for the callers of this destroy call.
        try {
            // Walks every frame of the current thread's stack. Two flags are set when a class name
            // ends with one of two decoded suffixes, and a third when a method name matches a
            // decoded name, ignoring case.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int foundRegion = 0;
            int foundView = 0;
            int foundMethod = 0;
            for (int i = 0; i < elements.length; i++) {
                if ((elements[i].getClassName() != null) && (elements[i].getClassName().endsWith(StringDecoder.decodeString("")))) {
                    foundRegion = 1;
                }
                if ((elements[i].getClassName() != null) && (elements[i].getClassName().endsWith(StringDecoder.decodeString("")))) {
                    foundView = 1;
                }
                if (StringDecoder.decodeString("").equalsIgnoreCase(elements[i].getMethodName())) {
                    foundMethod = 1;
                }
            }
            // In this case the branch only runs decode calls whose results are unused; any error
            // in the scan is ignored so that teardown still proceeds.
            if ((foundView != 0) && (foundRegion != 0) && (foundMethod == 0)) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
            }
        } catch (Throwable ignored) {
        }

        // Clearing and dropping the reference means a later getMap builds a fresh map.
        if (this.map != null) {
            this.map.clear();
            this.map.destroy();
            this.map = null;
        }
    }

    @Override
    public final void setContext(Context context) {
        if (context != null) {
            // A null argument leaves the previously stored context in place.
            appContext = context.getApplicationContext();
        }
    }

    @Override
    public final void setOptions(AMapOptions options) {
        // Only stored here; the options reach the map at the next onCreateView.
        this.options = options;
    }

    @Override
    public final void setVisibility(int visibility) {
        // Stored so that onCreateView applies it to a map created later.
        this.visibility = visibility;
        if (this.map != null) {
            this.map.setVisibilityEx(visibility);
        }
    }
}
