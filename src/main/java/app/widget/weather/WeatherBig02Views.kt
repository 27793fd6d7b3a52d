/*
 * Builds the large weather widget. buildRemoteViews reads the primary region and its weather, then
 * turns the data into icon resources and temperature strings: current conditions, two forecasts
 * picked from the hourly list, and up to three entries of the minutely list. It labels those last
 * three days with dates, adds an air-quality level and image, and binds everything into one
 * RemoteViews. Tapping the root container opens the main activity, and tapping the audio image
 * sends a broadcast. shouldUpdate allows a refresh only after five seconds past the inherited
 * lastUpdateTime.
 */
package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.text.StringDecoder
import app.ui.helpers.AqiLevelHelper
import app.widget.center.util.AqiUtils
import app.db.asset.RegionStore
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBig02
import com.oh.app.repositories.OhWeather
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import common.forecast.ForecastLookup

class WeatherBig02Views : BaseWidget() {

    /**
     * Returns true only when more than 5 * 1000 = 5000 ms have passed since lastUpdateTime: 4999
     * ms after it gives false, 5001 ms gives true.
     */
    override fun shouldUpdate(context: Context): Boolean {
        return System.currentTimeMillis() - lastUpdateTime > 5 * 1000
    }

    override fun getProviderClassName(): String = StringDecoder.decodeString("")

    /**
     * The component is built from the running package name paired with WidgetProviderBig02.
     */
    override fun getComponentName(context: Context): ComponentName {
        return ComponentName(context.packageName, WidgetProviderBig02::class.java.name)
    }

    /**
     * Returns null when there is no primary region or no weather item for its region code. Every
     * later gap falls back to empty text or the unknown icon instead of aborting.
     */
    override fun buildRemoteViews(context: Context): RemoteViews? {
        val region = RegionStore.findPrimaryRegion() ?: return null
        val weather = OhWeather.getWeatherItem(region.regionCode) ?: return null
        val now = weather.current
        val todayForecast = ForecastLookup.findFirst(weather.hourly)
        val tomorrowForecast = ForecastLookup.findSecond(weather.hourly)
        // Days three to five are read from the minutely list by index, each guarded by its size.
        // With size 4, entries 2 and 3 are used and day five is null, so it shows the unknown icon
        // and a bare '°'.
        val dayForecast3 = if (weather.minutely.size >= 3) weather.minutely[2] else null
        val dayForecast4 = if (weather.minutely.size >= 4) weather.minutely[3] else null
        val dayForecast5 = if (weather.minutely.size >= 5) weather.minutely[4] else null
        // The region name replaces the path only when the path is empty.
        var regionPathLabel: CharSequence = region.regionPath
        if (regionPathLabel.isEmpty()) {
            regionPathLabel = region.regionName
        }
        // With current null, the temperature and type become empty text and the icon becomes
        // weather_icon_unknow.
        val nowTemp = now?.temperature ?: ""
        val nowIcon: Int = now?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val typeLabel = now?.weather?.source ?: ""
        val todayIcon = todayForecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        // Text is the low value, then the high value, then '°'. With no forecast, both parts are
        // empty and the label is just '°'.
        val todayTemp = StringBuilder().append(todayForecast?.lowTemperature ?: "").append("")
            .append(todayForecast?.highTemperature ?: "").append('°').toString()
        val tomorrowIcon = tomorrowForecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val tomorrowTemp = StringBuilder().append(tomorrowForecast?.lowTemperature ?: "").append("")
            .append(tomorrowForecast?.highTemperature ?: "").append('°').toString()
        val dayIcon3 = dayForecast3?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        // For the later days, the night temperature takes the first slot and the day temperature
        // the second.
        val dayTemp3 = StringBuilder().append(dayForecast3?.nightTemperature ?: "").append("")
            .append(dayForecast3?.dayTemperature ?: "").append('°').toString()
        val dayIcon4 = dayForecast4?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val dayTemp4 = StringBuilder().append(dayForecast4?.nightTemperature ?: "").append("")
            .append(dayForecast4?.dayTemperature ?: "").append('°').toString()
        val dayIcon5 = dayForecast5?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val dayTemp5 = StringBuilder().append(dayForecast5?.nightTemperature ?: "").append("")
            .append(dayForecast5?.dayTemperature ?: "").append('°').toString()
        // Titles for the forecast days two, three and four days from today
        val dayTitleFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA)
        // Each add builds on the previous one, so the three calls must keep this order.
        // Calendar.add carries across month and year ends, so two days past a month's last day
        // lands in the next month.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 2)
        val day3Title = dayTitleFormat.format(calendar.time)
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val day4Title = dayTitleFormat.format(calendar.time)
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val day5Title = dayTitleFormat.format(calendar.time)
        // One level value feeds both the aqi_level_label text and the choice of level drawable.
        val aqiValue = AqiLevelHelper.getAqiLevel(weather.airQuality.current.aqi)
        val aqiLevelImageResourceId = AqiUtils.aqiLevelDrawable(aqiValue)
        val views = RemoteViews(context.packageName, R.layout.app_widget_remote_view_big_02)
        views.setTextViewText(R.id.region_label, regionPathLabel)
        views.setImageViewResource(R.id.weather_type_image_view, nowIcon)
        views.setTextViewText(R.id.weather_type_label, typeLabel)
        views.setTextViewText(R.id.weather_temperature_label, nowTemp)
        // Today's range goes into both weather_temperatures_label and
        // today_weather_temperature_label.
        views.setTextViewText(R.id.weather_temperatures_label, todayTemp)
        views.setImageViewResource(R.id.today_weather_type_image_view, todayIcon)
        views.setTextViewText(R.id.today_weather_temperature_label, todayTemp)
        views.setImageViewResource(R.id.tomorrow_weather_type_image_view, tomorrowIcon)
        views.setTextViewText(R.id.tomorrow_weather_temperature_label, tomorrowTemp)
        views.setImageViewResource(R.id.day3_weather_type_image_view, dayIcon3)
        views.setTextViewText(R.id.day3_weather_temperature_label, dayTemp3)
        views.setImageViewResource(R.id.day4_weather_type_image_view, dayIcon4)
        views.setTextViewText(R.id.day4_weather_temperature_label, dayTemp4)
        views.setImageViewResource(R.id.day5_weather_type_image_view, dayIcon5)
        views.setTextViewText(R.id.day5_weather_temperature_label, dayTemp5)
        views.setTextViewText(R.id.day3_title_label, day3Title)
        views.setTextViewText(R.id.day4_title_label, day4Title)
        views.setTextViewText(R.id.day5_title_label, day5Title)
        views.setTextViewText(R.id.aqi_level_label, aqiValue)
        views.setImageViewResource(R.id.aqi_level_image_view, aqiLevelImageResourceId)
        // CLEAR_TOP with SINGLE_TOP brings an existing main activity instance forward instead of
        // stacking a new one.
        val rootIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity")
        val applicationContext = context.applicationContext
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // An application context is not an Activity, so this adds NEW_TASK, which Android requires
        // for starting an activity from outside an activity.
        if (applicationContext !is Activity) {
            rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code 100 with FLAG_UPDATE_CURRENT means each rebuild reuses and refreshes one
        // matching pending intent rather than creating another.
        val rootPendingIntent = PendingIntent.getActivity(context, 100, rootIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.root_container_layout, rootPendingIntent)
        // The broadcast action comes from StringDecoder, and its pending intent uses its own
        // request code, 101.
        val playReceiver = StringDecoder.decodeString("")
        val audioPlayIntent = Intent(playReceiver)
        val audioPlayPendingIntent = PendingIntent.getBroadcast(context, 101, audioPlayIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.audio_play_image_view, audioPlayPendingIntent)

        return views
    }

    /**
     * Drawable resource the widget picker shows as this widget's preview.
     */
    override fun getPreviewImage(): Int {
        return R.drawable.app_widget_preview_image_big_02
    }

}
