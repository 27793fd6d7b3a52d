/*
 * Lists the alerts of the primary region's air quality as ranked regions. Each entry is paired
 * with its source id, and the list is sorted by numericValue. Each item then gets its rank,
 * counted from 1.
 */
package com.oh.app.calvilor.aqi

import android.os.Bundle
import android.view.MenuItem
import app.aqi.AqiRegionItem
import app.db.asset.RegionStore
import app.ui.BaseActivity
import app.ui.binding2.ToolbarRecyclerBinding
import com.oh.app.repositories.OhWeather
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

// The regions around the primary one ranked by AQI, best first; the primary region is marked.
class AirRegionsActivity : BaseActivity() {

    private lateinit var binding: ToolbarRecyclerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        val region = RegionStore.findPrimaryRegion()
        // No primary region, no stored weather or no air quality gives an empty list, so only the
        // title, the count 0 and an empty list show.
        val regions = region?.let { OhWeather.getWeatherItem(it.regionCode) }?.airQuality?.alerts ?: emptyList()
        binding.titleText.text = region?.regionName ?: ""
        binding.subtitleText.text = regions.size.toString()
        // Pairing each item with its source keeps the region id through the sort.
        val items = regions.map { it.source to AqiRegionItem(it.medium, it.campaign, it.content) }
            .sortedBy { it.second.numericValue }
            .mapIndexed { index, (regionId, item) ->
                item.apply {
                    // Ranks count from 1: the lowest numericValue gets "1".
                    indexTitle = (index + 1).toString()
                    // Only the item whose source equals the primary region code is marked.
                    visible = regionId == region?.regionCode
                }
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
