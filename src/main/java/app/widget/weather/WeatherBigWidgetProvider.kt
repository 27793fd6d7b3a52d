/*
 * Builds the large weather widget. buildRemoteViews looks up the primary region in RegionStore and
 * its report from OhWeather, turns current conditions, three day slots, air quality and six
 * forecast slots into text and drawable ids, and writes them into one RemoteViews with two tap
 * actions. Missing list entries become blank text and the unknown weather icon rather than an
 * error. shouldUpdate limits refreshes using the inherited lastUpdateTime, and getComponentName
 * names WidgetProviderBig01 as the provider component.
 */
package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.db.asset.RegionStore
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBig01
import com.oh.app.repositories.OhWeather
import app.text.StringDecoder
import app.widget.center.util.AqiUtils
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import common.forecast.ForecastLookup

class WeatherBigWidgetProvider : BaseWidget() {

    override fun shouldUpdate(context: Context): Boolean {
        // Allows a refresh only when more than 5000 ms have passed since lastUpdateTime. For
        // example, with lastUpdateTime at 10000, a call at 15000 returns false and one at 15001
        // returns true.
        return System.currentTimeMillis() - lastUpdateTime > 5000L
    }

    override fun getProviderClassName(): String {
        return StringDecoder.decodeString("")
    }

    /**
     * The component is built from WidgetProviderBig01 in this app's package, not from this class.
     */
    override fun getComponentName(context: Context): ComponentName {
        return ComponentName(context.packageName, WidgetProviderBig01::class.java.name)
    }

    override fun buildRemoteViews(context: Context): RemoteViews? {
        // Returns null with no views when there is no primary region or no report for its code, so
        // nothing below runs on missing data.
        val region = RegionStore.findPrimaryRegion() ?: return null
        val report = OhWeather.getWeatherItem(region.regionCode) ?: return null
        val current = report.current
        val today = ForecastLookup.findFirst(report.hourly)
        val tomorrow = ForecastLookup.findSecond(report.hourly)
        // Each size check guards the index that follows it, so short lists give null slots instead
        // of IndexOutOfBoundsException. For example, a daily list of size 4 fills hour1 to hour3
        // from indices 1 to 3 and leaves hour4 to hour6 null. Index 0 of daily is never shown.
        val thirdDay = if (report.minutely.size >= 3) report.minutely[2] else null
        val hour1 = if (report.daily.size >= 2) report.daily[1] else null
        val hour2 = if (report.daily.size >= 3) report.daily[2] else null
        val hour3 = if (report.daily.size >= 4) report.daily[3] else null
        val hour4 = if (report.daily.size >= 5) report.daily[4] else null
        val hour5 = if (report.daily.size >= 6) report.daily[5] else null
        val hour6 = if (report.daily.size >= 7) report.daily[6] else null
        // The region label uses regionPath unless it is empty, and then falls back to regionName.
        val regionText = region.regionPath.ifEmpty { region.regionName }
        val temperatureText = (current?.temperature ?: "") + StringDecoder.decodeString("")
        val weatherIcon = current?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val weatherText = current?.weather?.source ?: ""
        val todayIcon = today?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val todayLow = buildString { append(today?.lowTemperature ?: "").append("") }
        val todayHigh = buildString { append(today?.highTemperature ?: "").append('\u00b0') }
        val tomorrowIcon = tomorrow?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val tomorrowLow = buildString { append(tomorrow?.lowTemperature ?: "").append("") }
        val tomorrowHigh = buildString { append(tomorrow?.highTemperature ?: "").append('\u00b0') }
        // The third-day slot reads nightTemperature and dayTemperature from report.minutely[2],
        // not lowTemperature and highTemperature.
        val thirdDayIcon = thirdDay?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val thirdDayNight = buildString { append(thirdDay?.nightTemperature ?: "").append("") }
        val thirdDayDay = buildString { append(thirdDay?.dayTemperature ?: "").append('\u00b0') }
        // Formats the current time with the decoded pattern under Locale.CHINA. A new formatter is
        // made on each build.
        val dateText = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Picks one of two decoded strings by the hour of day: hours 0 to 11 take the first, and
        // 12 to 23 take the second.
        val dateUnitText = StringDecoder.decodeString(if (hour <= 11) "" else "")
        val aqiLevel = AqiLevelHelper.getAqiLevel(report.airQuality.current.aqi)
        val aqiDrawable = AqiUtils.aqiLevelDrawable(aqiLevel)
        val hourText = hour.toString()
        // The first hour slot gets its own label when it matches the current hour
        val hourLabel1 = if (hourText == hour1?.hour) {
            StringDecoder.decodeString("")
        } else {
            (hour1?.hour ?: "") + StringDecoder.decodeString("")
        }
        val hourLabel2 = (hour2?.hour ?: "") + StringDecoder.decodeString("")
        val hourLabel3 = (hour3?.hour ?: "") + StringDecoder.decodeString("")
        val hourLabel4 = (hour4?.hour ?: "") + StringDecoder.decodeString("")
        val hourLabel5 = (hour5?.hour ?: "") + StringDecoder.decodeString("")
        val hourLabel6 = (hour6?.hour ?: "") + StringDecoder.decodeString("")
        val hourIcon1 = hour1?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val hourIcon2 = hour2?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val hourIcon3 = hour3?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val hourIcon4 = hour4?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val hourIcon5 = hour5?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val hourIcon6 = hour6?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val hourTemperature1 = (hour1?.temperature ?: "") + StringDecoder.decodeString("")
        val hourTemperature2 = (hour2?.temperature ?: "") + StringDecoder.decodeString("")
        val hourTemperature3 = (hour3?.temperature ?: "") + StringDecoder.decodeString("")
        val hourTemperature4 = (hour4?.temperature ?: "") + StringDecoder.decodeString("")
        val hourTemperature5 = (hour5?.temperature ?: "") + StringDecoder.decodeString("")
        val hourTemperature6 = (hour6?.temperature ?: "") + StringDecoder.decodeString("")
        // The view ids below must exist in app_widget_remote_view_big_01. Each value computed
        // above goes to exactly one view.
        val views = RemoteViews(context.packageName, R.layout.app_widget_remote_view_big_01)
        views.setTextViewText(R.id.region_label, regionText)
        views.setImageViewResource(R.id.weather_type_image_view, weatherIcon)
        views.setTextViewText(R.id.weather_type_label, weatherText)
        views.setTextViewText(R.id.weather_temperature_label, temperatureText)
        views.setImageViewResource(R.id.today_weather_type_image_view, todayIcon)
        views.setTextViewText(R.id.today_weather_temperature_label, todayLow + todayHigh)
        views.setImageViewResource(R.id.tomorrow_weather_type_image_view, tomorrowIcon)
        views.setTextViewText(R.id.tomorrow_weather_temperature_label, tomorrowLow + tomorrowHigh)
        views.setImageViewResource(R.id.three_day_weather_type_image_view, thirdDayIcon)
        views.setTextViewText(R.id.three_day_weather_temperature_label, thirdDayNight + thirdDayDay)
        views.setTextViewText(R.id.date_label, dateText)
        views.setTextViewText(R.id.date_unit_label, dateUnitText)
        views.setTextViewText(R.id.aqi_level_label, aqiLevel)
        views.setImageViewResource(R.id.aqi_level_image_view, aqiDrawable)
        views.setTextViewText(R.id.hours_label_1, hourLabel1)
        views.setTextViewText(R.id.hours_label_2, hourLabel2)
        views.setTextViewText(R.id.hours_label_3, hourLabel3)
        views.setTextViewText(R.id.hours_label_4, hourLabel4)
        views.setTextViewText(R.id.hours_label_5, hourLabel5)
        views.setTextViewText(R.id.hours_label_6, hourLabel6)
        views.setImageViewResource(R.id.hours_weather_type_image_view_1, hourIcon1)
        views.setImageViewResource(R.id.hours_weather_type_image_view_2, hourIcon2)
        views.setImageViewResource(R.id.hours_weather_type_image_view_3, hourIcon3)
        views.setImageViewResource(R.id.hours_weather_type_image_view_4, hourIcon4)
        views.setImageViewResource(R.id.hours_weather_type_image_view_5, hourIcon5)
        views.setImageViewResource(R.id.hours_weather_type_image_view_6, hourIcon6)
        views.setTextViewText(R.id.hours_temperature_label_1, hourTemperature1)
        views.setTextViewText(R.id.hours_temperature_label_2, hourTemperature2)
        views.setTextViewText(R.id.hours_temperature_label_3, hourTemperature3)
        views.setTextViewText(R.id.hours_temperature_label_4, hourTemperature4)
        views.setTextViewText(R.id.hours_temperature_label_5, hourTemperature5)
        views.setTextViewText(R.id.hours_temperature_label_6, hourTemperature6)
        // Targets the main activity by its class name string. SINGLE_TOP with CLEAR_TOP brings
        // back an existing instance instead of stacking a new one.
        val launchIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity")
        val appContext = context.applicationContext
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is added whenever the application context is not an Activity. Starting an
        // activity from a non-Activity context requires this flag.
        if (appContext !is Activity) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request codes 100 and 101 keep the launch and play PendingIntents distinct.
        // FLAG_UPDATE_CURRENT updates an existing matching PendingIntent in place.
        val launchPendingIntent = PendingIntent.getActivity(context, 100, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.root_container_layout, launchPendingIntent)
        // Tapping the audio image sends a broadcast whose action is the decoded string. The root
        // container's tap opens the app instead.
        val playIntent = Intent(StringDecoder.decodeString(""))
        val playPendingIntent = PendingIntent.getBroadcast(context, 101, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.audio_play_image_view, playPendingIntent)
        return views
    }

    /**
     * Returns the drawable shown as this widget's preview.
     */
    override fun getPreviewImage(): Int {
        return R.drawable.app_widget_preview_image_big_01
    }

}
