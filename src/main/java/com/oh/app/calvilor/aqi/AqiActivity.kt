/*
 * Builds the AQI screen as one FlexibleAdapter list of cards from the primary region's stored
 * weather. The cards come in this order: board, pollutant set, 24-hour info, coming days, station
 * map and region ranking. The items are added once in onCreate, and the order of the adds is the
 * order on screen. Without a primary region or its weather, the list stays empty and only the
 * title shows.
 */
package com.oh.app.calvilor.aqi

import android.os.Bundle
import android.view.MenuItem
import app.aqi.AirDaysItem
import app.aqi.AirSetItem
import app.aqi.AqiBoardItem
import app.aqi.AqiMapItem
import app.aqi.AqiRegionMoreItem
import app.aqi.AqiStationItem
import app.aqi.Hours24InfoItem
import app.db.asset.RegionStore
import app.ui.BaseActivity
import app.ui.binding2.ToolbarRecyclerBinding2
import app.ui.helpers.DateFormatter
import com.oh.app.repositories.OhWeather
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

// Air quality of the primary region: the AQI board, the pollutants, 24 hours, the coming days,
// the stations and the region's rank among the others.
class AqiActivity : BaseActivity() {

    private lateinit var binding: ToolbarRecyclerBinding2
    /**
     * Filled only in onCreate; the adapter gets this same list.
     */
    private val items = ArrayList<AbstractFlexibleItem<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarRecyclerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        val region = RegionStore.findPrimaryRegion()
        val weather = region?.let { OhWeather.getWeatherItem(it.regionCode) }
        binding.titleText.text = region?.regionName ?: ""
        if (region != null && weather != null) {
            val airQuality = weather.airQuality
            items.add(AqiBoardItem(this).apply {
                boardData = airQuality
                // Empty when there is no current reading or it has no time.
                updateTime = weather.current?.time?.let { DateFormatter.formatDateTime(it) } ?: ""
            })
            items.add(AirSetItem(this).apply { airSetData = airQuality.current })
            items.add(Hours24InfoItem(this).apply { aqiInfo = airQuality })
            items.add(AirDaysItem(this).apply { this.airQuality = airQuality })
            items.add(AqiMapItem(this).apply {
                regionName = region.regionName
                // The map item gets the stations twice: as raw data and as one AqiStationItem each
                // in subItems.
                stations.addAll(airQuality.stations)
                airQuality.stations.forEach { subItems.add(AqiStationItem(it.stationName, it.distance, it.aqi)) }
                // The first station starts selected; with no stations, nothing is.
                subItems.firstOrNull()?.selected = true
            })
            items.add(AqiRegionMoreItem(this).apply {
                // Lets the ranking card mark the primary region among the alerts it lists.
                selectedRegionId = region.regionCode
                regions.addAll(airQuality.alerts)
            })
        }
        binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(this)
        binding.recyclerView.adapter = FlexibleAdapter(items)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
