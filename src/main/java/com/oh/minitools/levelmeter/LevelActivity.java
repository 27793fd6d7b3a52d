/*
 * Shows a bubble level driven by the accelerometer and magnetometer. onResume registers this
 * activity for both sensors, and onPause and onStop unregister it. Each sensor event stores the
 * newest reading of its kind, combines both readings into orientation angles and passes the
 * negated roll and the pitch to updateLevel. updateLevel writes the bubble position and the
 * centered flag into the shared LevelView, requests a redraw and updates the two degree labels.
 */
package com.oh.minitools.levelmeter;

import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.oh.minitools.R;

import app.text.StringDecoder;

public class LevelActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Latest sensor readings; each is replaced by a copy of the values of each new event of its
     * type.
     */
    public float[] accelerometerValues = new float[3];
    public float[] magnetometerValues = new float[3];
    /**
     * 3x3 rotation matrix in row-major order, filled by getRotationMatrix and read by
     * getOrientation.
     */
    public float[] rotationMatrix = new float[9];
    /**
     * Azimuth, pitch and roll in radians, in that order, as getOrientation writes them.
     */
    public float[] orientationAngles = new float[3];
    public SensorManager sensorManager;
    public Sensor accelerometer, magnetometer;
    public LevelView levelView;
    public TextView verticalText, horizontalText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        levelView = findViewById(R.id.gv_hv);
        verticalText = findViewById(R.id.tvv_vertical);
        horizontalText = findViewById(R.id.tvv_horz);
        // The service is looked up by a decoded name, and the cast requires that service to be a
        // SensorManager.
        sensorManager = ((SensorManager) getSystemService(StringDecoder.decodeString("KjwpNCM8")));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Removes this listener from every sensor, so no events arrive while the screen is paused.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sensors are looked up again on each resume and registered at the normal delivery
        // rate.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copied because the framework may reuse the event object and its values array for
                // later events.
                accelerometerValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetometerValues = event.values.clone();

        }
        // Null skips the inclination matrix; the newest reading of each kind is combined on every
        // event.
        SensorManager.getRotationMatrix(rotationMatrix, null,
                accelerometerValues, magnetometerValues);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        float azimuth = orientationAngles[0];
        float pitch = orientationAngles[1];
        float roll = orientationAngles[2];
        // Roll is negated here, and updateLevel negates it again through bubbleMovementRight.
        updateLevel(-roll, pitch);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }


    /**
     * Moves the bubble away from the center according to the tilt, keeps it inside the
     * limit circle and shows both angles in degrees.
     */
    public final void updateLevel(float roll, float pitch) {
        LevelView view = levelView;
        view.pitchAngle = pitch;
        view.rollAngle = roll;
        // The bubble's center may move at most this far, so that the whole bubble stays inside the
        // limit circle.
        float bubblePositionLimit = view.limitRadius - view.bubbleRadius;
        // Maps 90 degrees of tilt to limitRadius pixels; with limitRadius 300 this gives about 191
        // pixels per radian.
        double limitRatio = view.limitRadius / Math.toRadians(90);       // pixels per radian
        double bubbleMovementRight = -(roll * limitRatio);        // the bubble's movement
        double bubbleMovementDown = -(pitch * limitRatio);

        // Tracing pitch 0.1 rad with limitRadius 300: bubbleMovementDown is about -19.1, so y
        // becomes center.y + 19.1.
        view.bubblePosition =
                new PointF((float) (view.center.x - bubbleMovementRight), (float) (view.center.y -
                        bubbleMovementDown));
        view.isOutsideLimit(view.bubblePosition, bubblePositionLimit);
        boolean isOutsideLimitPoint = view.isOutsideLimit(view.bubblePosition, bubblePositionLimit);
        // Clamps the bubble onto the circle of radius bubblePositionLimit while keeping its
        // direction from the center.
        if (isOutsideLimitPoint) {
            double angle = Math.atan2(view.bubblePosition.y - view.center.y, view.bubblePosition.x - view.center.x);
            // Shifting the angle into 0 to 2π leaves its cosine and sine unchanged.
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            // Example: with limit 260 and the bubble at center.x + 300 on the center line, the
            // angle is 0 and newX becomes center.x + 260.
            double newX = view.center.x + bubblePositionLimit * Math.cos(angle);
            double newY = view.center.y + bubblePositionLimit * Math.sin(angle);
            view.bubblePosition.set((float) newX, (float) newY);
        }
        // Counts as level only when the bubble lies within 3 pixels of the center on both axes;
        // onDraw then recolors and vibrates.
        view.centered = view.bubblePosition != null && Math.abs(view.bubblePosition.x - view.center.x) < 3 &&
                Math.abs(view.bubblePosition.y - view.center.y) < 3;
        view.invalidate();
        // The int cast truncates degrees toward zero, so -0.9 shows as 0, and a decoded suffix
        // follows the number.
        horizontalText.setText((int) (Math.toDegrees(roll)) + StringDecoder.decodeString("m+k="));
        verticalText.setText((int) (Math.toDegrees(pitch)) + StringDecoder.decodeString("m+k="));
    }
}
