/*
 * Converts a parsed forecast map into a SessionSummary. It reads the city code, update time and
 * update frequency, collects apparent temperatures, and takes up to 21 hourly entries. Each hourly
 * temperature is stored both as a TimedValue and as a point in a JSON chart object, which is
 * serialised to a string for the summary.
 */
package app.weather.parse

import app.attribution.model.SessionSummary
import app.attribution.model.TimedValue
import app.text.StringDecoder
import app.util2.AppUtils
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ForecastParser {
    private val TAG = StringDecoder.decodeString("")
    private val DATE_FORMAT = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH)

    fun parseForecast(data: Map<String, Any>): SessionSummary {
        val cityCode = AppUtils.getStringValue(data, "", StringDecoder.decodeString(""))
        // A missing or malformed update time falls back to the current time instead of failing the
        // whole parse.
        val updateTime = try {
            val updateTimeStr = AppUtils.getStringValue(data, "", StringDecoder.decodeString(""))
            DATE_FORMAT.parse(updateTimeStr) ?: Date()
        } catch (e: Exception) {
            Date()
        }
        
        val apparentTempList = ArrayList<Float>()
        val apparentTemps = AppUtils.getListValue(data, emptyList<Any>(), StringDecoder.decodeString(""))
        // Numbers and numeric strings are kept and anything else is skipped, so [12, "13.5",
        // "n/a"] gives [12.0, 13.5].
        for (temp in apparentTemps) {
            when (temp) {
                is Number -> apparentTempList.add(temp.toFloat())
                is String -> {
                    try {
                        apparentTempList.add(temp.toFloat())
                    } catch (e: Throwable) {
                    }
                }
            }
        }
        
        // Defaults to 0 when the field is absent.
        val updateFrequency = AppUtils.getIntValue(data, 0, StringDecoder.decodeString(""))
        val hourlyList = AppUtils.getListValue(data, emptyList<Any>(), StringDecoder.decodeString(""))
        val hourlyForecast = ArrayList<TimedValue>()
        val chartData = JSONObject()
        val dataArray = JSONArray()
        
        for (item in hourlyList) {
            // The cap is checked before each item, so at most 21 entries are kept, and skipped
            // items do not count toward it.
            if (hourlyForecast.size >= 21) break
            try {
                @Suppress("UNCHECKED_CAST")
                val hourMap = item as Map<String, Any>
                val timeStr = AppUtils.getStringValue(hourMap, "", StringDecoder.decodeString(""))
                val temp = AppUtils.getStringValue(hourMap, "", StringDecoder.decodeString(""))
                // A bad time string throws before either list is touched, so that entry is left
                // out of both the hourly list and the chart.
                val time = DATE_FORMAT.parse(timeStr) ?: Date()
                hourlyForecast.add(TimedValue(time, temp))
                
                val point = JSONObject()
                point.put(StringDecoder.decodeString(""), temp)
                dataArray.put(point)
            } catch (e: Throwable) {
            }
        }
        
        chartData.put(StringDecoder.decodeString(""), dataArray)
        val chartDataStr = chartData.toString()
        
        return SessionSummary(cityCode, updateTime, updateFrequency, apparentTempList, hourlyForecast, chartDataStr)
    }
}
