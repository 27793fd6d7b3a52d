/*
 * Builds the remote views for a banner widget showing the primary region, the current temperature,
 * today's and tomorrow's day icons with degree-marked ranges, and a formatted date.
 * buildRemoteViews returns null when the primary region or its weather item is missing. It then
 * computes every text and icon before filling the banner 05 layout in one pass. Tapping the widget
 * opens the main activity, the audio icon sends a broadcast, and shouldUpdate limits rebuilds by
 * the time since lastUpdateTime.
 */
package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.text.StringDecoder
import app.db.asset.RegionStore
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBanner05
import com.oh.app.repositories.OhWeather
import common.forecast.ForecastLookup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Banner05Widget : BaseWidget() {

    /**
     * Throttles to one rebuild per 5000 ms; a call exactly 5000 ms after the last update still
     * returns false because the comparison is strict.
     */
    override fun shouldUpdate(context: Context): Boolean = System.currentTimeMillis() - lastUpdateTime > 5000

    override fun getProviderClassName() = StringDecoder.decode("")

    override fun getComponentName(context: Context) =
        ComponentName(context.packageName, WidgetProviderBanner05::class.java.name)

    override fun getPreviewImage(): Int = R.drawable.app_widget_preview_image_banner_05

    override fun buildRemoteViews(context: Context): RemoteViews? {
        val region = RegionStore.findPrimaryRegion() ?: return null
        val item = OhWeather.getWeatherItem(region.regionCode) ?: return null

        // current supplies the live temperature while the hourly list supplies today's and
        // tomorrow's ranges; any of the three may be missing without stopping the build.
        val currentForecast = item.current
        val todayForecast = ForecastLookup.findFirst(item.hourly)
        val tomorrowForecast = ForecastLookup.findSecond(item.hourly)

        val regionNameText = region.regionPath.takeIf { it.isNotEmpty() } ?: region.regionName
        val currentTemperatureText = currentForecast?.temperature ?: ""
        val todayWeatherTypeDrawableId = todayForecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        // Ranges end in a degree sign, so a low of 12 and a high of 20 give "12~20°", and with no
        // forecast the label reads "~°".
        val todayWeatherTemperatureText = buildString {
            append(todayForecast?.lowTemperature ?: "")
            append('~')
            append(todayForecast?.highTemperature ?: "")
            append('°')
        }
        val tomorrowWeatherTypeDrawableId = tomorrowForecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val tomorrowWeatherTemperatureText = buildString {
            append(tomorrowForecast?.lowTemperature ?: "")
            append('~')
            append(tomorrowForecast?.highTemperature ?: "")
            append('°')
        }
        // The date is taken when the views are built, so the label only changes on a rebuild.
        val dateText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())

        return RemoteViews(
            context.packageName,
            R.layout.app_widget_remote_view_banner_05
        ).apply {
            // 标题
            setTextViewText(R.id.region_label, regionNameText)
            // 实时天气温度
            setTextViewText(R.id.weather_temperature_label, currentTemperatureText)
            // 天气温度
            setImageViewResource(R.id.today_weather_type_image_view, todayWeatherTypeDrawableId)
            setTextViewText(R.id.today_weather_temperature_label, todayWeatherTemperatureText)
            setImageViewResource(R.id.tomorrow_weather_type_image_view, tomorrowWeatherTypeDrawableId)
            setTextViewText(R.id.tomorrow_weather_temperature_label, tomorrowWeatherTemperatureText)
            // 公历日期
            setTextViewText(R.id.date_label, dateText)
            // 点击事件
            val openAppIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity").apply {
                // Uses the same flags and request code 100 as the other banners, so equal intents
                // resolve to one shared PendingIntent.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                context.applicationContext.takeIf { it !is Activity }?.let {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            val openAppPendingIntent = PendingIntent.getActivity(
                context, 100, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            setOnClickPendingIntent(R.id.root_container_layout, openAppPendingIntent)
            // 播报
            val audioWidgetIntent = Intent(StringDecoder.decode(""))
            // The audio broadcast uses request code 101, kept apart from the open-app code 100.
            val audioPendingIntent = PendingIntent.getBroadcast(
                context, 101, audioWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            setOnClickPendingIntent(R.id.audio_play_image_view, audioPendingIntent)
        }
    }
}
