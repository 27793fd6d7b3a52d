/*
 * Chart point that also carries the WeatherData shown at its x and y.
 */
package com.oh.app.modules.days40

import com.github.mikephil.charting.data.Entry
import com.hj.abc.WeatherData

class WeatherEntry(x: Float, y: Float, val weatherData: WeatherData) : Entry(x, y)
