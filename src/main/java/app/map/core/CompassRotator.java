/*
 * Turns orientation-sensor readings into a map heading. onSensorChanged drops events that arrive
 * within 100 ms of the last applied update or while map animations run, and hands the rest to a
 * shared executor. The task there offsets the heading for screen rotation, normalizes it to the
 * range from -180 to 180 degrees, ignores changes under 3 degrees, and then turns the marker and,
 * when followMap is set, the camera bearing. The rotation and lastUpdate fields carry state
 * between events: the executor task writes them and the next event reads them.
 */
package app.map.core;

import static app.camera.CameraMessages.newBearingMessage;
import static app.text.StringDecoder.decodeString;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import java.util.concurrent.ExecutorService;

public final class CompassRotator implements SensorEventListener {
    public Context context;
    public Sensor sensor;
    public Marker marker;
    public IAMapDelegate mapDelegate;
    /**
     * Last heading applied, in degrees from -180 to 180; each new reading is compared against it
     * to skip small changes.
     */
    public float rotation;
    public SensorManager sensorManager;
    /**
     * Time in milliseconds of the last applied update; a skipped reading leaves it unchanged, so
     * skipped readings do not restart the 100 ms window.
     */
    public long lastUpdate = 0;
    /**
     * When true the camera bearing follows the heading and the marker is turned the opposite way;
     * when false only the marker turns.
     */
    public boolean followMap = true;

    public CompassRotator(Context context, IAMapDelegate mapDelegate) {
        // The application context is kept rather than the caller's context, so this object does
        // not hold on to a shorter-lived one.
        this.context = context.getApplicationContext();
        this.mapDelegate = mapDelegate;
        // Any failure while looking up the service or the sensor is printed and leaves
        // sensorManager or sensor null.
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(
                    decodeString(""));
            this.sensorManager = sensorManager;
            if (this.sensorManager != null) {
                this.sensor = sensorManager.getDefaultSensor(
                        Sensor.TYPE_ORIENTATION
                );
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        try {
            if (System.currentTimeMillis() - lastUpdate < 100) {
                return;
            }
            // Readings are dropped while the map engine reports animations in progress; a null
            // engine does not block updates.
            if (mapDelegate.getGLMapEngine() != null && mapDelegate.getGLMapEngine().getAnimateionsCount() > 0) {
                return;
            }
            ExecutorHolder threadPool = ExecutorHolder.getInstance();
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        float degrees = event.values[0];
                        int angle = 0;
                        Context context = CompassRotator.this.context;
                        if (context != null) {
                            WindowManager windowManager = (WindowManager) context.getSystemService(
                                    decodeString(""));
                            if (windowManager != null) {
                                Display display = windowManager.getDefaultDisplay();
                                try {
                                    // compensate the heading for the screen orientation
                                    int rotation = display.getRotation();
                                    // Display rotation values 1, 2 and 3 add 90, 180 and -90
                                    // degrees; 0 or a failed lookup leaves the offset at 0.
                                    if (rotation == 1) {
                                        angle = 90;
                                    } else if (rotation == 2) {
                                        angle = 180;
                                    } else if (rotation == 3) {
                                        angle = -90;
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                        // Example: a reading of 350 with rotation 1 gives (350 + 90) % 360 = 80; a
                        // reading of 200 with rotation 0 stays 200, which is above 180 and becomes
                        // -160.
                        degrees = (degrees + angle) % 360;
                        if (degrees > 180) {
                            degrees -= 360;
                        } else if (degrees < -180) {
                            degrees += 360;
                        }

                        // Changes under 3 degrees are ignored without touching lastUpdate. A NaN
                        // reading fails this test, since any comparison with NaN is false, and is
                        // then stored as 0.
                        if (Math.abs(rotation - degrees) < 3.0f) {
                            return;
                        }
                        rotation = Float.isNaN(degrees) ? 0 : degrees;
                        // With no marker set, the heading is still stored and lastUpdate
                        // refreshed, but nothing on the map moves.
                        if (marker != null) {
                            try {
                                if (followMap) {
                                    mapDelegate.moveCamera(newBearingMessage(rotation));
                                    marker.setRotateAngle(-rotation);
                                } else {
                                    // Example: a heading of 80 turns the marker to 280 here, while
                                    // in follow mode the marker would get -80 and the camera
                                    // bearing 80.
                                    marker.setRotateAngle(360 - rotation);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                        lastUpdate = System.currentTimeMillis();
                    }
                }
            };
            ExecutorService executor = threadPool.executor;
            // With a null executor the task is dropped, so this reading changes nothing.
            if (executor != null) {
                try {
                    executor.execute(task);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
