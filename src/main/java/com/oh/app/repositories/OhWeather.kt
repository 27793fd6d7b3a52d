/*
 * Keeps weather state for the app in one shared object: a session summary parsed once from JSON
 * held in a key-value store, and a map of per-code reports. loadWeather reads and parses the
 * stored JSON only while cachedWeather is null, so later calls return the same object.
 * requestWeather and requestRegions pass region codes to RequestManager. getWeatherItem updates
 * the map from WeatherLoader and falls back to the entry already there.
 */
package com.oh.app.repositories

import app.text.StringDecoder
import app.weather.loader.WeatherLoader
import app.db.asset.RegionStore
import app.attribution.model.SessionSummary
import app.attribution.model.WeatherReport
import app.weather.parse.ForecastParser
import app.prefs.MmkvStore
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.oh.app.repositories.request.RequestManager

object OhWeather {

    @JvmField
    val TAG = StringDecoder.decode("")

    init {
        StringDecoder.decode("")
    }

    @JvmField
    var cachedWeather: SessionSummary? = null

    @JvmField
    val weatherCache = HashMap<String, WeatherReport?>()

    fun loadWeather(): SessionSummary? {
        if (cachedWeather == null) {
            // A missing key gives the empty-string default, and the elvis turns a null result into
            // an empty string as well.
            val json = MmkvStore.get(RequestManager.weatherCacheName).getString(RequestManager.ixraRoDataKey, "") ?: ""
            StringDecoder.decode("") + json
            try {
                // Parsing into a LinkedHashMap with OrderedField keeps keys in JSON order; any
                // failure is caught, leaving cachedWeather null so the next call tries again.
                val map = JSON.parseObject(
                    json,
                    LinkedHashMap::class.java,
                    Feature.OrderedField
                ) as Map<String, Any>
                val newForecast = ForecastParser.parseForecast(map)
                cachedWeather = newForecast
            } catch (e: Throwable) {
                StringDecoder.decode("") + e
            }
        }

        return cachedWeather
    }

    /**
     * Returns the stored long under forecastTimeKeyPrefix + regionCode, or the current time in
     * milliseconds when nothing is stored; no subtraction happens here.
     */
    fun getElapsedSinceUpdate(regionCode: String): Long {
        return MmkvStore.get(RequestManager.weatherCacheName).getLong(
            RequestManager.forecastTimeKeyPrefix + regionCode,
            System.currentTimeMillis()
        )
    }

    fun requestWeather(regionCode: String, finished: () -> Unit) {
        // The second argument is always true here, while requestRegions passes its forceRefresh
        // flag.
        RequestManager.requestWeatherData(regionCode, true) { finished() }
    }

    fun requestRegions(forceRefresh: Boolean) {
        StringDecoder.decode("")
        val codeList = ArrayList<String>()
        RegionStore.getRegions().forEach {
            codeList.add(it.regionCode)
        }
        // With no stored regions no request is sent; otherwise all codes go in one call as a
        // single joined string.
        if (codeList.isNotEmpty()) {
            RequestManager.requestWeatherData(codeList.joinToString(StringDecoder.decode("")), forceRefresh) { }
        }
    }

    fun getWeatherItem(cityCode: String): WeatherReport? {
        StringDecoder.decode("") + cityCode
        // A null result or an Exception keeps the old map entry, so the caller gets the last
        // report or null; an Error is not caught.
        try {
            val weather = WeatherLoader.loadWeather(cityCode)
            if (weather != null) {
                weatherCache[cityCode] = weather
            }
        } catch (e: Exception) {
        }
        return weatherCache[cityCode]
    }
}
