package app.attribution.model

import com.oh.app.repositories.weather.StationAqiData

/**
 * Snapshot of the current weather data.
 */
data class WeatherSnapshot(
    val current: ExtendedUtmParams,
    val daily: List<CityWeather>,
    val hourly: List<TextRecord>,
    val stations: List<StationAqiData>,
    val alerts: List<UtmParams>
)
