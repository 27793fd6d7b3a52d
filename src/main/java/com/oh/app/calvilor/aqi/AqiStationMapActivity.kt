package com.oh.app.calvilor.aqi

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.text.StringDecoder
import app.ui.BaseActivity
import com.oh.app.R
import com.oh.app.calvilor.aqi.view.MapMarkerView
import com.oh.app.repositories.weather.StationAqiData

// The air-quality stations handed over by the AQI screen, one marker each.
class AqiStationMapActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        @Suppress("UNCHECKED_CAST")
        val stations = intent?.getSerializableExtra(EXTRA_STATIONS) as? ArrayList<StationAqiData> ?: arrayListOf()
        val stationsLayout = findViewById<LinearLayout>(R.id.items_layout)!!
        stations.forEach { station ->
            stationsLayout.addView(MapMarkerView(this).apply { bind(station, "") })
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
        val EXTRA_STATIONS: String = StringDecoder.decode("")
    }
}
