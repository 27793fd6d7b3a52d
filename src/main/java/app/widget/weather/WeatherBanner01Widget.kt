/*
 * Fills the first banner layout with weather for the primary region: current type and temperature,
 * three forecast slots, the air-quality level and two tap targets. buildRemoteViews reads the
 * primary region, then the cached weather item for its region code, and returns null if either is
 * missing, so BaseWidget skips the update. Refreshes are throttled through the inherited
 * lastUpdateTime.
 */
package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.db.asset.RegionStore
import app.text.StringDecoder
import app.ui.helpers.AqiLevelHelper
import app.widget.center.util.AqiUtils
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBanner01
import com.oh.app.repositories.OhWeather
import common.forecast.ForecastLookup

class WeatherBanner01Widget : BaseWidget() {
    override fun shouldUpdate(context: Context): Boolean {
        val currentTime = System.currentTimeMillis()
        // 5 * 1000 = 5000 ms. With lastUpdateTime 10000 and now 14000, the 4000 ms gap is not
        // greater, so a non-immediate update is skipped. At 15000 the gap equals 5000 and it is
        // still skipped; at 15001 the update runs.
        val interval: Long = 5 * 1000
        return currentTime - lastUpdateTime > interval
    }

    override fun getProviderClassName(): String {
        return StringDecoder.decodeString("")
    }

    override fun getComponentName(context: Context): ComponentName {
        return ComponentName(context.packageName, WidgetProviderBanner01::class.java.name)
    }

    override fun getPreviewImage(): Int {
        return R.drawable.app_widget_preview_image_banner_01
    }

    override fun buildRemoteViews(context: Context): RemoteViews? {
        val location = RegionStore.findPrimaryRegion() ?: return null
        val weatherEntity = OhWeather.getWeatherItem(location.regionCode) ?: return null
        val airQuality = weatherEntity.airQuality
        val currentWeather = weatherEntity.current
        // The today and tomorrow slots come from the hourly list through ForecastLookup and are
        // treated as possibly null below.
        val todayWeather = ForecastLookup.findFirst(weatherEntity.hourly)
        val tomorrowWeather = ForecastLookup.findSecond(weatherEntity.hourly)
        // The third slot is the minutely entry at index 2. A list of zero to two entries gives
        // null instead of an out-of-range exception.
        val threeWeather = if (weatherEntity.minutely.size >= 3) weatherEntity.minutely[2] else null

        // An empty region path falls back to the region name.
        val regionText = location.regionPath.ifEmpty { location.regionName }
        val weatherTemperature = currentWeather?.temperature ?: ""
        val weatherType = currentWeather?.weather?.source ?: ""

        // A missing forecast uses the unknown-weather icon, and its text shrinks to a lone degree
        // sign; otherwise the text is the low temperature, then the high, then '°'.
        val todayIcon = todayWeather?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val todayTemperature = buildString {
            append(todayWeather?.lowTemperature ?: "")
            append("")
            append(todayWeather?.highTemperature ?: "")
            append('°')
        }

        val tomorrowIcon = tomorrowWeather?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val tomorrowTemperature = buildString {
            append(tomorrowWeather?.lowTemperature ?: "")
            append("")
            append(tomorrowWeather?.highTemperature ?: "")
            append('°')
        }

        val threeIcon = threeWeather?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        // Unlike the hourly slots, this one reads night then day temperature from the minutely
        // entry.
        val threeTemperature = buildString {
            append(threeWeather?.nightTemperature ?: "")
            append("")
            append(threeWeather?.dayTemperature ?: "")
            append('°')
        }

        // The current AQI value is mapped to a level string, which is shown as the label and also
        // picks the badge drawable.
        val aqiLevel = AqiLevelHelper.getAqiLevel(airQuality.current.aqi)
        val aqiIcon = AqiUtils.aqiLevelDrawable(aqiLevel)

        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_remote_view_banner_01)
        remoteViews.setTextViewText(R.id.region_label, regionText)
        remoteViews.setTextViewText(R.id.weather_type_label, weatherType)
        remoteViews.setTextViewText(R.id.weather_temperature_label, weatherTemperature)

        remoteViews.setImageViewResource(R.id.today_weather_type_image_view, todayIcon)
        remoteViews.setTextViewText(R.id.today_weather_temperature_label, todayTemperature)

        remoteViews.setImageViewResource(R.id.tomorrow_weather_type_image_view, tomorrowIcon)
        remoteViews.setTextViewText(R.id.tomorrow_weather_temperature_label, tomorrowTemperature)

        remoteViews.setImageViewResource(R.id.three_day_weather_type_image_view, threeIcon)
        remoteViews.setTextViewText(R.id.three_day_weather_temperature_label, threeTemperature)

        remoteViews.setTextViewText(R.id.aqi_level_label, aqiLevel)
        remoteViews.setImageViewResource(R.id.aqi_level_image_view, aqiIcon)

        // Tapping anywhere on the widget root opens the main activity. CLEAR_TOP with SINGLE_TOP
        // brings an existing instance forward and drops activities above it instead of stacking a
        // new one.
        val uiIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity")
        val applicationContext = context.applicationContext
        uiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The application context is an Application, not an Activity, so NEW_TASK is added;
        // starting an activity from a non-activity context requires it.
        if (applicationContext !is Activity) {
            uiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // With FLAG_UPDATE_CURRENT, each rebuild updates the existing matching PendingIntent
        // instead of leaving its old extras in place.
        val uiPendingIntent = PendingIntent.getActivity(context, 100, uiIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.root_container_layout, uiPendingIntent)
        // The audio button sends a broadcast with the decoded action instead of opening a screen.
        val audioChangeIntent = Intent(StringDecoder.decodeString(""))
        val audioChangePendingIntent = PendingIntent.getBroadcast(context, 101, audioChangeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.audio_play_image_view, audioChangePendingIntent)
        return remoteViews
    }

}
