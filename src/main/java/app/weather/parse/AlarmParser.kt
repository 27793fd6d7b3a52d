/*
 * Turns a parsed alarm payload into AlarmData objects. parseAlarms reads a list from the map and
 * hands each entry to parseAlarm, which pulls five string fields and a publish time.
 */
package app.weather.parse

import com.oh.app.repositories.weather.AlarmData
import app.text.StringDecoder
import app.util2.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AlarmParser {
    private val TAG = StringDecoder.decodeString("")
    private val DATE_FORMAT = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH)

    fun parseAlarms(weatherMap: Map<String, Any>): MutableList<AlarmData> {
        val alarms = ArrayList<AlarmData>()
        
        // Entries that are not maps, or that fail to parse, are dropped silently, so the result
        // can be shorter than the source list or empty.
        for (item in AppUtils.getListValue(weatherMap, emptyList<Any>(), StringDecoder.decodeString(""))) {
            try {
                @Suppress("UNCHECKED_CAST")
                val alarmMap = item as Map<String, Any>
                alarms.add(parseAlarm(alarmMap))
            } catch (e: Throwable) {
            }
        }
        
        return alarms
    }

    fun parseAlarm(alarmMap: Map<String, Any>): AlarmData {
        // Each absent field becomes an empty string instead of failing the alarm.
        val title = AppUtils.getStringValue(alarmMap, "", StringDecoder.decodeString(""))
        val code = AppUtils.getStringValue(alarmMap, "", StringDecoder.decodeString(""))
        val content = AppUtils.getStringValue(alarmMap, "", StringDecoder.decodeString(""))
        val cityName = AppUtils.getStringValue(alarmMap, "", StringDecoder.decodeString(""))
        val pubTimeStr = AppUtils.getStringValue(alarmMap, "", StringDecoder.decodeString(""))
        
        // A missing or unparsable publish time falls back to the current time.
        val pubTime = runCatching {
            DATE_FORMAT.parse(pubTimeStr)
        }.getOrNull() ?: Date()
        
        return AlarmData(title, code, content, cityName, pubTime)
    }
}
