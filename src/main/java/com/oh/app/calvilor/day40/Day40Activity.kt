/*
 * Picks a region, reads its days from the stored weather item and, when there are any, puts a
 * TemperatureTableItem and a WeatherCalendarAdapter item into one FlexibleAdapter list. With no
 * region, no stored weather or no days, the list stays empty; with no region the title is also
 * blank.
 */
package com.oh.app.calvilor.day40

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.listener.temperature.TemperatureTableItem
import app.adapter.listener.temperature.WeatherCalendarAdapter
import app.db.asset.RegionStore
import app.text.StringDecoder
import app.ui.BaseActivity
import com.oh.app.R
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

/**
 * The 40-day forecast of a region (the one handed in, else the primary one): the temperature table and chart,
 * then the weekly calendar pager.
 */
class Day40Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_day40)
        // The extra, when present, wins over the primary region; if neither exists, region is
        // null.
        val region = intent.getParcelableExtra<Region>(StringDecoder.decodeString("")) ?: RegionStore.findPrimaryRegion()
        // orEmpty turns any missing link (region, weather item or alerts) into an empty list, so
        // the isNotEmpty check below is the only guard.
        val days = region?.let { OhWeather.getWeatherItem(it.regionCode)?.alerts }.orEmpty()
        findViewById<AppCompatTextView>(R.id.title_label)?.text = region?.regionName ?: ""

        val items = ArrayList<AbstractFlexibleItem<*>>()
        // The two items are added only together and in this order, the table above the calendar.
        if (days.isNotEmpty()) {
            items.add(TemperatureTableItem(this).apply {
                // Inside apply, a bare region would resolve to the local value, so this.region is
                // needed to reach the item's property.
                this.region = region
                dayList = days
            })
            items.add(WeatherCalendarAdapter(this).apply { weathers = days })
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = SmoothScrollLinearLayoutManager(context)
            adapter = FlexibleAdapter(items)
        }
    }
}
