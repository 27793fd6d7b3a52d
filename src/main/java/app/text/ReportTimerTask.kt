/*
 * Runs as a timer task that reports the minutes since install in one analytics event, folded into
 * 0 to 999 by one of three formulas.
 */
package app.text

import app.analytics.AnalyticsReporter
import app.session.InstallTracker
import java.util.TimerTask

//上报打点
class ReportTimerTask : TimerTask() {
    override fun run() {
        val currentTime = System.currentTimeMillis()
        InstallTracker.ensureInitialized()
        //计算时间差 t（分钟）
        val installTime = InstallTracker.installTime
        val t = (currentTime - installTime.toLong()) / (1000 * 60)
        if (t in 0..999) {
            AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), t.toString())
        } else {
            // For example, t = 1500 gives 250. This branch covers t from 1000 to 2999, t/5 − 3000
            // covers 15000 to 19999, and other t values report nothing.
            val t1 = t / 2 - 500
            if (t1 in 0..999) {
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), t1.toString())
            } else {
                val t2 = t / 5 - 3000
                if (t2 in 0..999) {
                    AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), t2.toString())
                }
            }
        }
    }
}
