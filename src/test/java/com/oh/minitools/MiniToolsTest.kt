/*
 * Exercises the mini tools: the tools grid launching each tool, the level and compass reacting to
 * sensor readings, the marquee's colour and text choices, and the calculator's key input. Sensor
 * readings are built with SensorEventBuilder and passed straight to the activities'
 * onSensorChanged, so no sensor registration is involved. Where a test needs a view's geometry or
 * drawing code, the view is measured or drawn by hand.
 */
package com.oh.minitools

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.main.tools.ToolsFragment
import app.widget.color.picker.ColorDialog
import com.oh.app.R
import com.oh.minitools.calculator.CalculatorActivity
import com.oh.minitools.compass.CompassActivity
import com.oh.minitools.levelmeter.LevelActivity
import com.oh.minitools.marquee.MarqueeActivity
import com.oh.minitools.marquee.MarqueePlayActivity
import com.oh.minitools.ruler.RulerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import kotlin.math.hypot

@RunWith(RobolectricTestRunner::class)
class MiniToolsTest {

    /**
     * Builds a SensorEvent from a shadow sensor of the given type with the given values, such as
     * (0, 0, 9.81) from the accelerometer for a phone lying flat.
     */
    private fun sensorEvent(type: Int, vararg values: Float) =
        SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build()

    @Test
    fun toolsGridOpensEachTool() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its items can be clicked right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ToolsFragment()).commitNow()
        val tools = mapOf(R.id.item_compass to CompassActivity::class.java, R.id.item_calculator to CalculatorActivity::class.java,
            R.id.item_level_meter to LevelActivity::class.java, R.id.item_marquee to MarqueeActivity::class.java,
            R.id.item_ruler to RulerActivity::class.java)
        for ((item, tool) in tools) {
            host.findViewById<View>(item)!!.performClick()
            val next = shadowOf(host).nextStartedActivity
            assertEquals(tool.name, next.component!!.className)
            // the level's sensor service is asked for under a hidden name, so it runs up to its resume
            val controller = Robolectric.buildActivity(tool, next).create()
            if (tool != LevelActivity::class.java) controller.start().resume().visible()
            // Drawing the whole window into an off-screen 480 × 800 bitmap runs every tool's
            // drawing code, so an exception there fails the test.
            controller.get().window.decorView.draw(Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)))
        }
    }

    @Test
    fun levelBubbleCentresWhenFlatAndStaysInsideTheLimitCircle() {
        // The activity is only created, so the level view is measured by hand to give it a size
        // before its geometry is read.
        val activity = Robolectric.buildActivity(LevelActivity::class.java).create().get()
        val level = activity.levelView
        level.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        activity.onSensorChanged(sensorEvent(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f))
        // Gravity straight along the z axis means the phone lies flat, so the bubble is centred
        // and the horizontal angle reads 0.
        activity.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f))
        assertTrue(level.centered)
        assertTrue(activity.horizontalText.text.startsWith("0"))

        // Passing tilts straight to updateLevel moves the bubble off centre; it must end on the
        // limit circle's inner edge, limitRadius minus bubbleRadius from the centre, within 0.5.
        activity.updateLevel(1.2f, 0.9f)
        assertFalse(level.centered)
        val distance = hypot(level.bubblePosition.x - level.center.x, level.bubblePosition.y - level.center.y)
        assertEquals(level.limitRadius - level.bubbleRadius, distance, 0.5f)
        // The labels match the inputs read as radians: 1.2 rad is about 68.8° and 0.9 rad about
        // 51.6°.
        assertTrue(activity.horizontalText.text.startsWith("68"))
        assertTrue(activity.verticalText.text.startsWith("51"))
    }

    @Test
    fun marqueePicksItsColoursAndPlaysOnlyWithText() {
        val activity = Robolectric.buildActivity(MarqueeActivity::class.java).setup().get()
        // With no text entered, play starts nothing.
        activity.findViewById<View>(R.id.btn_play)!!.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        // Each colour button opens a swatch dialog; the third and sixth swatches pick PRESETS[2]
        // and [5], and the foreground also colours the preview text.
        activity.findViewById<View>(R.id.foreground_color)!!.performClick()
        swatches().getChildAt(2).performClick()
        activity.findViewById<View>(R.id.background_color)!!.performClick()
        swatches().getChildAt(5).performClick()
        val preview = activity.findViewById<TextView>(R.id.tv_preview)!!
        assertEquals(ColorDialog.PRESETS[2], activity.foregroundColor)
        assertEquals(ColorDialog.PRESETS[2], preview.currentTextColor)
        assertEquals(ColorDialog.PRESETS[5], activity.backgroundColor)

        activity.findViewById<EditText>(R.id.et_content)!!.setText("Happy birthday")
        assertEquals("Happy birthday", preview.text.toString())
        activity.findViewById<SeekBar>(R.id.sb_size)!!.progress = 90
        activity.findViewById<View>(R.id.btn_play)!!.performClick()
        val play: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(MarqueePlayActivity::class.java.name, play.component!!.className)
        // Building the play screen from the started intent shows that it can open with the chosen
        // text, colours and size.
        Robolectric.buildActivity(MarqueePlayActivity::class.java, play).setup()
    }

    /**
     * Returns the colour grid of the latest dialog, first failing if that dialog isn't showing.
     */
    private fun swatches(): GridLayout {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return dialog.findViewById(R.id.color_grid)!!
    }

    @Test
    fun compassTurnsItsDialToNorth() {
        val activity = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        activity.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f))
        // With the phone flat, the field's horizontal part lies along +y, the top edge, so the
        // heading is 0° N.
        activity.onSensorChanged(sensorEvent(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f))
        assertEquals("0° N", activity.headingText.text.toString())
        // the top edge faces east: north lies to the phone's left
        activity.onSensorChanged(sensorEvent(Sensor.TYPE_MAGNETIC_FIELD, -20f, 0f, -40f))
        assertEquals("90° E", activity.headingText.text.toString())
        // The dial turns by minus the heading, so its north mark points to the left, where north
        // lies.
        assertEquals(-90f, activity.dial.rotation, 0.01f)
    }

    @Test
    fun calculatorWorksLeftToRightAndRefusesDivisionByZero() {
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
        val keys = activity.findViewById<ViewGroup>(R.id.gl_keys)!!
        // Types each character by clicking the key whose label equals it, then returns the display
        // text; the calculator's state carries over between calls.
        fun type(input: String): String {
            for (key in input) {
                (0 until keys.childCount).map { keys.getChildAt(it) as Button }
                    .first { it.text.toString() == key.toString() }.performClick()
            }
            return activity.display.text.toString()
        }
        // Worked left to right with no precedence: 12 + 3 = 15, then 15 × 2 = 30.
        assertEquals("30", type("12+3×2="))
        assertEquals("0.5", type("C1÷2="))
        // A leading + continues from the shown 0.5: 0.5 + 4 = 4.5.
        assertEquals("4.5", type("+4="))
        // A leading point reads as 0.5, so 0.5 + 1 = 1.5.
        assertEquals("1.5", type("C.5+1="))
        assertEquals(activity.getString(R.string.tools_calculator_error), type("C7÷0="))
        // After the error, a new number starts fresh, so "3=" shows 3.
        assertEquals("3", type("3="))
    }
}
