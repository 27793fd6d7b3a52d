/*
 * Handles weather push events: the loaded and refreshed events only send an analytics event, while
 * a change event turns the pushed JSON into a custom-layout notification and then reports an
 * event. The change path parses weatherData.text, fills a RemoteViews from its fields and from a
 * background picked by WeatherHelper, makes sure the channel exists on Android 8.0 and later, and
 * posts the notification.
 */
package app.text

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.analytics.AnalyticsReporter
import app.weather.push.WeatherData
import app.weather.push.WeatherHelper
import com.oh.app.OptApplication
import com.oh.push.R
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

//推送监听器实现类，用于处理天气推送的不同事件
class PushMessageHandler(private val application: OptApplication) :
    WeatherHelper.WeatherListenerAdapter() {


    //天气数据加载完成时触发的回调方法。用于上报相关统计数据
    override fun onWeatherLoaded(weatherData: WeatherData) {
        StringDecoder.decode("")
        StringDecoder.decode("")
        AnalyticsReporter.reportEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }


    //天气数据发生变化时触发的回调方法。在这里创建通知。
    override fun onWeatherChanged(weatherData: WeatherData) {
        StringDecoder.decode("")
        StringDecoder.decode("")

        val context = application
        StringDecoder.decode("")
        try {
            // weatherData.text must be a JSON object; if it is not, the constructor throws, no
            // notification is posted, and control jumps to the catch.
            val data = JSONObject(weatherData.text)
            val type = data.optInt(StringDecoder.decode(""), 0)

            // Types 1 and 2 get their own labels; a missing type defaults to 0 and falls to the
            // else label, like any other value.
            val typeName = when (type) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            val date = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(Date())
            val weatherKey = data.optString(StringDecoder.decode(""), StringDecoder.decode(""))
            val temp = data.optString(StringDecoder.decode(""))
            val tempText = data.optString(StringDecoder.decode(""))

            val bgRes = WeatherHelper.getWeatherBackground(weatherKey)
            // Only type 2 puts a prefix before tempText; the title below is this text, a space,
            // then temp.
            val tempShow = if (type == 2) StringDecoder.decode("") + tempText else tempText

            // The request code is random in 0 to 999, so notifications usually get separate
            // PendingIntents; a repeated code with FLAG_UPDATE_CURRENT updates the existing intent
            // instead.
            val pendingIntent = PendingIntent.getActivity(
                context, Random().nextInt(1000),
                context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT
            )

            val view =
                RemoteViews(context.packageName, R.layout.layout_styleable_notification)
            // setInt invokes the view method named by the first string, passing the background
            // resource.
            view.setInt(R.id.img_bg, StringDecoder.decode(""), bgRes)
            view.setTextViewText(R.id.appName, context.resources.getText(R.string.app_name))
            view.setTextViewText(R.id.tv_date, date)
            view.setTextViewText(R.id.tv_type, typeName)
            view.setTextViewText(R.id.title, "$tempShow $temp")

            val notificationManager = context.getSystemService(StringDecoder.decode("")) as NotificationManager
            val notification =
                NotificationCompat.Builder(context, StringDecoder.decode(""))
                    .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent)
                    .setCustomContentView(view).build()

            // 8.0适配创建通知栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created before every notify; re-creating a channel with an
                // existing ID does not add a second one.
                val notificationChannel = NotificationChannel(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    NotificationManager.IMPORTANCE_HIGH
                )

                notificationManager.createNotificationChannel(notificationChannel)
            }
            // 发布通知
            notificationManager.notify(Random().nextInt(), notification)
        } catch (e: Throwable) {
            // Any Throwable is logged and swallowed, so the event below is reported whether or not
            // the notification went out.
            e.printStackTrace()
            StringDecoder.decode("")
        }
        //上报事件
        AnalyticsReporter.reportEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    //天气数据被刷新时触发的回调方法。用于上报相关统计数据
    override fun onWeatherRefreshed(weatherData: WeatherData) {
        StringDecoder.decode("")
        StringDecoder.decode("")
        AnalyticsReporter.reportEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

}
