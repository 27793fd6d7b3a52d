/*
 * Supplies ActivityLauncher with a foreground notification built by WeatherNotificationManager,
 * paired with a constant notification ID.
 */
package app.text

import android.app.Notification
import app.core.ActivityLauncher
import app.weather.widget.WeatherNotificationManager

// 通知提供者实现类
class ForegroundNotificationProvider : ActivityLauncher.NotificationProvider {
    //获取天气通知
    override fun getNotification(): Notification {
        return WeatherNotificationManager.buildNotificationIfEnabled()
    }

    //返回通知ID
    override fun getNotificationId(): Int {
        return 860001
    }
}
