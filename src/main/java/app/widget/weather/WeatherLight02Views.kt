/*
 * Builds the light widget with current conditions plus today's and tomorrow's temperature ranges,
 * picked by ForecastLookup.findFirst and findSecond from the hourly list. buildRemoteViews returns
 * null without a primary region or its weather. Other gaps become empty text or the unknown icon.
 * Tapping the root opens the main activity, and tapping the audio image sends a broadcast.
 * shouldUpdate allows one refresh per five seconds.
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
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderLight02
import com.oh.app.repositories.OhWeather
import common.forecast.ForecastLookup

class WeatherLight02Views : BaseWidget() {

    /**
     * True only when more than 5 * 1000 = 5000 ms have passed since lastUpdateTime.
     */
    override fun shouldUpdate(context: Context): Boolean {
        return System.currentTimeMillis() - lastUpdateTime > 5 * 1000
    }

    override fun getProviderClassName(): String = StringDecoder.decodeString("")

    override fun getComponentName(context: Context): ComponentName {
        return ComponentName(context.packageName, WidgetProviderLight02::class.java.name)
    }


    override fun buildRemoteViews(context: Context): RemoteViews? {
        val region = RegionStore.findPrimaryRegion() ?: return null
        // Missing weather for the region code ends the build with null, like a missing region.
        val weather = OhWeather.getWeatherItem(region.regionCode) ?: return null
        val now = weather.current
        val todayForecast = ForecastLookup.findFirst(weather.hourly)
        val tomorrowForecast = ForecastLookup.findSecond(weather.hourly)
        var regionPathLabel: CharSequence = region.regionPath
        if (regionPathLabel.isEmpty()) {
            regionPathLabel = region.regionName
        }
        // The decoded pattern formats the current temperature, which is empty when current is
        // null.
        val nowTemp = String.format(StringDecoder.decodeString(""), now?.temperature ?: "")
        val typeLabel = now?.weather?.source ?: ""
        val nowIcon: Int = now?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        // Ranges read low~high°, so low 12 and high 20 give "12~20°". A missing forecast gives
        // "~°".
        val todayTemp = (todayForecast?.lowTemperature ?: "") + '~' + (todayForecast?.highTemperature ?: "") +
                '°'
        val tomorrowTemp = (tomorrowForecast?.lowTemperature ?: "") + '~' +
                (tomorrowForecast?.highTemperature ?: "") + '°'
        val views = RemoteViews(context.packageName,
            R.layout.app_widget_remote_view_light_02)
        views.setTextViewText(R.id.region_label, regionPathLabel)
        views.setTextViewText(R.id.weather_type_label, typeLabel)
        views.setImageViewResource(R.id.weather_type_image_view, nowIcon)
        views.setTextViewText(R.id.weather_temperature_label, nowTemp)
        views.setTextViewText(R.id.today_temperature_label, todayTemp)
        views.setTextViewText(R.id.tomorrow_temperature_label, tomorrowTemp)

        // CLEAR_TOP with SINGLE_TOP reuses a running main activity. NEW_TASK follows because an
        // application context is not an Activity.
        val rootIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity")
        val applicationContext = context.applicationContext
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (applicationContext !is Activity) {
            rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code 100 with FLAG_UPDATE_CURRENT lets rebuilds reuse and update one pending
        // intent.
        val rootPendingIntent = PendingIntent.getActivity(context, 100, rootIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.root_container_layout, rootPendingIntent)

        // The broadcast action is decoded at build time, and its pending intent uses request code
        // 101.
        val audioPlayIntent = Intent(StringDecoder.decodeString(""))
        val audioPlayPendingIntent = PendingIntent.getBroadcast(context, 101, audioPlayIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.audio_play_image_view, audioPlayPendingIntent)

        return views
    }

    override fun getPreviewImage(): Int {
        return R.drawable.app_widget_preview_image_light_02
    }

}
