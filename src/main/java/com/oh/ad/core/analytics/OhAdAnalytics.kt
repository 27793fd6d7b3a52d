/*
 * Logs analytics events through a single global sink. Callers pass an event name plus a flat list
 * of strings, and logEvent forwards both to the IOhAdAnalytics held in analytics; while that field
 * is null, every event is dropped without error.
 */
package com.oh.ad.core.analytics

import ads.config.sdk.AdSdkManager
import ad.base.VendorConfig
import app.text.StringDecoder

object OhAdAnalytics {

    @JvmField val EVENT_HEAD = StringDecoder.decodeString("")
    @JvmField val EVENT_VENDOR_HEAD = StringDecoder.decodeString("")

    @JvmField val INNER_EVENT_AD_VIEWED = StringDecoder.decodeString("")
    @JvmField val INNER_EVENT_AD_CLICKED = StringDecoder.decodeString("")
    @JvmField val INNER_EVENT_AD_PLACEMENT_REQUEST = StringDecoder.decodeString("")
    @JvmField val INNER_EVENT_AD_ID_REQUEST = StringDecoder.decodeString("")
    @JvmField val INNER_EVENT_AD_ID_RESPONSE = StringDecoder.decodeString("")

    @JvmField val INNER_EVENT_3RD_ERROR = StringDecoder.decodeString("")

    /**
     * Set from inside the module; until it is set, both logEvent methods are no-ops.
     */
    internal var analytics: IOhAdAnalytics? = null

    fun logEvent(event: String, vararg params: String) {
        analytics?.logEvent(event, *params)
    }

    /**
     * Sends six decoded-name/value pairs, so the vararg always holds twelve strings: the config's
     * extra params, vendor name and ad unit id, the message, then two values formatted by
     * AdSdkManager.instance.
     */
    fun logEvent3rdError(config: VendorConfig, message: String) {
        logEvent(
            INNER_EVENT_3RD_ERROR,
            StringDecoder.decodeString(""), config.extraParams,
            StringDecoder.decodeString(""), config.vendorName,
            StringDecoder.decodeString(""), config.adUnitId,
            StringDecoder.decodeString(""), message,
            StringDecoder.decodeString(""), AdSdkManager.instance.formatConfigPair(),
            StringDecoder.decodeString(""), AdSdkManager.instance.formatTagId()
        )
    }

}
