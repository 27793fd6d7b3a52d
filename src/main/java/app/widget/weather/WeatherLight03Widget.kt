/*
 * Builds the RemoteViews for a home-screen weather widget from the primary region's current
 * weather. It shows the region name, weather text and icon, temperature, today's date, and a label
 * chosen by the hour. A tap on the whole widget opens the main activity, and a tap on the audio
 * button sends a broadcast. buildRemoteViews returns null when there is no primary region or no
 * weather for it; lastUpdateTime comes from BaseWidget.
 */
package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.db.asset.RegionStore
import app.text.StringDecoder.s
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderLight03
import com.oh.app.repositories.OhWeather
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WeatherLight03Widget : BaseWidget() {

    // Updates only when more than five seconds have passed since the last update
    override fun shouldUpdate(context: Context): Boolean {
        return System.currentTimeMillis() - lastUpdateTime > 5000L
    }

    override fun getProviderClassName(): String {
        return s("")
    }

    override fun getComponentName(context: Context): ComponentName {
        // Names the provider class that this widget layout is registered under.
        return ComponentName(context.packageName, WidgetProviderLight03::class.java.name)
    }

    override fun buildRemoteViews(context: Context): RemoteViews? {
        // If either lookup finds nothing, the build ends with null and no views are produced.
        val region = RegionStore.findPrimaryRegion() ?: return null

        val weather = OhWeather.getWeatherItem(region.regionCode) ?: return null
        val current = weather.current
        // regionPath is preferred, and an empty path falls back to regionName.
        val name = region.regionPath.takeIf { it.isNotEmpty() } ?: region.regionName
        // A missing temperature is formatted as empty text rather than failing.
        val temper = s("").format(current?.temperature ?: "")
        val type = current?.weather?.source ?: ""
        // Falls back to the unknown-weather icon when there is no current weather.
        val typeRes = current?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        // The text comes from the current time with a Chinese locale, so any month or weekday
        // names in the pattern come out in Chinese.
        val date = SimpleDateFormat(s(""), Locale.CHINA).format(Date()).toString()
        // Hours 0 to 11 pick the first string and hours 12 to 23 the second; for example, 11:59
        // takes the first and 12:00 the second.
        val dateUnit = s(if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 11) "" else "")

        val remoteView = RemoteViews(context.packageName, R.layout.app_widget_remote_view_light_03).apply {

            setTextViewText(R.id.region_label, name)
            setTextViewText(R.id.weather_type_label, type)
            setImageViewResource(R.id.weather_type_image_view, typeRes)
            setTextViewText(R.id.weather_temperature_label, temper)
            setTextViewText(R.id.date_label, date)
            setTextViewText(R.id.date_unit_label, dateUnit)

            val applicationContext = context.applicationContext
            // Targets the main activity by class name; CLEAR_TOP with SINGLE_TOP brings a running
            // instance forward instead of stacking a new one.
            val pendingIntent: PendingIntent? =
                PendingIntent.getActivity(
                    context,
                    100,
                    Intent().setClassName(context, "com.oh.app.main.MainActivity").also { intent ->
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // The application context is not an Activity, and starting an activity
                        // from a context that is not an Activity needs NEW_TASK.
                        if (applicationContext !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            setOnClickPendingIntent(R.id.root_container_layout, pendingIntent)

            // Request codes 100 and 101 keep the two PendingIntents apart, and FLAG_UPDATE_CURRENT
            // refreshes an existing match in place.
            val playPendingIntent: PendingIntent? =
                PendingIntent.getBroadcast(
                    context,
                    101,
                    Intent(s("")),
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            setOnClickPendingIntent(R.id.audio_play_image_view, playPendingIntent)
        }

        return remoteView
    }

    override fun getPreviewImage(): Int {
        return R.drawable.app_widget_preview_image_light_03
    }

}
