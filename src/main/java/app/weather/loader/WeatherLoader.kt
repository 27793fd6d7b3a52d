/*
 * Rebuilds a city's weather report from three cached JSON payloads: forecast, realtime and alarms.
 * Each payload sits under a prefixed key in one key-value store, and fastjson parses it into an
 * insertion-ordered map. The forecast payload becomes the WeatherReport itself, and the realtime
 * weather and alarm list are then attached to it. Each parse runs on its own, so one bad payload
 * does not stop the others.
 */
package app.weather.loader

import com.alibaba.fastjson.parser.Feature
import com.oh.app.repositories.request.RequestManager
import app.attribution.model.WeatherReport
import com.alibaba.fastjson.JSON
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.weather.parse.AlarmParser
import app.weather.parse.WeatherResponseParser

object WeatherLoader {
    private val TAG = StringDecoder.decodeString("")

    fun loadWeather(cityCode: String): WeatherReport? {
        val realtimeKey = "${RequestManager.realtimeDataKeyPrefix}$cityCode"
        val forecastKey = "${RequestManager.forecastDataKeyPrefix}$cityCode"
        val alarmKey = "${RequestManager.alarmDataKeyPrefix}$cityCode"
        
        // A missing entry reads as blank text, which then fails inside the runCatching blocks
        // below instead of throwing here.
        val realtimeData = MmkvStore.get(RequestManager.weatherCacheName).getString(realtimeKey, "") ?: ""
        val forecastData = MmkvStore.get(RequestManager.weatherCacheName).getString(forecastKey, "") ?: ""
        val alarmData = MmkvStore.get(RequestManager.weatherCacheName).getString(alarmKey, "") ?: ""
        
        var weatherReport: WeatherReport? = runCatching {
            @Suppress("UNCHECKED_CAST")
            val jsonMap = JSON.parseObject(forecastData, LinkedHashMap::class.java, Feature.OrderedField)
                as Map<String, Any>
            WeatherResponseParser.parseWeatherResponse(jsonMap)
        }.getOrNull()
        
        val realtimeWeather = runCatching {
            @Suppress("UNCHECKED_CAST")
            val jsonMap = JSON.parseObject(realtimeData, LinkedHashMap::class.java, Feature.OrderedField)
                as Map<String, Any>
            WeatherResponseParser.parseDayWeather(jsonMap)
        }.getOrNull()
        
        runCatching {
            @Suppress("UNCHECKED_CAST")
            val jsonMap = JSON.parseObject(alarmData, LinkedHashMap::class.java, Feature.OrderedField)
                as Map<String, Any>
            AlarmParser.parseAlarms(jsonMap)
        }.getOrNull()?.let {
            weatherReport?.let { report ->
                report.current = realtimeWeather
                report.alarms = it
            }
        } ?: run {
            weatherReport?.let { report ->
                report.current = realtimeWeather
                report.alarms = ArrayList()
            }
        }
        
        return weatherReport
    }
}
