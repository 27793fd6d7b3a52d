/*
 * Loads a mediated splash ad into the given container and shows it there as soon as loading
 * succeeds. The SDK's show, click and dismiss events and the load result are moved onto the main
 * thread before the base class hears of them. Loading is refused while FeatureFlags.pushEnabled is
 * false: debuggable builds throw, and other builds report a configuration error. Cancelling and
 * releasing both destroy the SDK ad and drop it.
 */
package com.oh.ad.moreadapter.gromsplash

import ad.base.VendorConfig
import android.app.Activity
import android.view.ViewGroup
import app.ads.config.DebugChecker
import app.ads.config.MainThread2
import app.flags.FeatureFlags
import app.text.StringDecoder
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhSplashAd

/** The mediation SDK's splash ad, shown in the splash container (OhTTAdapter.createInstance for SPLASH). */
class GmSplashAd(vendorConfig: VendorConfig) : OhSplashAd(vendorConfig) {

    /**
     * Kept so cancel and release can destroy it; null before a load and after release.
     */
    private var splashAd: GMSplashAd? = null

    override fun loadImpl(context: Activity, container: ViewGroup, isPreload: Boolean) {
        if (!FeatureFlags.pushEnabled) {
            if (DebugChecker.isDebuggable()) {
                throw RuntimeException(StringDecoder.decodeString(""))
            }
            performLoadFailed(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decodeString("")))
            return
        }
        val ad = GMSplashAd(context, vendorConfig.vendorName)
        splashAd = ad
        ad.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdShow() = MainThread2.runOnMainThread { performAdDisplayed(this@GmSplashAd) }

            override fun onAdClicked() = MainThread2.runOnMainThread { performAdClicked(this@GmSplashAd) }

            override fun onAdDismiss() = MainThread2.runOnMainThread { performAdDismissed(this@GmSplashAd) }
        })
        val slot = GMAdSlotSplash.Builder()
            .setImageAdSize(vendorConfig.screenWidth, vendorConfig.screenHeight)
            .build()
        ad.loadAd(slot, object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadSuccess() = MainThread2.runOnMainThread {
                performAdReceived(this@GmSplashAd)
                // showAd runs in the same main-thread task, straight after performAdReceived.
                ad.showAd(container)
            }

            override fun onSplashAdLoadFail(adError: AdError) {
                MainThread2.runOnMainThread {
                    performLoadFailed(7, OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, StringDecoder.decodeString("") + adError))
                }
                // The vendor error is logged on the SDK's callback thread, without waiting for the
                // main-thread failure report.
                OhAdAnalytics.logEvent3rdError(vendorConfig, adError.toString())
            }
        })
    }

    override fun cancelLoadImpl() {
        releaseImpl()
    }

    override fun releaseImpl() {
        splashAd?.destroy()
        splashAd = null
    }
}
