/*
 * Builds the light widget that shows only current conditions: region label, weather type text and
 * icon, and a temperature filled into a decoded format pattern. buildRemoteViews returns null
 * without a primary region or its weather. Tapping the root opens the main activity. Tapping the
 * robot image or the audio label each sends a broadcast with its own decoded action. shouldUpdate
 * allows a refresh only when more than 5000 ms have passed since lastUpdateTime.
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
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderLight01
import com.oh.app.repositories.OhWeather

class WeatherLight01Views : BaseWidget() {

    override fun shouldUpdate(context: Context): Boolean {
        return System.currentTimeMillis() - lastUpdateTime > 5 * 1000
    }

    override fun getProviderClassName(): String = StringDecoder.decodeString("")

    override fun getComponentName(context: Context): ComponentName {
        return ComponentName(context.packageName, WidgetProviderLight01::class.java.name)
    }

    override fun buildRemoteViews(context: Context): RemoteViews? {
        // No primary region, or no weather for its code, yields null. After that, gaps fall back
        // to empty text or the unknown icon.
        val region = RegionStore.findPrimaryRegion() ?: return null

        val weather = OhWeather.getWeatherItem(region.regionCode) ?: return null
        val now = weather.current

        var regionPathLabel: CharSequence = region.regionPath
        // The region name is used only when the path is empty.
        if (regionPathLabel.isEmpty()) {
            regionPathLabel = region.regionName
        }
        // The pattern receives the current temperature, or an empty string when current is null.
        val tempNow =
            String.format(StringDecoder.decodeString(""), now?.temperature ?: "")
        val typeLabel = now?.weather?.source ?: ""
        val nowIcon = now?.weather?.iconRes ?: R.drawable.weather_icon_unknow

        val views = RemoteViews(context.packageName,
            R.layout.app_widget_remote_view_light_01)
        views.setTextViewText(R.id.region_label, regionPathLabel)
        views.setTextViewText(R.id.weather_type_label, typeLabel)
        views.setImageViewResource(R.id.weather_type_image_view, nowIcon)
        views.setTextViewText(R.id.weather_temperature_label, tempNow)

        // CLEAR_TOP and SINGLE_TOP reuse a main activity at the top of the task. NEW_TASK is added
        // because an application context is not an Activity.
        val rootIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity")
        val applicationContext = context.applicationContext
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (applicationContext !is Activity) {
            rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code 100 with FLAG_UPDATE_CURRENT makes rebuilds update one pending intent.
        val rootPendingIntent = PendingIntent.getActivity(context, 100, rootIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.root_container_layout, rootPendingIntent)

        // The robot image and the audio label each get a broadcast built from a separately decoded
        // action, and both use request code 101.
        val playReceiver = StringDecoder.decodeString("")
        val audioPlayIntent = Intent(playReceiver)
        val audioPlayPendingIntent = PendingIntent.getBroadcast(context, 101, audioPlayIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.robot_image_view, audioPlayPendingIntent)

        val labelPlayReceiver = StringDecoder.decodeString("")
        val labelPlayIntent = Intent(labelPlayReceiver)
        val labelPlayPendingIntent = PendingIntent.getBroadcast(context, 101, labelPlayIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.audio_play_label, labelPlayPendingIntent)

        return views
    }

    override fun getPreviewImage(): Int {
        return R.drawable.app_widget_preview_image_light_01
    }


}
