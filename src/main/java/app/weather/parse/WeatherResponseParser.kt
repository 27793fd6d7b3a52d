/*
 * Converts a nested string-keyed map into a WeatherReport and its model records.
 * parseWeatherResponse is the entry point. It walks several sub-maps of the root one section at a
 * time and passes some sections to the smaller parse functions below: parseDayDetail,
 * parseRainForecasts, parseSunEvents, parseCurrentWeather and parseDailyForecasts. Every lookup
 * goes through AppUtils getters that take a fallback argument. Every date parse catches exceptions
 * and uses the current time, so a bad key still yields a record; only station and pollutant
 * entries are dropped on failure. The shared dateFormat is the only state, and most methods read
 * it.
 */
package app.weather.parse

import app.util2.AppUtils
import app.util.LogMessages
import app.text.StringDecoder
import app.attribution.model.AdAttribution
import app.attribution.model.CampaignEvent
import app.attribution.model.CityWeather
import app.attribution.model.EventRecord
import app.attribution.model.EventSummary
import app.attribution.model.ExtendedUtmParams
import app.attribution.model.ForecastKey
import app.attribution.model.LinkedRecord
import app.attribution.model.TextRecord
import app.attribution.model.TrackingEvent
import app.attribution.model.UtmParams
import app.attribution.model.WeatherAlert
import app.attribution.model.WeatherIcon
import app.attribution.model.WeatherRecord
import app.attribution.model.WeatherReport
import app.attribution.model.WeatherSnapshot
import app.ui.helpers.DateFormatter
import com.oh.app.repositories.weather.LifeIndexData
import com.oh.app.repositories.weather.StationAqiData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

// ==================== 公开 API ====================

/** 解析天气数据响应 */
object WeatherResponseParser {

    @JvmField
    val TAG = StringDecoder.decodeString("")

    @JvmField
    val dateFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH)

    /**
     * Builds the report in a fixed order of sections. Each section reads its own sub-map of root
     * through a multi-key path and loops over that map's keys. Output lists keep the iteration
     * order of the maps supplied by the caller.
     */
    fun parseWeatherResponse(root: Map<String, Any>): WeatherReport {
        StringDecoder.decodeString("")
        // One mutable instance serves as the fallback for every getMapValue call on root and its
        // sections. Nothing in this method writes to it, so every section that falls back sees the
        // same map.
        val emptyMap = mutableMapOf<String, Any>()

        // 1. → List<WeatherRecord>
        val weatherRecords = ArrayList<LinkedRecord>()
        // Hour records: each key of this sub-map is parsed as a date, and only its hour of day
        // survives into the record.
        val nowMap = AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        for (key in nowMap.keys) {
            val entryMap = AppUtils.getMapValue(nowMap, emptyMap, key)
            val logMessage = StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + entryMap
            val date = try {
                // A null parse result or any exception gives Date(), so a malformed key produces a
                // record for the current hour instead of being skipped.
                SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).parse(key) ?: Date()
            } catch (e: Throwable) { Date() }
            // HOUR_OF_DAY runs 0–23 in the default time zone. For example, a key parsed to 14:30
            // gives "14" and one parsed to 00:05 gives "0".
            val hour = Calendar.getInstance().apply { time = date }.get(Calendar.HOUR_OF_DAY).toString()
            val temperature = AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            val apparentTemperature = AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            val windSpeed = AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            val windDirection = AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            val windLevel = AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            // The icon is chosen from two values, each read through a three-key path. The first
            // lookup's fallback is a decoded value; the second's is "".
            val weatherIcon = WeatherIcon.fromCode(
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            )
            val weatherText = AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            var precipitation = AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            val visibility = AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            // The value is replaced only when it equals the decoded comparison value. Example:
            // visibility "7.2" gives 7.2×1000 = 7200, then ÷3600 = 2.0, then ÷2 = 1.0, then toInt
            // = "1". Visibility "5" gives 5000/3600 ≈ 1.39, then ÷2 ≈ 0.69, which truncates to
            // "0". A non-numeric visibility makes toFloat throw; the catch leaves precipitation
            // unchanged.
            if (precipitation == StringDecoder.decodeString("")) {
                // 为默认值时由 visibility 换算（×1000 / 3600 / 2）
                try {
                    precipitation = (visibility.toFloat() * 1000f / 3600f / 2f).toInt().toString()
                } catch (e: Throwable) {
                }
            }
            // LinkedRecord takes visibility before precipitation, the reverse of the order in
            // which they were read.
            weatherRecords.add(LinkedRecord(hour, temperature, apparentTemperature, windSpeed, windDirection, windLevel, weatherIcon, weatherText, visibility, precipitation))
        }

        // 2. → weatherAlerts（至多前2条，且不早于当前时间）+ weatherRecords24（全部）
        val weatherAlerts = ArrayList<EventRecord>()
        // This list receives every hourly entry, while weatherAlerts keeps at most two.
        val weatherRecords24 = ArrayList<WeatherRecord>()
        val hourlyMap = AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // Formatted once before the loop, so every entry is compared against the same instant.
        val now = DateFormatter.formatDateTime(Date())

        for (key in hourlyMap.keys) {
            val entryMap = AppUtils.getMapValue(hourlyMap, emptyMap, key)
            // The size check also gates parsing: once two alerts are kept, later entries skip
            // alert construction entirely. Entries judged earlier than now are built and then
            // dropped without counting. For example, if the first three keys are past and the next
            // two are not, the alerts are the fourth and fifth entries.
            if (weatherAlerts.size < 2) {
                val alertLogMessage = StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + entryMap
                // A null parse gives Date(0), the epoch; an exception gives the current time.
                val alertDate = try { Date(dateFormat.parse(key)?.time ?: 0L) } catch (e: Throwable) { Date() }
                val alertIcon = WeatherIcon.fromCode(
                    AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                )
                val alertIconNight = WeatherIcon.fromCode(
                    AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                )
                val alert = EventRecord(
                    alertDate,
                    AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                    alertIcon,
                    alertIconNight,
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                    AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                )
                val alertTime = DateFormatter.formatDateTime(alert.timestamp)
                // Compares the two formatted strings with String.compareTo, which is
                // lexicographic. It matches chronological order only while formatDateTime's output
                // sorts the same way as time.
                if (alertTime >= now) {
                    weatherAlerts.add(alert)
                }
            }
            // 全部记录
            val recordLogMessage = StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + entryMap
            // The key is parsed again for the full list, independently of the alert branch, with
            // the same fallbacks.
            val rec24Date = try { Date(dateFormat.parse(key)?.time ?: 0L) } catch (e: Throwable) { Date() }
            val dayIcon = WeatherIcon.fromCode(
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            )
            val nightIcon = WeatherIcon.fromCode(
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            )
            // Every entry is added here whether or not it became an alert.
            weatherRecords24.add(WeatherRecord(
                rec24Date,
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                dayIcon,
                nightIcon,
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            ))
        }

        // 3. → List<EventSummary>（最多40条）
        val sevenDays = ArrayList<EventSummary>()
        // Day section. Each entry is turned into an EventSummary by parseDayDetail, receiving both
        // the raw key and its sub-map.
        val dailyMap = AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        for (key in dailyMap.keys) {
            val entryMap = AppUtils.getMapValue(dailyMap, emptyMap, key)
            sevenDays.add(parseDayDetail(key, entryMap))
            // The check runs after the add, so the list holds at most 40 entries and keys beyond
            // the fortieth are never read.
            if (sevenDays.size >= 40) break
        }

        // 4. 生活指数 → List<LifeIndexData>（仅限支持的类型，且两项均非空）
        val lifeIndexes = ArrayList<LifeIndexData>()
        // Life indexes are read through a two-key path from root.
        val indexMap = AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        for (key in indexMap.keys) {
            // Name and detail are read from indexMap directly through a key-then-field path, not
            // from a separately fetched sub-map.
            val name = AppUtils.getStringValue(indexMap, "", key, StringDecoder.decodeString(""))
            val detail = AppUtils.getStringValue(indexMap, "", key, StringDecoder.decodeString(""))
            // Only keys listed in LifeIndexData.allTypes produce an item; any other key yields
            // null and is dropped.
            val item = if (LifeIndexData.allTypes.contains(key)) LifeIndexData(key, name, detail) else null
            // A supported key is still dropped when either its name or its detail is empty.
            if (item != null && name.isNotEmpty() && detail.isNotEmpty()) {
                lifeIndexes.add(item)
            }
        }

        // 5. → WeatherSnapshot
        val detailMap = AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString(""))

        val utmName = AppUtils.getStringValue(detailMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val radarData = AppUtils.getStringValue(detailMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val satelliteData = AppUtils.getStringValue(detailMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val visibility = AppUtils.getStringValue(detailMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val aqiRadar = AppUtils.getStringValue(detailMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val cloudCover = AppUtils.getStringValue(detailMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val weather30d = AppUtils.getStringValue(detailMap, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // Each of the seven values goes to LogMessages.formatDistance with the value itself as
        // both the second and fourth argument and DistanceCalculator as the third. Results are
        // placed in the same order the values were read.
        val extendedUtm = ExtendedUtmParams(
            LogMessages.formatDistance("", utmName, DistanceCalculator, utmName),
            LogMessages.formatDistance("", radarData, DistanceCalculator, radarData),
            LogMessages.formatDistance("", satelliteData, DistanceCalculator, satelliteData),
            LogMessages.formatDistance("", visibility, DistanceCalculator, visibility),
            LogMessages.formatDistance("", aqiRadar, DistanceCalculator, aqiRadar),
            LogMessages.formatDistance("", cloudCover, DistanceCalculator, cloudCover),
            LogMessages.formatDistance("", weather30d, DistanceCalculator, weather30d)
        )

        // 按小时的记录
        val weatherData24h = ArrayList<TextRecord>()
        // A separate fallback map serves both the hourly section lookup and the lookup of each of
        // its entries.
        val h24 = mutableMapOf<String, Any>()
        val hourlyWeather = AppUtils.getMapValue(detailMap, h24, StringDecoder.decodeString(""))
        for (k in hourlyWeather.keys) {
            val entryMap = AppUtils.getMapValue(hourlyWeather, h24, k)
            // These keys are parsed with DistanceCalculator.hourFormat rather than dateFormat. A
            // null result gives the epoch, whose hour depends on the time zone (in UTC it is "0");
            // an exception gives the current hour.
            val d = try { Date(DistanceCalculator.hourFormat.parse(k)?.time ?: 0L) } catch (e: Throwable) { Date() }
            val hour = Calendar.getInstance().apply { time = d }.get(Calendar.HOUR_OF_DAY).toString()
            weatherData24h.add(TextRecord(
                hour,
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            ))
        }

        // 按日期的记录
        val weatherData7d = ArrayList<CityWeather>()
        // Own fallback map for the daily section. Keys are parsed with
        // DistanceCalculator.dayFormat, and the full Date is kept rather than just an hour.
        val d7 = mutableMapOf<String, Any>()
        val dailyWeather = AppUtils.getMapValue(detailMap, d7, StringDecoder.decodeString(""))
        for (k in dailyWeather.keys) {
            val entryMap = AppUtils.getMapValue(dailyWeather, d7, k)
            val d = try { Date(DistanceCalculator.dayFormat.parse(k)?.time ?: 0L) } catch (e: Throwable) { Date() }
            weatherData7d.add(CityWeather(
                d,
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            ))
        }

        // station AQI：无法解析的条目跳过
        val stationAqiList = ArrayList<StationAqiData>()
        // The station list is read with a new ArrayList as its fallback.
        val stations = AppUtils.getListValue(detailMap, ArrayList<Any>(), StringDecoder.decodeString(""))
        for (stationObj in stations) {
            // The try covers the whole entry, so any throw while reading or converting it skips
            // only that station. A non-Map element fails the cast with ClassCastException. The
            // generic arguments are not checked, so a Map with non-String keys passes the cast.
            try {
                @Suppress("UNCHECKED_CAST")
                val stationMap = stationObj as Map<String, Any>
                val stationId = AppUtils.getStringValue(stationMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                val name = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val aqi = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val category = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val categoryCode = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val primaryPollutant = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val healthEffect = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val pubTime = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val latitude = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                val longitude = AppUtils.getStringValue(stationMap, "", StringDecoder.decodeString(""))
                // The distance is computed from the latitude and longitude strings exactly as
                // read; a throw here skips the station.
                val distance = DistanceCalculator.calculateDistance(latitude, longitude)
                stationAqiList.add(StationAqiData(stationId, name, aqi, category, categoryCode, primaryPollutant, healthEffect, "", pubTime, latitude, longitude, distance))
            } catch (e: Throwable) {
            }
        }

        // 无法解析的条目跳过
        val pollutantList = ArrayList<UtmParams>()
        // Pollutant entries follow the same rule: any element that is not a Map, or that throws
        // while read, is skipped.
        val pollutants = AppUtils.getListValue(detailMap, ArrayList<Any>(), StringDecoder.decodeString(""))
        for (pObj in pollutants) {
            try {
                @Suppress("UNCHECKED_CAST")
                val pMap = pObj as Map<String, Any>
                val id = AppUtils.getStringValue(pMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                val pm25 = AppUtils.getStringValue(pMap, "", StringDecoder.decodeString(""))
                val pm10 = AppUtils.getStringValue(pMap, "", StringDecoder.decodeString(""))
                val no2 = AppUtils.getStringValue(pMap, "", StringDecoder.decodeString(""))
                // UtmParams takes the id last, after the three values.
                pollutantList.add(UtmParams(pm25, pm10, no2, id))
            } catch (e: Throwable) {
            }
        }

        val weatherSnapshot = WeatherSnapshot(extendedUtm, weatherData7d, weatherData24h, stationAqiList, pollutantList)
        // Each of the four remaining sections comes from its own single-key sub-map of root and is
        // handed to its helper.
        val rainForecasts = parseRainForecasts(AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString("")))
        val sunEvents = parseSunEvents(AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString("")))
        val currentWeather = parseCurrentWeather(AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString("")))
        val dailyForecasts = parseDailyForecasts(AppUtils.getMapValue(root, emptyMap, StringDecoder.decodeString("")))

        // 第一个参数使用默认值
        return WeatherReport(
            hourly = weatherAlerts,
            daily = weatherRecords,
            minutely = weatherRecords24,
            alerts = sevenDays,
            lifeIndexes = lifeIndexes,
            airQuality = weatherSnapshot,
            dateKeys = rainForecasts,
            tips = sunEvents,
            alarms = ArrayList(),
            warning = currentWeather,
            extras = dailyForecasts
        )
    }

    /**
     * Reads a flat map through single-key lookups. TrackingEvent receives windLevel before
     * weatherText, unlike the order in which they are read.
     */
    fun parseCurrentWeather(root: Map<String, Any>): TrackingEvent {
        val date = try {
            // A null parse gives the epoch; an exception, including a key missing from the map
            // that fails to parse, gives the current time.
            Date(dateFormat.parse(AppUtils.getStringValue(root, "", StringDecoder.decodeString("")))?.time ?: 0L)
        } catch (e: Throwable) { Date() }

        val temperature = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val weatherCode = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val weatherText = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val windSpeed = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val windDirection = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val windLevel = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        return TrackingEvent(date, temperature, weatherCode, windLevel, weatherText, windSpeed, windDirection)
    }

    /**
     * Produces one WeatherAlert per key of root, except keys whose date falls on yesterday.
     */
    fun parseDailyForecasts(root: Map<String, Any>): ArrayList<WeatherAlert> {
        val forecasts = ArrayList<WeatherAlert>()
        for (key in root.keys) {
            val date = try { Date(dateFormat.parse(key)?.time ?: 0L) } catch (e: Throwable) { Date() }
            // Recomputed on every iteration from the current clock. Subtracting one from
            // DAY_OF_MONTH rolls into the previous month, so on March 1 it yields the last day of
            // February.
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.time
            val fmt = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
            // The skip is decided by comparing the text of both dates under fmt. A key that failed
            // to parse carries the current time and is compared the same way.
            if (fmt.format(date) == fmt.format(yesterday)) continue
            // Fields are read from root through a key-then-field path rather than from a fetched
            // sub-map.
            val title = AppUtils.getStringValue(root, "", key, StringDecoder.decodeString(""))
            val level = AppUtils.getStringValue(root, "", key, StringDecoder.decodeString(""))
            val code = AppUtils.getStringValue(root, "", key, StringDecoder.decodeString(""))
            val content = AppUtils.getStringValue(root, "", key, StringDecoder.decodeString(""))
            // Elements that are not Strings are dropped from the region list. The fallback
            // argument is an empty list.
            val regions = AppUtils.getListValue(root, emptyList<Any>(), key, StringDecoder.decodeString("")).filterIsInstance<String>()
            forecasts.add(WeatherAlert(date, title, level, code, regions, content))
        }
        return forecasts
    }

    /**
     * Produces one CampaignEvent per key. The key is parsed as the date, and four values are read
     * from the key's sub-map, which falls back to a local empty map.
     */
    fun parseSunEvents(root: Map<String, Any>): ArrayList<CampaignEvent> {
        val emptyMap = mutableMapOf<String, Any>()
        val events = ArrayList<CampaignEvent>()
        for (key in root.keys) {
            val date = try { Date(dateFormat.parse(key)?.time ?: 0L) } catch (e: Throwable) { Date() }
            val entryMap = AppUtils.getMapValue(root, emptyMap, key)
            events.add(CampaignEvent(
                date,
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            ))
        }
        return events
    }

    /**
     * Reads a single day map through three- and four-key paths. It uses its own default-locale
     * formatter, and unlike the other methods, a null parse result gives the current time rather
     * than the epoch.
     */
    fun parseDayWeather(root: Map<String, Any>): AdAttribution {
        val date = try {
            val fmt = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
            fmt.parse(AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))) ?: Date()
        } catch (e: Throwable) { Date() }

        return AdAttribution(
            date,
            AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            WeatherIcon.fromCode(
                AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
                AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            ),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        )
    }

    /**
     * Called from the day loop with the map key and its entry. Returns one EventSummary.
     */
    fun parseDayDetail(date: String, root: Map<String, Any>): EventSummary {
        val logMessage = StringDecoder.decodeString("") + date + StringDecoder.decodeString("") + root.toString()

        val d = try {
            // A null parse gives the epoch; an exception gives the current time.
            Date(dateFormat.parse(date)?.time ?: 0L)
        } catch (e: Throwable) { Date() }

        val sunrise = AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val sunset = AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val icon = WeatherIcon.fromCode(
            AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
            AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        )
        val dayWeather = AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val nightWeather = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val dayTemp = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val nightTemp = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val weatherCode = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""))
        val precipitation = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val aqiDesc = AppUtils.getStringValue(root, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val windSpeed = AppUtils.getStringValue(root, "", StringDecoder.decodeString(""), StringDecoder.decodeString(""))

        // EventSummary takes the icon after weatherCode and places aqiDesc last, even though it is
        // read before windSpeed.
        return EventSummary(d, sunrise, sunset, dayWeather, nightWeather, dayTemp, nightTemp, weatherCode, icon, precipitation, windSpeed, aqiDesc)
    }

    /**
     * Produces one ForecastKey per key: the parsed date plus two values from the key's sub-map,
     * looked up with a local empty map as fallback.
     */
    fun parseRainForecasts(root: Map<String, Any>): ArrayList<ForecastKey> {
        val emptyMap = mutableMapOf<String, Any>()
        val forecasts = ArrayList<ForecastKey>()
        for (key in root.keys) {
            val date = try { Date(dateFormat.parse(key)?.time ?: 0L) } catch (e: Throwable) { Date() }
            val entryMap = AppUtils.getMapValue(root, emptyMap, key)
            forecasts.add(ForecastKey(
                date,
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString("")),
                AppUtils.getStringValue(entryMap, "", StringDecoder.decodeString(""))
            ))
        }
        return forecasts
    }
}
