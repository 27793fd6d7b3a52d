/*
 * Draws the device position on an AMap map as a marker with an accuracy circle, glides the marker
 * between fixes, and moves, rotates or tilts the camera according to an integer location type.
 * onLocationChanged builds both overlays lazily through createOverlays and updates radius and
 * rotation. It then either runs a ValueAnimator whose end listener calls animateToLocation, or
 * calls that method at once. setLocationType turns the type into flags that animateToLocation
 * reads, and it decides whether the CompassRotator is registered for sensor updates. The marker is
 * shared with that rotator through its marker field.
 */
package app.map.core;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapState;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import app.camera.CameraMessages;
import app.net.DeviceUtils;

public final class MyLocationOverlay {
    public Context context;

    public MyLocationStyle myLocationStyle;

    /**
     * Created in the constructor and set to null by destroy. setLocationType reads its
     * sensorManager and sensor fields to register or unregister it, and this class writes its
     * marker and followMap fields.
     */
    public app.map.core.CompassRotator sensorListener;

    /**
     * Only modes 1 and 2 set this true, and modes 4 and 5 set it false; any other mode keeps the
     * previous value. When it is true, each fix turns the marker by the bearing.
     */
    public boolean rotateMarker;
    /**
     * Starts at 4 and is passed to setLocationType in the constructor, so a new overlay follows
     * the location with the camera locked.
     */
    public int locationType;
    public IAMapDelegate delegate;
    /**
     * Holds the last shown fix. It stays null until a fix arrives while the style is showing, and
     * while it is null animateToLocation does not move the camera.
     */
    public LatLng location;
    public boolean cameraLocked;
    public Circle accuracyCircle;
    /**
     * Accuracy radius from Location.getAccuracy, in meters. It is 0.0 until the first fix, and
     * onLocationChanged does not apply a value of -1.0 to the circle.
     */
    public double accuracy;
    public boolean followEnabled;

    public Animator.AnimatorListener animatorEndListener;
    public boolean compassRotate;
    /**
     * Set when animateToLocation moves the camera and cleared by setLocationType. In compass mode
     * 1 it limits recentring to one move per mode change.
     */
    public boolean cameraMoved;

    public Marker locationMarker;

    /**
     * Set for modes 3 and 7. It makes setLocationType tilt the camera to 45 degrees and turn on
     * the rotator's followMap.
     */
    public boolean tiltMode;

    /**
     * Created on the first fix that moves the marker and reused afterwards, so the end listener
     * and update listener are attached only once.
     */
    public ValueAnimator positionAnimator;
    public app.map.core.MyLocationOverlay.LatLngEvaluator evaluator;

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

    public MyLocationOverlay(IAMapDelegate delegate, Context context) {
        rotateMarker = false;
        locationType = 4;
        positionAnimator = null;
        evaluator = null;
        cameraMoved = false;
        followEnabled = false;
        compassRotate = false;
        cameraLocked = false;
        tiltMode = false;
        animatorEndListener = new android.animation.Animator.AnimatorListener() {
            public final void onAnimationCancel(android.animation.Animator animator) {
            }

            // When a marker glide finishes, the camera follows the new location.
            public final void onAnimationEnd(android.animation.Animator animator) {
                animateToLocation();
            }

            public final void onAnimationRepeat(android.animation.Animator animator) {
            }

            public final void onAnimationStart(android.animation.Animator animator) {
            }
        };
        animatorUpdateListener = new android.animation.ValueAnimator.AnimatorUpdateListener() {
            // Each frame moves both the circle and the marker to the interpolated LatLng. Nothing
            // moves until the circle exists, and failures are only printed.
            public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
                try {
                    if (accuracyCircle != null) {
                        LatLng latLng = (LatLng) valueAnimator.getAnimatedValue();
                        accuracyCircle.setCenter(latLng);
                        locationMarker.setPosition(latLng);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        };
        myLocationStyle = new MyLocationStyle();
        this.context = context.getApplicationContext();
        this.delegate = delegate;
        sensorListener = new app.map.core.CompassRotator(this.context, delegate);
        setLocationType(4, true);
    }

    public final void onLocationChanged(Location location) {
        // Visibility is synced with the style before the early return, so hiding the style also
        // hides existing overlays. A hidden style leaves location and accuracy at their old
        // values.
        setLocationVisible(myLocationStyle.isMyLocationShowing());
        if (!myLocationStyle.isMyLocationShowing()) {
            return;
        }
        this.location = new LatLng(location.getLatitude(), location.getLongitude());
        accuracy = location.getAccuracy();
        // Overlays are built only when both are missing; if just one of them exists,
        // createOverlays is not called here.
        if (locationMarker == null && accuracyCircle == null) {
            createOverlays();
        }
        if (accuracyCircle != null) {
            try {
                // A value of -1.0 is skipped, so the circle keeps its previous radius.
                if (accuracy != -1.0) {
                    accuracyCircle.setRadius(accuracy);
                }
            } catch (Throwable th) {
                app.util.LogMessages.error("", th, app.text.StringDecoder.decodeString(""));
            }
        }
        float bearing = location.getBearing();
        if (rotateMarker) {
            // normalize the bearing into the range -180..180
            float a = bearing % 360.0f;
            // Example: a bearing of 270 gives 270 % 360 = 270, which is above 180, so a becomes
            // -90 and the marker's rotate angle is set to 90.
            if (a > 180.0f) {
                a -= 360f;
            } else if (a < -180.0f) {
                a = a + 360f;
            }
            if (locationMarker != null) {
                locationMarker.setRotateAngle(-a);
            }
        }
        // Only a marker whose position differs from the new fix is animated. Otherwise, or when
        // there is no marker, the camera is moved at once through animateToLocation.
        if (locationMarker != null && !this.location.equals(locationMarker.getPosition())) {
            LatLng target = this.location;
            LatLng position = locationMarker.getPosition();
            // A null marker position is replaced by 0,0, which the duration check below treats as
            // having no previous position.
            if (position == null) {
                position = new LatLng(0.0d, 0.0d);
            }
            if (evaluator == null) {
                evaluator = new LatLngEvaluator();
            }
            if (positionAnimator == null) {
                // The first animator gets its own evaluator instance, while later fixes set the
                // cached one. Both behave alike because LatLngEvaluator keeps no state.
                positionAnimator = ValueAnimator.ofObject(new LatLngEvaluator(), position, target);
                positionAnimator.addListener(animatorEndListener);
                positionAnimator.addUpdateListener(animatorUpdateListener);
            } else {
                positionAnimator.setObjectValues(position, target);
                positionAnimator.setEvaluator(evaluator);
            }
            // jump immediately when there is no previous position
            if (position.latitude == 0.0d && position.longitude == 0.0d) {
                // Using 1 ms instead of 1000 ms still fires the update and end listeners, so the
                // marker lands and the camera follows.
                positionAnimator.setDuration(1);
            } else {
                positionAnimator.setDuration(1000);
            }
            positionAnimator.start();
            // The camera move is left to the animator's end listener, which is why this path
            // returns before animateToLocation.
            return;
        }
        animateToLocation();
    }

    /**
     * Maps a type to flags. Type 1 follows with compass and marker rotation, 2 follows with marker
     * rotation, 3 follows with tilt, 4 follows with the camera locked, 5 locks without following,
     * and 7 tilts without following. Any other value leaves the five flags reset below all false.
     * When initializing is true, the zoom move to 17 in the tilt modes is skipped.
     */
    public final void setLocationType(int type, boolean initializing) {
        locationType = type;
        int mode = locationType;
        // All five flags are reset first, so only the branch for the new type turns any of them
        // back on. rotateMarker is not reset here.
        cameraMoved = false;
        compassRotate = false;
        followEnabled = false;
        cameraLocked = false;
        tiltMode = false;
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        if (mode != 5) {
                            if (mode == 7) {
                                tiltMode = true;
                            }
                        } else {
                            cameraLocked = true;
                            rotateMarker = false;
                        }
                    } else {
                        followEnabled = true;
                        cameraLocked = true;
                        rotateMarker = false;
                    }
                } else {
                    followEnabled = true;
                    tiltMode = true;
                }
            } else {
                followEnabled = true;
                rotateMarker = true;
            }
        } else {
            followEnabled = true;
            compassRotate = true;
            rotateMarker = true;
        }
        // Types 3, 4, 5 and 7 take this branch, where the marker lies flat and the compass sensor
        // is registered. Types 4 and 5 turn off the rotator's followMap, and types 3 and 7 turn it
        // on and tilt the camera.
        if (cameraLocked || tiltMode) {
            if (!tiltMode) {
                sensorListener.followMap = false;
            } else {
                sensorListener.followMap = true;
                if (!initializing) {
                    try {
                        IAMapDelegate iAMapDelegate = delegate;
                        AbstractCameraUpdateMessage abstractCameraUpdateMessage = new CameraMessage();
                        abstractCameraUpdateMessage.nowType = AbstractCameraUpdateMessage.Type.newCameraPosition;
                        abstractCameraUpdateMessage.zoom = 17.0f;
                        iAMapDelegate.moveCamera(abstractCameraUpdateMessage);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                setCameraTilt(45.0f);
            }
            app.map.core.CompassRotator sensorListener = this.sensorListener;
            SensorManager sensorManager = sensorListener.sensorManager;
            if (!(sensorManager == null || sensorListener.sensor == null)) {
                // The rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
                sensorManager.registerListener(sensorListener, sensorListener.sensor, 3);
            }
            if (locationMarker != null) {
                locationMarker.setFlat(true);
                return;
            }
            return;
        }
        // All remaining types, including 1 and 2, stand the marker upright, reset bearing and tilt
        // to 0 and unregister the sensor.
        if (locationMarker != null) {
            locationMarker.setFlat(false);
        }
        if (delegate != null) {
            try {
                delegate.moveCamera(CameraMessages.newBearingMessage(0.0f));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        setCameraTilt(0.0f);
        app.map.core.CompassRotator rotator = sensorListener;
        SensorManager sensorManager2 = rotator.sensorManager;
        if (!(sensorManager2 == null || rotator.sensor == null)) {
            sensorManager2.unregisterListener(rotator, rotator.sensor);
        }
    }

    /**
     * Makes sure the style has an icon, then creates the circle and the marker if they are absent
     * and copies style values onto them, writing only the values that differ. The marker is added
     * hidden and is shown only once a location is known. Afterwards the camera may follow and the
     * rotator receives the marker. Errors are logged rather than thrown.
     */
    public final void createOverlays() {
        MyLocationStyle style = myLocationStyle;
        if (style == null) {
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromAsset(app.text.StringDecoder.decodeString("")));
        } else if (style.getMyLocationIcon() == null || myLocationStyle.getMyLocationIcon().getBitmap() == null) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromAsset(app.text.StringDecoder.decodeString("")));
        }
        try {
            if (accuracyCircle == null) {
                CircleOptions zIndex = new CircleOptions().zIndex(1.0f);
                accuracyCircle = delegate.addCircle(zIndex);
            }
            if (accuracyCircle != null) {
                if (accuracyCircle.getStrokeWidth() != myLocationStyle.getStrokeWidth()) {
                    accuracyCircle.setStrokeWidth(myLocationStyle.getStrokeWidth());
                }
                if (accuracyCircle.getFillColor() != myLocationStyle.getRadiusFillColor()) {
                    accuracyCircle.setFillColor(myLocationStyle.getRadiusFillColor());
                }
                if (accuracyCircle.getStrokeColor() != myLocationStyle.getStrokeColor()) {
                    accuracyCircle.setStrokeColor(myLocationStyle.getStrokeColor());
                }
                LatLng latLng = location;
                if (latLng != null) {
                    accuracyCircle.setCenter(latLng);
                }
                // Uses the stored accuracy as it is, which is 0.0 before the first fix, without
                // the -1.0 check made in onLocationChanged.
                accuracyCircle.setRadius(accuracy);
                accuracyCircle.setVisible(true);
            }
            if (locationMarker == null) {
                MarkerOptions visible = new MarkerOptions().visible(false);
                locationMarker = delegate.addMarker(visible);
            }
            if (locationMarker != null) {
                if (locationMarker.getAnchorU() != myLocationStyle.getAnchorU() || locationMarker.getAnchorV() != myLocationStyle.getAnchorV()) {
                    locationMarker.setAnchor(myLocationStyle.getAnchorU(), myLocationStyle.getAnchorV());
                }
                // The icon is set when the marker has none, or replaced when its first icon
                // differs from the style's non-null icon.
                if (locationMarker.getIcons() == null || locationMarker.getIcons().size() == 0) {
                    locationMarker.setIcon(myLocationStyle.getMyLocationIcon());
                } else if (myLocationStyle.getMyLocationIcon() != null && !locationMarker.getIcons().get(0).equals(myLocationStyle.getMyLocationIcon())) {
                    locationMarker.setIcon(myLocationStyle.getMyLocationIcon());
                }
                if (location != null) {
                    locationMarker.setPosition(location);
                    locationMarker.setVisible(true);
                }
            }
            animateToLocation();
            sensorListener.marker = locationMarker;
        } catch (Throwable th) {
            app.util.LogMessages.error("", th, app.text.StringDecoder.decodeString(""));
        }
    }

    /**
     * Changes each overlay only when its visibility differs, and skips an overlay that does not
     * exist yet.
     */
    public final void setLocationVisible(boolean visible) {
        if (accuracyCircle != null && accuracyCircle.isVisible() != visible) {
            accuracyCircle.setVisible(visible);
        }
        if (locationMarker != null && locationMarker.isVisible() != visible) {
            locationMarker.setVisible(visible);
        }
    }

    /**
     * Sends a newCameraPosition message that carries only the tilt. Errors are printed, and a null
     * delegate does nothing.
     */
    public final void setCameraTilt(float tilt) {
        IAMapDelegate iAMapDelegate = delegate;
        if (iAMapDelegate != null) {
            try {
                AbstractCameraUpdateMessage abstractCameraUpdateMessage = new CameraMessage();
                abstractCameraUpdateMessage.nowType = AbstractCameraUpdateMessage.Type.newCameraPosition;
                abstractCameraUpdateMessage.tilt = tilt;
                iAMapDelegate.moveCamera(abstractCameraUpdateMessage);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * A hidden style records its type without calling setLocationType, so the new mode takes
     * effect only when a showing style is set. A showing style builds the overlays and applies the
     * type with initializing false, so the tilt modes also zoom to 17. Any failure is logged.
     */
    public final void setMyLocationStyle(MyLocationStyle style) {
        try {
            myLocationStyle = style;
            setLocationVisible(style.isMyLocationShowing());
            if (!myLocationStyle.isMyLocationShowing()) {
                sensorListener.followMap = false;
                locationType = myLocationStyle.getMyLocationType();
                return;
            }
            createOverlays();
            if (locationMarker != null || accuracyCircle != null) {
                sensorListener.marker = locationMarker;
                setLocationType(myLocationStyle.getMyLocationType(), false);
            }
        } catch (Throwable th) {
            app.util.LogMessages.error("", th, app.text.StringDecoder.decodeString(""));
        }
    }

    /**
     * Errors while removing the circle are logged and do not stop the marker removal and sensor
     * cleanup. The circle is removed through the delegate by its id, while the marker removes
     * itself.
     */
    public final void destroy() throws RemoteException {
        if (accuracyCircle != null) {
            try {
                delegate.removeGLOverlay(accuracyCircle.getId());
            } catch (Throwable th) {
                app.util.LogMessages.error("", th, app.text.StringDecoder.decodeString(""));
            }
            accuracyCircle = null;
        }
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
            sensorListener.marker = null;
        }
        app.map.core.CompassRotator sensorListener = this.sensorListener;
        if (sensorListener != null) {
            SensorManager sensorManager = sensorListener.sensorManager;
            if (!(sensorManager == null || sensorListener.sensor == null)) {
                sensorManager.unregisterListener(sensorListener, sensorListener.sensor);
            }
            this.sensorListener = null;
        }
    }

    /**
     * Recentres the camera only while following. In compass mode 1 this happens once until
     * setLocationType clears cameraMoved; the other following modes recentre on every call. The
     * target point comes from IPoint.obtain and is filled by GLMapState.lonlat2Geo, which takes
     * longitude first.
     */
    public final void animateToLocation() {
        if (location != null && followEnabled && (!compassRotate || !cameraMoved)) {
            cameraMoved = true;
            try {
                IPoint obtain = IPoint.obtain();
                GLMapState.lonlat2Geo(location.longitude, location.latitude, obtain);
                delegate.animateCamera(CameraMessages.newGeoPointMessage(obtain));
            } catch (Throwable th) {
                app.util.LogMessages.error("", th, app.text.StringDecoder.decodeString(""));
            }
        }
    }

    // Interpolates latitude and longitude between two positions
    public static final class LatLngEvaluator implements TypeEvaluator {
        /**
         * Latitude and longitude are handled separately. Each is passed to LogMessages.interpolate
         * with the end value, the start value, the animator's fraction and the start value again,
         * and the two results form a new LatLng.
         */
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            LatLng mCurrentLatlng = (LatLng) startValue;
            LatLng targetLatLng = (LatLng) endValue;
            double targetLatitude = targetLatLng.latitude;
            double progress = (double) fraction;
            double interpolate = app.util.LogMessages.interpolate(targetLatitude, mCurrentLatlng.latitude, progress, mCurrentLatlng.latitude);
            double targetLongitude = targetLatLng.longitude;
            return new LatLng(interpolate, app.util.LogMessages.interpolate(targetLongitude, mCurrentLatlng.longitude, progress, mCurrentLatlng.longitude));
        }
    }
}
