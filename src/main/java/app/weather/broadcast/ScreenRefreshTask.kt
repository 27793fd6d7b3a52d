/*
 * A TimerTask that, on each tick, hops to the main thread and, if the screen is on, may request
 * new weather for the regions and then redraws every registered widget kind. The lastRefreshTime
 * kept in WidgetPinHelper is shared state that throttles these requests across ticks.
 */
package app.weather.broadcast

import android.content.Context
import android.os.PowerManager
import app.text.StringDecoder
import app.widget.weather.WidgetController
import app.widget.weather.WidgetFactory
import com.oh.app.repositories.OhWeather
import java.util.TimerTask

class ScreenRefreshTask(
    val powerManager: PowerManager,
    val context: Context
) : TimerTask() {

    override fun run() {
        // The timer runs on its own background thread, so the work is posted to the main looper's
        // handler.
        WidgetPinHelper.mainHandler.post {
            refreshIfScreenOn(powerManager, context)
        }
    }

    companion object {
        fun refreshIfScreenOn(powerManager: PowerManager, context: Context) {
            val isScreenOn = powerManager.isScreenOn
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + isScreenOn

            if (isScreenOn) {
                val now = System.currentTimeMillis()
                // 距上次请求超过 30 分钟才重新请求天气
                if (now - WidgetPinHelper.lastRefreshTime > 1800000L) {
                    WidgetPinHelper.lastRefreshTime = now
                    OhWeather.requestRegions(false)
                }

                // Widgets are redrawn on every screen-on tick, even when the weather request was
                // skipped by the throttle.
                for (key in WidgetController.keys.allKeys()) {
                    WidgetFactory.createWidget(key).updateWidgets(context, false)
                }
            }
        }
    }
}
