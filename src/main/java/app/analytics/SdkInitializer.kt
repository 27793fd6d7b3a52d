/*
 * Only hands the application to AnalyticsReporter.init, which enables event logging.
 */
package app.analytics

import android.app.Application

// 主进程启动时的统计预初始化
object SdkInitializer {
    @JvmStatic
    fun init(application: Application) {
        AnalyticsReporter.init(application)
    }
}
