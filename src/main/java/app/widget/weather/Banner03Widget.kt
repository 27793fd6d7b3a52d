/*
 * Builds the remote views for a banner home-screen widget showing the primary region's current
 * weather, today's low and high, the air quality level and a rain tip. buildRemoteViews looks up
 * the primary region and then its weather item, returning null if either is absent. It derives
 * every display value first and then fills one RemoteViews from the banner 03 layout. Tapping the
 * widget opens the main activity, tapping the audio icon sends a broadcast, and shouldUpdate
 * throttles rebuilds using the lastUpdateTime inherited from BaseWidget.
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
import app.ui.helpers.AqiLevelHelper
import app.widget.center.util.AqiUtils
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBanner03
import com.oh.app.repositories.OhWeather
import common.forecast.ForecastLookup
import java.util.Calendar

class Banner03Widget : BaseWidget() {

    /**
     * Asks for an update only when more than 5000 ms have passed since lastUpdateTime, so a call
     * 4000 ms after the last update returns false.
     */
    override fun shouldUpdate(context: Context): Boolean = System.currentTimeMillis() - lastUpdateTime > 5000

    override fun getProviderClassName() = StringDecoder.decode("")

    override fun getComponentName(context: Context) =
        ComponentName(context.packageName, WidgetProviderBanner03::class.java.name)

    override fun getPreviewImage(): Int = R.drawable.app_widget_preview_image_banner_03

    override fun buildRemoteViews(context: Context): RemoteViews? {
        val region = RegionStore.findPrimaryRegion() ?: return null
        val item = OhWeather.getWeatherItem(region.regionCode) ?: return null

        val currentForecast = item.current
        val todayForecast = ForecastLookup.findFirst(item.hourly)

        // Prefers the full region path and falls back to the plain region name only when the path
        // is empty.
        val regionNameText = region.regionPath.takeIf { it.isNotEmpty() } ?: region.regionName
        val currentTemperatureText = currentForecast?.temperature ?: ""
        val weatherTypeDrawableId = currentForecast?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        val weatherTypeText = currentForecast?.weather?.source ?: ""
        // Joins today's low and high from the first hourly entry; a missing value becomes empty,
        // so a null low leaves only the high.
        val todayWeatherTemperatureText = buildString {
            append(todayForecast?.lowTemperature ?: "")
            append("")
            append(todayForecast?.highTemperature ?: "")
            append("")
        }
        // The icon is looked up from the same level text that is shown, so the label and the image
        // describe one level.
        val aqiLevelText = AqiLevelHelper.getAqiLevel(item.airQuality.current.aqi)
        val aqiLevelDrawableId = AqiUtils.aqiLevelDrawable(aqiLevelText)

        var isRainy = false
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val dailyItemList = item.daily
        // 判断当前小时及之后是否有雨
        for (dailyItem in dailyItemList) {
            // Sets isRainy when any daily entry whose hour is at or after the current hour of day
            // (0 to 23) has rainy weather; earlier entries are skipped, and since the loop never
            // clears the flag, one match is enough.
            if (dailyItem.hour.toInt() < hour || !dailyItem.weather.isRainy()) {
                continue
            }
            isRainy = true
        }

        return RemoteViews(
            context.packageName,
            R.layout.app_widget_remote_view_banner_03
        ).apply {
            // 标题
            setTextViewText(R.id.region_label, regionNameText)
            // 实时天气状态
            setImageViewResource(R.id.weather_type_image_view, weatherTypeDrawableId)
            setTextViewText(R.id.weather_type_label, weatherTypeText)
            setTextViewText(R.id.weather_temperature_label, currentTemperatureText)
            // 天气温度
            setTextViewText(R.id.today_weather_temperature_label, todayWeatherTemperatureText)
            // 空气质量
            setTextViewText(R.id.aqi_level_label, aqiLevelText)
            setImageViewResource(R.id.aqi_level_image_view, aqiLevelDrawableId)
            // 雨伞提示
            if (isRainy) {
                setTextViewText(R.id.rain_tip_label, StringDecoder.decode(""))
            } else {
                setTextViewText(R.id.rain_tip_label, StringDecoder.decode(""))
            }
            // 点击事件
            val openAppIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity").apply {
                // CLEAR_TOP with SINGLE_TOP brings an existing main activity instance forward,
                // clearing activities above it instead of stacking a new copy.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                // Adds NEW_TASK when the application context is not an Activity, because an
                // activity started from outside an Activity needs a new task.
                context.applicationContext.takeIf { it !is Activity }?.let {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            // Request code 100 with FLAG_UPDATE_CURRENT means an equal intent with the same code
            // reuses one PendingIntent, updated in place rather than duplicated.
            val openAppPendingIntent = PendingIntent.getActivity(
                context, 100, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            setOnClickPendingIntent(R.id.root_container_layout, openAppPendingIntent)
            // 播报
            val audioWidgetIntent = Intent(StringDecoder.decode(""))
            // The audio broadcast has its own request code 101 and is bound only to the audio
            // icon, separate from the click on the root container.
            val audioPendingIntent = PendingIntent.getBroadcast(
                context, 101, audioWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            setOnClickPendingIntent(R.id.audio_play_image_view, audioPendingIntent)
        }
    }
}
