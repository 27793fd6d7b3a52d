/*
 * Holds the application context from init and prints each event or user action as one info log
 * line of space-joined id and params.
 */
package app.analytics

import android.content.Context
import android.util.Log

// 统计打点：事件名与参数写入日志（统计服务不在本工程内）
object AnalyticsReporter {
    private const val TAG = "AnalyticsReporter"

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun reportEvent(eventId: String, vararg params: String?) {
        // Until init has run, events are dropped, not queued.
        if (appContext == null) {
            return
        }
        Log.i(TAG, listOf(eventId, *params).joinToString(" "))
    }

    @JvmStatic
    fun reportUserAction(action: String, vararg params: String?) {
        reportEvent(action, *params)
    }
}
