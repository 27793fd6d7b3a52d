/*
 * Shared widget helpers: a main-thread handler and a refresh timestamp used by ScreenRefreshTask,
 * the start of the periodic screen-on refresh, and in-app requests to pin a home-screen widget.
 * The pin state lives in MmkvStore under one prefs name, as a prompted flag and a request counter.
 * requestPinWidget checks the OS level, that flag and the counter, in that order, before it asks
 * AppWidgetManager.
 */
package app.weather.broadcast

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import activity.BaseApplication
import app.analytics.AnalyticsReporter
import app.device.RomDetector
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.widget.WidgetUpdater
import com.oh.app.calvilor.appwidget.WidgetViewProvider
import java.util.Timer

object WidgetPinHelper {

    val logTag = StringDecoder.decodeString("")

    /**
     * Posting here runs work on the UI thread; ScreenRefreshTask posts to it from its timer
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    var refreshing = false

    // 亮屏定时刷新时上次请求天气的时间，用于防抖
    var lastRefreshTime = 0L

    var workHandler: Handler? = null

    private val PREFS_NAME = StringDecoder.decodeString("")
    private val PIN_PROMPTED_KEY = StringDecoder.decodeString("")
    private val PIN_COUNT_KEY = StringDecoder.decodeString("")

    /**
     * Starts the widgets' updates once the app is idle after its start: the home-view widget's updater, and the
     * timed refresh of the home-screen widgets while the screen is on.
     */
    fun init(context: Context) {
        WidgetUpdater.refreshPinState()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Timer(true) is a daemon timer, so it does not keep the process alive; the first run
        // comes 600,000 ms (10 minutes) after init, and later runs repeat every 10 minutes.
        Timer(true).schedule(ScreenRefreshTask(powerManager, context), 600_000L, 600_000L)
    }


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

    fun isPinPrompted(): Boolean {
        return MmkvStore.FACTORY.getInstance(PREFS_NAME).getBoolean(PIN_PROMPTED_KEY, false)
    }

    /**
     * Returns true only when the system accepted the pin request. Counter trace: stored 0 saves 1
     * and asks; stored 1 saves 2 and returns false without asking; stored 2 saves 3 and asks;
     * stored 3 or more returns false and saves nothing. At most two system requests are made, on
     * the first and third calls.
     */
    fun requestPinWidget(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        if (isPinPrompted()) {
            return false
        }
        val prefs = MmkvStore.FACTORY.getInstance(PREFS_NAME)
        val pinCount = prefs.getInt(PIN_COUNT_KEY, 0)
        if (pinCount >= 3) {
            return false
        }

        // The count is saved before the attempt, so an unsupported or failed attempt still uses up
        // a slot.
        prefs.putInt(PIN_COUNT_KEY, pinCount + 1)
        if (pinCount == 1) {
            return false
        }

        var result: Boolean = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any Throwable from these platform calls is caught, which leaves result false.
            try {
                val manager = AppWidgetManager.getInstance(BaseApplication.getContext())
                val support: Boolean = manager.isRequestPinAppWidgetSupported
                // log text is built but not written anywhere
                StringDecoder.decodeString("") + support
                if (support) {
                    val widgetProvider = ComponentName(
                        BaseApplication.getContext().packageName, WidgetViewProvider::class.java.name
                    )
                    // True means the launcher will show its own prompt; the user can still
                    // decline, so it does not prove a widget was added.
                    result =  manager.requestPinAppWidget(widgetProvider, Bundle(), null)
                    StringDecoder.decodeString("") + result
                    if (result) {
                        AnalyticsReporter.reportEvent(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            Build.BRAND
                        )
                    }
                }
            } catch (e: Throwable) {
            }
        }
        return result
    }

    /**
     * While the flag stays true, requestPinWidget returns false no matter what the counter holds.
     */
    fun setPinPrompted(prompted: Boolean) {
        MmkvStore.FACTORY.getInstance(PREFS_NAME).putBoolean(PIN_PROMPTED_KEY, prompted)
    }
}
