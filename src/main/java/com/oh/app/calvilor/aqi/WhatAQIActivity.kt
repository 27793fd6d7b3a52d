/*
 * Lists the six AQI levels in a plain vertical layout, one TextView per entry of LEVELS. Each
 * shows its description text in its level colour.
 */
package com.oh.app.calvilor.aqi

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ui.BaseActivity
import com.oh.app.R

// What the six AQI levels mean, each in its level colour.
class WhatAQIActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_list)
        setupToolbar(findViewById(R.id.toolbar)!!)

        val levelsLayout = findViewById<LinearLayout>(R.id.items_layout)!!
        LEVELS.forEach { (color, description) ->
            levelsLayout.addView(TextView(this).apply {
                text = getString(description)
                setTextColor(ContextCompat.getColor(this@WhatAQIActivity, color))
                // Bottom padding of 12 dp converted to pixels: at density 2.0 this is 24 px. The
                // cast drops any fraction, so 1.5 gives 18 and 1.33 gives 15.
                setPadding(0, 0, 0, (12 * resources.displayMetrics.density).toInt())
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Pairs of colour and description in the order they are shown, level 1 first.
         */
        private val LEVELS = listOf(
            R.color.aqi_level_1 to R.string.aqi_desc_level_1,
            R.color.aqi_level_2 to R.string.aqi_desc_level_2,
            R.color.aqi_level_3 to R.string.aqi_desc_level_3,
            R.color.aqi_level_4 to R.string.aqi_desc_level_4,
            R.color.aqi_level_5 to R.string.aqi_desc_level_5,
            R.color.aqi_level_6 to R.string.aqi_desc_level_6
        )
    }
}
