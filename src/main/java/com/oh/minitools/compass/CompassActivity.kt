/*
 * Keeps the latest copy of each sensor's values and, once both are present, turns them into a
 * rotation matrix and an azimuth. The listener is registered in onResume and removed in onPause. A
 * sensor that is missing is skipped, and the heading then never updates.
 */
package com.oh.minitools.compass

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.oh.minitools.R
import kotlin.math.roundToInt

/**
 * Compass: the heading of the phone's top edge, from the accelerometer and the magnetometer as LevelActivity reads them.
 * The dial turns so that its N mark points north; the text gives the degrees and the direction.
 */
class CompassActivity : AppCompatActivity(), SensorEventListener {

    lateinit var sensorManager: SensorManager
    lateinit var dial: View
    lateinit var headingText: TextView
    var accelerometerValues: FloatArray? = null
    var magnetometerValues: FloatArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)
        setSupportActionBar(findViewById(R.id.toolbar)!!)
        dial = findViewById(R.id.compass_dial)!!
        headingText = findViewById(R.id.tv_heading)!!
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
    }

    override fun onResume() {
        super.onResume()
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            val sensor = sensorManager.getDefaultSensor(type) ?: continue
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // The values are copied because the system may reuse an event's array for later
            // events.
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> magnetometerValues = event.values.clone()
        }
        val gravity = accelerometerValues ?: return
        val geomagnetic = magnetometerValues ?: return
        val rotation = FloatArray(9)
        // getRotationMatrix returns false when it cannot build the matrix, and that reading is
        // skipped.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) return
        val azimuth = SensorManager.getOrientation(rotation, FloatArray(3))[0]
        // Radians from -π to π become whole degrees from 0 to 359: -90° gives 270.
        val degrees = (Math.toDegrees(azimuth.toDouble()).roundToInt() + 360) % 360
        // Turning the dial by the negative heading keeps its N mark toward north.
        dial.rotation = -degrees.toFloat()
        val directions = resources.getStringArray(R.array.tools_compass_directions)
        // Eight sectors of 45°, each centred on its direction: (degrees·2+45)/90 is
        // (degrees+22.5)/45 in integer maths. So 22 maps to index 0, 23 to 1, and 338 gives 8,
        // which % 8 wraps to 0.
        headingText.text = getString(R.string.tools_compass_heading, degrees, directions[(degrees * 2 + 45) / 90 % 8])
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
