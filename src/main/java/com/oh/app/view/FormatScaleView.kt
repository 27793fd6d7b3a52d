/*
 * Shows one of three readouts in an inflated layout: a formatted size with its unit, a temperature
 * with a centigrade unit, or an hours-and-minutes time taken from a millisecond count. Assigning
 * any of the three public properties redraws through updateDisplay. updateDisplay shows the first
 * non-negative property in the order size, degree, saveTime, so a set size hides any degree or
 * time. Colors and text sizes for the number and unit labels come from optional XML attributes,
 * read once at construction.
 */
package com.oh.app.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hj.abc.Formatters
import app.text.StringDecoder
import com.oh.app.common.R

class FormatScaleView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * -1 means unset; any negative value lets the next property in the priority order be shown
     * instead.
     */
    var size = -1L
        set(value) {
            field = value
            updateDisplay()
        }
    var degree = -1
        set(value) {
            field = value
            updateDisplay()
        }
    var saveTime = -1L
        set(value) {
            field = value
            updateDisplay()
        }

    /**
     * Holds the number and unit labels; dateUnitContent holds the hour and minute labels, and
     * updateDisplay leaves exactly one of the two visible.
     */
    private val rightUnitContent: View
    private val sizeLabel: TextView
    private val unitLabel: TextView
    private val dateUnitContent: View;
    private val hourLabel: TextView
    private val minuteLabel: TextView

    init {
        // Inflated with attachToRoot true, so root is this view; each lookup below throws through
        // !! if its id is absent from the layout.
        val root = LayoutInflater.from(context).inflate(R.layout.format_size_view, this, true)
        rightUnitContent = root.findViewById(R.id.right_unit_content)!!
        sizeLabel = root.findViewById(R.id.size_label)!!
        unitLabel = root.findViewById(R.id.unit_label)!!
        dateUnitContent = root.findViewById(R.id.date_unit_content)!!
        hourLabel = root.findViewById(R.id.hourLabel)!!
        minuteLabel = root.findViewById(R.id.minuteLabel)!!

        var numColor = Color.WHITE
        var unitColor = Color.WHITE
        var numSize = 80f
        var unitSize = 16f
        // Without attrs the fallbacks 80 and 16 are already unscaled numbers. With attrs the
        // defaults are multiplied by density so the division below gives the same numbers back,
        // e.g. at density 2 a missing num_size gives 160px / 2 = 80.
        if (attrs != null) {
            val dp = context.resources.displayMetrics.density
            val defaultNumColor = Color.WHITE
            val defaultUnitColor = Color.WHITE
            val defaultNumSize = 80f * dp
            val defaultUnitSize = 16f * dp

            val ta = context.obtainStyledAttributes(attrs, R.styleable.FormatScaleView)
            numColor = ta.getColor(R.styleable.FormatScaleView_num_color, defaultNumColor)
            unitColor = ta.getColor(R.styleable.FormatScaleView_unit_color, defaultUnitColor)
            // getDimension returns pixels, and dividing by density turns the result into the
            // unit-less number that textSize takes, e.g. num_size 40dp at density 3 is 120px and
            // becomes 40.
            numSize = ta.getDimension(R.styleable.FormatScaleView_num_size, defaultNumSize) / dp
            unitSize = ta.getDimension(R.styleable.FormatScaleView_unit_size, defaultUnitSize) / dp
            ta.recycle()
        }
        sizeLabel.setTextColor(numColor)
        sizeLabel.textSize = numSize
        unitLabel.setTextColor(unitColor)
        unitLabel.textSize = unitSize
        // Renders the initial unset state once the labels exist, because the property initializers
        // do not run the setters.
        updateDisplay()
    }

    fun updateDisplay() {
        if (size >= 0) {
            rightUnitContent.visibility = View.VISIBLE
            dateUnitContent.visibility = View.INVISIBLE
            // The formatted text is expected to be a number and a unit separated by one space; any
            // other token count falls to the else branch.
            val tokens = Formatters.size.format(size, true).split(" ")
            if (tokens.size == 2) {
                sizeLabel.text = tokens[0]
                unitLabel.text = tokens[1]
            } else {
                sizeLabel.text = StringDecoder.decode("")
                unitLabel.text = StringDecoder.decode("")
            }
        } else if (degree >= 0) {
            rightUnitContent.visibility = View.VISIBLE
            dateUnitContent.visibility = View.INVISIBLE
            sizeLabel.text = degree.toString()
            unitLabel.text = context.getString(R.string.centigrade_unit)
        } else if (saveTime >= 0) {
            rightUnitContent.visibility = View.INVISIBLE
            dateUnitContent.visibility = View.VISIBLE
            // saveTime is in milliseconds
            val minute = (saveTime / 1000 / 60) % 60
            val hour = (saveTime / 1000 / 60) / 60
            // Values below 10 get the decoded prefix put in front of the number; 10 and above are
            // shown as they are.
            hourLabel.text = if (hour >= 10) hour.toString() else StringDecoder.decode("") + hour
            minuteLabel.text = if (minute >= 10) minute.toString() else StringDecoder.decode("") + minute
        } else {
            rightUnitContent.visibility = View.VISIBLE
            dateUnitContent.visibility = View.INVISIBLE
            // Layout previews in the editor get decoded placeholder text; at runtime both labels
            // are set to empty text.
            if (isInEditMode) {
                sizeLabel.text = StringDecoder.decode("")
                unitLabel.text = StringDecoder.decode("")
            } else {
                sizeLabel.text = ""
                unitLabel.text = ""
            }
        }
    }
}
