/*
 * Passes each ad-library analytics event, with its name and string parameters unchanged, to
 * AnalyticsReporter.
 */
package app.ads2

import app.analytics.AnalyticsReporter
import com.oh.ad.core.analytics.IOhAdAnalytics

class AdAnalyticsLogger : IOhAdAnalytics {

    override fun logEvent(eventName: String, vararg params: String) {
        AnalyticsReporter.reportEvent(eventName, *params)
    }
}
