/*
 * Receives each ad event as a name plus optional string parameters.
 */
package com.oh.ad.core.analytics

/** Where the ad framework's events go: OhAds.Config.analytics, set at start. */
interface IOhAdAnalytics {
    fun logEvent(eventName: String, vararg params: String)
}
