/*
 * Reads the station list from the intent and stacks one MapMarkerView per station in a vertical
 * LinearLayout laid over the map view.
 */
package com.oh.app.calvilor.aqi

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.MapToolbarBinding
import com.oh.app.calvilor.aqi.view.MapMarkerView
import com.oh.app.repositories.weather.StationAqiData

// The air-quality stations handed over by the AQI screen, one marker each over the map.
class AqiStationMapActivity : BaseActivity() {

    private lateinit var binding: MapToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        @Suppress("UNCHECKED_CAST")
        val stations = intent?.getSerializableExtra(EXTRA_STATIONS) as? ArrayList<StationAqiData> ?: arrayListOf()
        val markers = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        stations.forEach { station ->
            markers.addView(MapMarkerView(this).apply { bind(station, "") })
        }
        // The whole column is added as a single child of mapView.
        binding.mapView.addView(markers)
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
