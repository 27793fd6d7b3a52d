/*
 * Shows one pollutant passed in by intent extras. The type becomes the toolbar title, and
 * AqiLevelHelper turns the value text into a level. That level then gives the colour and the
 * description. The toolbar's home button closes the screen.
 */
package com.oh.app.calvilor.aqi

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R

// One pollutant of the air quality screen: its value, level and what the level means.
class AirQualityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_quality)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setupToolbar(toolbar)

        // Missing extras give an empty title and value, and the level is still looked up from that
        // value.
        toolbar.title = intent?.getStringExtra(EXTRA_TYPE) ?: ""
        val value = intent?.getStringExtra(EXTRA_VALUE) ?: ""
        val level = AqiLevelHelper.getAqiLevel(value)
        findViewById<TextView>(R.id.value_text)!!.text = value
        findViewById<TextView>(R.id.level_text)!!.apply {
            text = level
            setTextColor(AqiLevelHelper.getAqiColor(level))
        }
        findViewById<TextView>(R.id.description_text)!!.text = AqiLevelHelper.getAqiDescription(level)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val EXTRA_TYPE: String = StringDecoder.decodeString("")
        val EXTRA_VALUE: String = StringDecoder.decodeString("")
    }
}
