/*
 * Groups current conditions with hourly, daily and minutely lists, alerts, life indexes, air
 * quality, date keys, tips, alarms, a warning and extras. Only current and alarms can be
 * reassigned, and current defaults to null.
 */
package app.attribution.model

import com.oh.app.repositories.weather.AlarmData
import com.oh.app.repositories.weather.LifeIndexData

data class WeatherReport(
    var current: AdAttribution? = null,
    val hourly: List<EventRecord>,
    val daily: List<LinkedRecord>,
    val minutely: List<WeatherRecord>,
    val alerts: List<EventSummary>,
    val lifeIndexes: List<LifeIndexData>,
    val airQuality: WeatherSnapshot,
    val dateKeys: List<ForecastKey>,
    val tips: List<CampaignEvent>,
    var alarms: List<AlarmData>,
    val warning: TrackingEvent,
    val extras: List<WeatherAlert>
)
