/*
 * Marks the 15-day forecast holder as having no more content, then redraws it with its current
 * list mode.
 */
package com.oh.app.main.home.item

import app.forecast.day15.Day15ForecastItem
import app.attribution.model.WeatherReport

class Day15UpdateWithoutMore(private val holder: Day15ForecastItem.ViewHolder, private val weatherData: WeatherReport) : () -> Unit {
    override operator fun invoke() {
        // The flag is cleared before `update`, so the redraw uses it.
        holder.hasMore = false
        holder.update(holder.listMode, weatherData)
    }
}
