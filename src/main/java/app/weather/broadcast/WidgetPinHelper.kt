package app.weather.broadcast

import android.appwidget.AppWidgetManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import activity.BaseApplication
import app.device.RomDetector
import app.text.StringDecoder

object WidgetPinHelper {

    val logTag = StringDecoder.decodeString("")

    val mainHandler = Handler(Looper.getMainLooper())

    var refreshing = false

    // 亮屏定时刷新时上次请求天气的时间，用于防抖
    var lastRefreshTime = 0L

    var workHandler: Handler? = null


    /**
     * 检查设备是否支持从应用内直接创建桌面组件（Pin）。
     *
     * 仅在 Android O 及以上且为特定 ROM 的设备上才查询
     * `AppWidgetManager.isRequestPinAppWidgetSupported()`，其余情况直接返回 false。
     */
    fun isPinWidgetSupported(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || (!RomDetector.isRomTwo && !RomDetector.isRomThree)) {
            return false
        }
        val appWidgetManager = AppWidgetManager.getInstance(BaseApplication.getContext())
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            appWidgetManager.isRequestPinAppWidgetSupported else false
    }
}
