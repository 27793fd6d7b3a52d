/*
 * Starts the main process's services after the base setup, and stops early in any process that
 * hosts a manifest service. The order is ads with their analytics logger, then the user system,
 * then push registration with the weather helper, a repeating report timer and idle-time work on
 * the main looper.
 */
package com.oh.app

import activity.BaseApplication
import android.content.pm.PackageManager
import android.os.Looper
import app.ads2.AdAnalyticsLogger
import app.ads2.AdsInitializer
import app.device.ProcessNames
import app.text.PushMessageHandler
import app.text.ReportTimerTask
import app.text.StartupIdleHandler
import app.weather.push.WeatherHelper
import com.oh.ad.core.OhAds
import com.oh.app.account.user.UserSystemManager
import java.lang.ref.WeakReference
import java.util.Timer

// 应用入口：BaseApplication 完成基础初始化后，主进程在此继续启动
class OptApplication : BaseApplication() {

    // WeatherHelper keeps its listeners by weak reference: the application holds the push handler
    private val pushMessageHandler by lazy { PushMessageHandler(this) }

    override fun onCreate() {
        super.onCreate()
        if (isServiceProcess()) {
            return
        }
        OhAds.init(this, OhAds.Config().apply { analytics = AdAnalyticsLogger() })
        AdsInitializer.start()
        UserSystemManager.init(this)
        WeatherHelper.weatherListeners[pushMessageHandler] = WeakReference(pushMessageHandler)
        // 每分钟上报一次安装后的时长
        Timer(true).schedule(ReportTimerTask(), 0L, 60_000L)
        // 主线程空闲时分阶段初始化桌面小组件与个推
        Looper.myQueue().addIdleHandler(StartupIdleHandler(this))
    }

    // 当前进程是否为清单中某个服务所在的独立进程
    fun isServiceProcess(): Boolean {
        val processName = ProcessNames.currentProcessName()
        // The main process carries the package name, so it is never treated as a service process.
        if (processName == packageName) {
            return false
        }
        val services = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES).services
        } catch (e: PackageManager.NameNotFoundException) {
            // Unreadable package info counts as no services, so such a process runs the full
            // start.
            null
        }
        return services?.any { it.processName == processName } == true
    }
}
