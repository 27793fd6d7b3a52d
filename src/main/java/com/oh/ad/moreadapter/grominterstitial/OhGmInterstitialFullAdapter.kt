/*
 * Loads one GroMore interstitial-full ad for a VendorConfig and passes it to AdLoader as an
 * OhGmInterstitialFullAd. loadImpl first checks a feature flag and that the context is an
 * Activity. It then builds an ad slot sized from the config's design dimensions and starts the SDK
 * load. loadedAd holds the SDK ad from loadImpl until the load callback takes it or abortLoad
 * destroys it. A successful load reports success only when the ad is ready. Failures are reported
 * through fail(7, ...), and SDK load errors are also logged to OhAdAnalytics.
 */
package com.oh.ad.moreadapter.grominterstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.flags.FeatureFlags
import ad.base.AdLoader
import ad.base.VendorConfig
import app.ads.config.DebugChecker as AdLogger
import app.ads.config.MainThread2
import app.text.StringDecoder
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.base.OhAdError

class OhGmInterstitialFullAdapter internal constructor(vendorConfig: VendorConfig) :
    AdLoader(vendorConfig) {
    companion object {
        private val TAG = StringDecoder.decode("")
    }

    /**
     * Holds the SDK ad while a load is in progress, and is null once the callback has taken it or
     * abortLoad has run.
     */
    private var loadedAd: GMInterstitialFullAd? = null

    override fun loadImpl(arrayMapMode: Int, context: Context, nativeAdContainerGroup: ViewGroup?) {
        AdLogger.debug(TAG, StringDecoder.decode("") + vendorConfig.vendorName)

        // With the flag off, debuggable builds throw a RuntimeException, while other builds report
        // a config error and return.
        if (!FeatureFlags.pushEnabled) {
            if (AdLogger.isDebuggable()) {
                throw RuntimeException(StringDecoder.decode(""))
            }
            fail(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decode("")))
            return
        }

        // GMInterstitialFullAd is built from an Activity here, so a plain Context ends as a config
        // error and no SDK object is created.
        if (context !is Activity) {
            fail(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decode("")))
            return
        }

        @Suppress("DEPRECATION")
        loadedAd = GMInterstitialFullAd(context, vendorConfig.vendorName)

        // Design sizes are divided by screen density and truncated, so designWidth 1080 at density
        // 3.0 gives 360.
        val density = context.resources.displayMetrics.density
        val adWidth = (vendorConfig.designWidth / density).toInt()
        val adHeight = (vendorConfig.designHeight / density).toInt()
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))

        // Builds the slot with default Baidu and GDT options from GMAdOptionUtil and the scaled
        // image size.
        val adSlot = GMAdSlotInterstitialFull.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setImageAdSize(adWidth, adHeight)
            .setOrientation(1)
            .build();

        loadedAd?.loadAd(adSlot, object : GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullAdLoad() {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
                MainThread2.runOnMainThread {
                    // The ad is moved out of loadedAd before it is wrapped, so a later abortLoad
                    // cannot destroy an ad that has already been handed on.
                    val inputAd = loadedAd
                    loadedAd = null

                    val outputAds = ArrayList<OhGmInterstitialFullAd>(1).also { outputAds ->
                        inputAd?.let {
                            outputAds.add(OhGmInterstitialFullAd(it, vendorConfig))
                        }
                    }

                    // A loaded ad that is not ready to show counts as no fill
                    if (outputAds.isEmpty() || (inputAd != null && !inputAd.isReady)) {
                        // outputAds is empty only if loadedAd was already null when this block
                        // ran, for example after abortLoad.
                        fail(7, OhAdError.create(OhAdError.CODE_VENDOR_RET_AD_EMPTY, StringDecoder.decode("")))
                    } else {
                        success(outputAds)
                    }
                }
            }

            // Only logs; the result is reported from onInterstitialFullAdLoad.
            override fun onInterstitialFullCached() {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            // fail is posted to the main thread, but the analytics event is logged straight away
            // on the callback's thread. loadedAd is not cleared here.
            override fun onInterstitialFullLoadFail(error: AdError) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error)
                MainThread2.runOnMainThread {
                    fail(7, OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, StringDecoder.decode("") + error))
                }
                OhAdAnalytics.logEvent3rdError(vendorConfig, error.toString())
            }
        });
    }

    /**
     * Destroys an in-flight ad; it does nothing if the load callback has already taken it.
     */
    override fun abortLoad() {
        loadedAd?.destroy()
        loadedAd = null
    }
}
