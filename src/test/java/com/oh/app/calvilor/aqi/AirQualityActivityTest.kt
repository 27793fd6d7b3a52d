/*
 * Checks the air quality detail screens. The pollutant screen shows the value handed in as an
 * extra, together with the level, colour and description that AqiLevelHelper gives for it. The
 * explainer screen lists six levels. The expected values come from the helper rather than from
 * fixed strings, so the test follows the helper's thresholds.
 */
package com.oh.app.calvilor.aqi

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AirQualityActivityTest {

    @Test
    fun pollutantValueShowsItsLevelInTheLevelColour() {
        val context = RuntimeEnvironment.getApplication()
        // The value arrives as a string. "160" is given to the helper in the same form, so both
        // sides work out the same level.
        val intent = Intent(context, AirQualityActivity::class.java).putExtra(AirQualityActivity.EXTRA_VALUE, "160")
        val activity = Robolectric.buildActivity(AirQualityActivity::class.java, intent).setup().get()

        assertEquals("160", activity.findViewById<TextView>(R.id.value_text)!!.text.toString())
        // The level names are hidden strings: the level, its colour and its text are the helper's for the value.
        val level = AqiLevelHelper.getAqiLevel("160")
        val levelText = activity.findViewById<TextView>(R.id.level_text)!!
        assertEquals(level, levelText.text.toString())
        // The level's colour, compared as the packed int that currentTextColor returns.
        assertEquals(AqiLevelHelper.getAqiColor(level), levelText.currentTextColor)
        assertEquals(AqiLevelHelper.getAqiDescription(level),
            activity.findViewById<TextView>(R.id.description_text)!!.text.toString())
    }

    @Test
    fun whatAqiListsTheSixLevels() {
        val activity = Robolectric.buildActivity(WhatAQIActivity::class.java).setup().get()
        val levels = activity.findViewById<LinearLayout>(R.id.items_layout)!!
        assertEquals(6, levels.childCount)
        // The sixth row, at index 5, is the last level's description.
        assertEquals(activity.getString(R.string.aqi_desc_level_6), (levels.getChildAt(5) as TextView).text.toString())
    }
}
