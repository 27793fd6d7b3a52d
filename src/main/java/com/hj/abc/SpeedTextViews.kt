/*
 * Shows a speed across two labels: the number from Formatters.size, and the unit after it with
 * "/s" appended.
 */
package com.hj.abc

import android.widget.TextView

/** A speed shown as a number and its unit per second. */
class SpeedTextViews(private val numLabel: TextView, private val unitLabel: TextView) {
    /** [force] marks a value set outside the measurement (the reset to 0); it shows the same way. */
    fun setSpeed(speed: Long, force: Boolean) {
        // The formatted text must hold a space between number and unit, or tokens[1] is missing.
        val tokens = Formatters.size.format(speed, true).split(" ")
        numLabel.text = tokens[0]
        unitLabel.text = tokens[1] + "/s"
    }
}
