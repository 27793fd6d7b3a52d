/*
 * Sends device registration and attribution requests to a remote endpoint, using values read from
 * the ad config, and records whether the response marks the device as natural. registerFromConfig
 * and attributeFromConfig read the config and hand off to registerDeviceIndex and
 * attributeDeviceIndex, which build a JSON body, post it and handle the callback. Each callback
 * retries on the main looper while the response lacks a code or config, up to three attempts in
 * all. Otherwise it persists the natural flag, updates the OhAds channel fields and notifies
 * AdSdkManager. A completed registration can start one attribution pass, gated by
 * attributionEnabled and attributionDone.
 */
package com.oh.ad.arkengineadapter.core

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.oh.ad.core.OhAds
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.config.OhAdConfig
import app.ads.settings.DeviceIdentity
import app.ads.settings.RiskEnvironmentChecker
import ad.config.remote.RemoteConfigClient
import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.ads.config.JsonMaps
import app.prefs.MmkvStore
import app.text.StringDecoder
import lib.device.identity.api.DeviceIdHolder
import lib.device.identity.api.IdFetcher
import org.json.JSONObject

object ArkEngineManager {

    val TAG = StringDecoder.decodeString("")
    /**
     * Checked in the registration callback; when true, a response whose code is not 2 starts one
     * attribution pass.
     */
    @JvmField
    var attributionEnabled = false
    /**
     * Set before that attribution pass starts, so later registration callbacks do not start it
     * again.
     */
    @JvmField
    var attributionDone = false

    /**
     * Reads an app code, a second string and a flag from the config map; a missing string becomes
     * empty through the elvis fallback, so registration runs only when both strings hold a value.
     */
    fun registerFromConfig(context: Context) {
        val optMap = OhAdConfig.optMap(
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        val appCode = JsonMaps.getString(optMap, "", StringDecoder.decodeString(""))
            ?: ""
        val uuid =
            JsonMaps.getString(optMap, "", StringDecoder.decodeString(""))
                ?: ""
        // This flag travels into the request body as the excludeAttribution field.
        val enabled = JsonMaps.getBoolean(optMap, false, StringDecoder.decodeString(""))
        DebugChecker.log(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        if (appCode.isNotEmpty() && uuid.isNotEmpty()) {
            // The first attempt starts at retry count 0.
            registerDeviceIndex(context, appCode, enabled, 0)
        }
    }

    /**
     * Uses the same config lookup as registerFromConfig, but the stored unique id is passed as
     * uuid; the uuid read from the config only decides whether the call runs.
     */
    fun attributeFromConfig(context: Context) {
        val optMap = OhAdConfig.optMap(
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        val appCode = JsonMaps.getString(optMap, "", StringDecoder.decodeString(""))
            ?: ""
        val uuid =
            JsonMaps.getString(optMap, "", StringDecoder.decodeString(""))
                ?: ""
        val enabled = JsonMaps.getBoolean(optMap, false, StringDecoder.decodeString(""))
        val uniqueId = DeviceIdentity.getUniqueId()
        DebugChecker.log("" + "" + "")
        if (appCode.isNotEmpty() && uuid.isNotEmpty()) {
            attributeDeviceIndex(context, appCode, uniqueId, enabled, 0)
        }
    }

    private fun buildAttributeRequest(context: Context): String {
        try {
            val json = JSONObject()
            val now = System.currentTimeMillis()
            json.put(StringDecoder.decodeString(""), "")
            val idKey = StringDecoder.decodeString("")
            // Fetch the device id once and cache it, falling back to an empty string
            if (DeviceIdHolder.cachedId == null) {
                // Double-checked locking on the holder class, so concurrent builders fetch the id
                // only once.
                synchronized(DeviceIdHolder::class.java) {
                    if (DeviceIdHolder.cachedId == null) {
                        DeviceIdHolder.cachedId = IdFetcher.fetchId(context)
                    }
                }
            }
            // A fetch that returns null is stored as an empty string, so the JSON field is always
            // written and later builds skip the fetch.
            if (DeviceIdHolder.cachedId == null) {
                DeviceIdHolder.cachedId = ""
            }
            json.put(idKey, DeviceIdHolder.cachedId)
            json.put(StringDecoder.decodeString(""), DeviceIdHolder.getIdentity(context))
            json.put(StringDecoder.decodeString(""), now)

            return json.toString()
        } catch (e: Throwable) {
            DebugChecker.log(StringDecoder.decodeString("") + e)
            if (DebugChecker.isDebuggable()) {
                throw e
            }
            return ""
        }
    }

    private fun attributeDeviceIndex(
        context: Context,
        appCode: String,
        uuid: String,
        excludeAttribution: Boolean,
        retryCount: Int
    ) {
        // Counts start at 0, so at most three posts run (counts 0, 1 and 2) before the method
        // gives up.
        if (retryCount >= 3) return

        try {
            val requestJson = buildAttributeRequest(context)
            RemoteConfigClient.postConfigRequest(appCode, uuid, requestJson) { code, config, success ->
                DebugChecker.log(
                    "" + StringDecoder.decodeString("") +
                        retryCount +
                        StringDecoder.decodeString("") +
                        code +
                        StringDecoder.decodeString("") +
                        config
                )

                if (code == null || config == null) {
                    // No result yet: retry shortly on the main thread
                    val handler = Handler(Looper.getMainLooper())
                    // Example: a null response at count 0 schedules count 1 after 300 ms; a null
                    // response at count 2 schedules count 3, which returns at once.
                    handler.postDelayed({
                        attributeDeviceIndex(context, appCode, uuid, excludeAttribution, retryCount + 1)
                    }, 300)
                    return@postConfigRequest
                }

                // The device is natural when the code is 2, success is false and checkRisk with
                // argument 1 returns false, or, whatever the response, when the SDK version equals
                // a fixed value.
                val isNatural = (code == 2 && success == false && !RiskEnvironmentChecker.checkRisk(context, 1)) ||
                    AdSdkManager.sdkVersion == StringDecoder.decodeString("")
                // Persists the flag in the MMKV store, then saves config as the new unique id.
                MmkvStore.FACTORY.contains(DeviceIdentity.getPrefsName())
                    .putBoolean(DeviceIdentity.getHashSaltKey(), isNatural)
                DeviceIdentity.setUniqueId(config)

                // The prejudge and final channel fields both get the negated flag and the config
                // string.
                OhAds.isNatureChannelPrejudge = !isNatural
                OhAds.attributeChannelPrejudge = config
                OhAds.isNatureChannel = !isNatural
                OhAds.attributeChannel = config

                // Attribution sends only the channel-changed notice, not the prejudge-finished
                // one.
                AdSdkManager.sendDeviceNatureChannelChanged(context)

                OhAdAnalytics.logEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    code.toString(),
                    StringDecoder.decodeString(""),
                    (!isNatural).toString(),
                    StringDecoder.decodeString(""),
                    success.toString()
                )
            }
        } catch (e: Throwable) {
            DebugChecker.log(StringDecoder.decodeString("") + e)
            if (DebugChecker.isDebuggable()) {
                throw e
            }
        }
    }

    /**
     * Builds the registration body from brand, model, identity, SDK version, the exclude flag, a
     * timestamp and an id derived from appCode; errors are handled as in buildAttributeRequest.
     */
    private fun buildRegisterRequest(
        context: Context,
        appCode: String,
        excludeAttribution: Boolean
    ): String {
        try {
            val json = JSONObject()
            val now = System.currentTimeMillis()
            json.put(StringDecoder.decodeString(""), Build.BRAND)
            json.put(StringDecoder.decodeString(""), Build.MODEL)
            json.put(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
            json.put(StringDecoder.decodeString(""), "")
            json.put(
                StringDecoder.decodeString(""),
                ""
            )
            json.put(StringDecoder.decodeString(""), DeviceIdHolder.getIdentity(context))
            json.put(StringDecoder.decodeString(""), "")
            json.put(StringDecoder.decodeString(""), AdSdkManager.sdkVersion)
            json.put(StringDecoder.decodeString(""), excludeAttribution)
            json.put(StringDecoder.decodeString(""), now)
            json.put(StringDecoder.decodeString(""), DeviceIdentity.deriveDeviceId(appCode))

            return json.toString()
        } catch (e: Throwable) {
            DebugChecker.log(StringDecoder.decodeString("") + e)
            if (DebugChecker.isDebuggable()) {
                throw e
            }
            return ""
        }
    }

    private fun registerDeviceIndex(
        context: Context,
        appCode: String,
        excludeAttribution: Boolean,
        retryCount: Int
    ) {
        // Uses the same three-attempt limit as attributeDeviceIndex.
        if (retryCount >= 3) return

        try {
            val requestJson = buildRegisterRequest(context, appCode, excludeAttribution)
            RemoteConfigClient.postDeviceRequest(appCode, requestJson) { code, config, success ->
                DebugChecker.log(
                    "" + StringDecoder.decodeString("") +
                        retryCount +
                        StringDecoder.decodeString("") +
                        code +
                        StringDecoder.decodeString("") +
                        config
                )

                if (code == null || config == null) {
                    // No result yet: retry shortly on the main thread
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        registerDeviceIndex(context, appCode, excludeAttribution, retryCount + 1)
                    }, 300)
                    return@postDeviceRequest
                }

                // Same rule as in attribution, but the risk check gets argument 0.
                val isNatural = (code == 2 && success == false && !RiskEnvironmentChecker.checkRisk(context, 0)) ||
                    AdSdkManager.sdkVersion == StringDecoder.decodeString("")
                MmkvStore.FACTORY.contains(DeviceIdentity.getPrefsName())
                    .putBoolean(DeviceIdentity.getHashSaltKey(), isNatural)
                DeviceIdentity.setUniqueId(config)

                OhAds.isNatureChannelPrejudge = !isNatural
                OhAds.attributeChannelPrejudge = config
                OhAds.isNatureChannel = !isNatural
                OhAds.attributeChannel = config

                // Signals that prejudging has finished before announcing the channel change.
                AdSdkManager.sendPrejudgeNatureChannelFinished(context)
                AdSdkManager.sendDeviceNatureChannelChanged(context)

                OhAdAnalytics.logEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    code.toString(),
                    StringDecoder.decodeString(""),
                    (!isNatural).toString(),
                    StringDecoder.decodeString(""),
                    success.toString()
                )

                // Starts attribution at most once per process: the flag is set before the call,
                // and stays set even when context is not an Application and the call is skipped.
                if (code != 2 && attributionEnabled && !attributionDone) {
                    attributionDone = true
                    if (context is Application) {
                        attributeFromConfig(context)
                    }
                }
            }
        } catch (e: Throwable) {
            DebugChecker.log(StringDecoder.decodeString("") + e)
            if (DebugChecker.isDebuggable()) {
                throw e
            }
        }
    }
}
