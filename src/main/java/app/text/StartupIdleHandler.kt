/*
 * Spreads deferred startup work over main-thread idle callbacks, one step each: first widget
 * setup, then turning push on or off by user type.
 */
package app.text

import android.os.MessageQueue
import app.weather.broadcast.WidgetPinHelper
import com.igexin.sdk.PushManager
import com.oh.ad.core.OhAds
import com.oh.app.OptApplication

// 在主线程空闲时分阶段执行初始化，每次空闲执行一个阶段
class StartupIdleHandler(private val application: OptApplication) : MessageQueue.IdleHandler {
    private var stage = 0

    /**
     * Returning true keeps the handler for the next idle; the third call reaches else and returns
     * false, which removes it, so each stage runs once.
     */
    override fun queueIdle(): Boolean {
        when (stage) {

            0 -> {
                //延迟初始化 桌面小组件
                WidgetPinHelper.init(application.applicationContext)
            }
            1 -> {
                //延迟初始化 个推
                if (OhAds.isNatureUser()) {
                    PushManager.getInstance().turnOffPush(application.applicationContext)
                } else {
                    PushManager.getInstance().turnOnPush(application.applicationContext)
                }
            }

            else -> return false
        }

        stage++
        return true
    }
}
