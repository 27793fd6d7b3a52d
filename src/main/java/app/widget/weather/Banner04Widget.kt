/*
 * Builds the remote views for a banner widget with the primary region, today's and tomorrow's day
 * icons and temperature ranges, a formatted date and an analog clock face. buildRemoteViews
 * returns null when there is no primary region or no weather item for it. Otherwise it fills the
 * banner 04 layout, wires the open-app and audio click intents, and then renders the clock. The
 * clock is drawn by inflating a separate watch layout off-screen, rotating its hand images to the
 * current time, measuring and laying it out, and copying it into the widget as a bitmap.
 */
package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.core.view.drawToBitmap
import app.text.StringDecoder
import app.db.asset.RegionStore
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBanner04
import com.oh.app.repositories.OhWeather
import common.forecast.ForecastLookup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Banner04Widget : BaseWidget() {

    override fun getProviderClassName() = StringDecoder.decode("")

    override fun getComponentName(context: Context) =
        ComponentName(context.packageName, WidgetProviderBanner04::class.java.name)

    override fun getPreviewImage(): Int = R.drawable.app_widget_preview_image_banner_04

    override fun buildRemoteViews(context: Context): RemoteViews? {
        val region = RegionStore.findPrimaryRegion() ?: return null
        val item = OhWeather.getWeatherItem(region.regionCode) ?: return null

        // findFirst and findSecond pick today's and tomorrow's entries from the hourly list;
        // either may be null, which falls back to the unknown icon and empty temperature parts.
        val todayForecast = ForecastLookup.findFirst(item.hourly)
        val tomorrowForecast = ForecastLookup.findSecond(item.hourly)

        val regionNameText = region.regionPath.takeIf { it.isNotEmpty() } ?: region.regionName
        val todayWeatherTypeDrawableId = todayForecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        // Low and high are joined with '~', so 12 and 20 give "12~20", and when both are missing
        // the text is just "~".
        val todayWeatherTemperatureText = buildString {
            append(todayForecast?.lowTemperature ?: "")
            append('~')
            append(todayForecast?.highTemperature ?: "")
            append("")
        }
        val tomorrowWeatherTypeDrawableId = tomorrowForecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow
        val tomorrowWeatherTemperatureText = buildString {
            append(tomorrowForecast?.lowTemperature ?: "")
            append('~')
            append(tomorrowForecast?.highTemperature ?: "")
            append("")
        }
        // Formats the current date with the decoded pattern under Locale.CHINA, so any month or
        // day names follow that locale whatever the device setting.
        val dateText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())

        return RemoteViews(context.packageName, R.layout.app_widget_remote_view_banner_04).apply {
            // 标题
            setTextViewText(R.id.region_label, regionNameText)
            // 天气温度
            setImageViewResource(R.id.today_weather_type_image_view, todayWeatherTypeDrawableId)
            setTextViewText(R.id.today_weather_temperature_label, todayWeatherTemperatureText)
            setImageViewResource(R.id.tomorrow_weather_type_image_view, tomorrowWeatherTypeDrawableId)
            setTextViewText(R.id.tomorrow_weather_temperature_label, tomorrowWeatherTemperatureText)
            // 公历日期
            setTextViewText(R.id.date_label, dateText)
            // 点击事件
            val openAppIntent = Intent().setClassName(context, "com.oh.app.main.MainActivity").apply {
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
            val audioPendingIntent = PendingIntent.getBroadcast(
                context, 101, audioWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            setOnClickPendingIntent(R.id.audio_play_image_view, audioPendingIntent)
            // 时间表盘
            val calendar = Calendar.getInstance()
            // Calendar.HOUR is the 12-hour field, 0 to 11, so one full turn of the hour hand spans
            // twelve hours.
            val hour = calendar[Calendar.HOUR]
            val minute = calendar[Calendar.MINUTE]
            val second = calendar[Calendar.SECOND]
            // The clock bitmap is a square 40% of the screen width; for example, a 1080 px wide
            // screen gives 432 px.
            val clockSizePixel = (context.resources.displayMetrics.widthPixels * 0.4f).toInt()
            // Inflated with no parent, so the watch view exists only to be drawn; inside this
            // apply, resources refers to the view while setImageViewBitmap resolves to the
            // enclosing RemoteViews.
            LayoutInflater.from(context).inflate(R.layout.app_widget_watch_view, null, false).apply {
                // 表盘布局缺少视图时抛出异常
                val hoursImageView = findViewById<ImageView?>(R.id.watch_hours_image_view)
                    ?: throw NullPointerException(StringDecoder.decode("") + resources.getResourceName(R.id.watch_hours_image_view))
                findViewById<ImageView?>(R.id.watch_image_view)
                    ?: throw NullPointerException(StringDecoder.decode("") + resources.getResourceName(R.id.watch_image_view))
                val minutesImageView = findViewById<ImageView?>(R.id.watch_minutes_image_view)
                    ?: throw NullPointerException(StringDecoder.decode("") + resources.getResourceName(R.id.watch_minutes_image_view))
                val secondsImageView = findViewById<ImageView?>(R.id.watch_seconds_image_view)
                    ?: throw NullPointerException(StringDecoder.decode("") + resources.getResourceName(R.id.watch_seconds_image_view))
                // The root of the watch layout must be a FrameLayout, or this cast throws.
                val watchLayout = this as FrameLayout
                StringDecoder.decode("")
                // Hour hand: 30° per hour plus 0.5° per minute, offset by -90°; at 3:30 this is
                // -90 + 90 + 15 = 15°.
                hoursImageView.rotation = -90f + (360f * hour / 12f) + (minute.toFloat() * 30f / 60f)
                // Minute hand: 6° per minute plus 0.1° per second, offset by -180°; at 15 minutes
                // 30 seconds this is -180 + 90 + 3 = -87°.
                minutesImageView.rotation = -180f + (360f * minute.toFloat() / 60f) + (second.toFloat() * 6f / 60f)
                // Second hand: 6° per second with no offset, so 45 seconds gives 270°.
                secondsImageView.rotation = 360f * second / 60f
                // Measuring exactly at the clock size and then laying out must happen before
                // drawing, because drawToBitmap throws if the view has not been laid out.
                watchLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(clockSizePixel, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(clockSizePixel, View.MeasureSpec.EXACTLY)
                )
                watchLayout.layout(0, 0, clockSizePixel, clockSizePixel)
                // The bitmap captures the hands at build time, so the clock only moves when the
                // widget is rebuilt.
                val clockBitmap = watchLayout.drawToBitmap(Bitmap.Config.ARGB_8888)
                setImageViewBitmap(R.id.watch_image_view, clockBitmap)
            }
        }
    }

    /**
     * Always returns true, so every update request rebuilds the views and redraws the clock, with
     * no time throttle.
     */
    override fun shouldUpdate(context: Context): Boolean = true
}
