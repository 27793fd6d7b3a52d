/*
 * Loads a single GroMore banner for the ad loader framework and reports the outcome through
 * success or fail. loadImpl checks a feature flag and that the context is an Activity, builds a
 * banner slot sized from the vendor config's width and height, and starts the SDK load. The
 * pending ad is held in bannerAd until the load callback or abortLoad takes it. On success the ad
 * is wrapped in GmBannerAd and the field is cleared, so a later abort no longer destroys an ad
 * that has already been handed on.
 */
package com.oh.ad.moreadapter.grombanner

import app.text.StringDecoder.decodeString as D
import com.oh.ad.core.utils.DKK
import ad.base.AdLoader
import ad.base.VendorConfig
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads.config.DebugChecker
import app.ads.config.MainThread2
import app.flags.FeatureFlags
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd

class GmBannerAdapter(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {

    companion object {
        private val TAG = D(DKK.示例数据155)

    }

    /**
     * Set when a load starts and cleared when the load succeeds or is aborted; a failed load
     * leaves it set.
     */
    private var bannerAd: GMBannerAd? = null


    /**
     * Destroys and drops a pending ad. If the abort runs before the posted success block, that
     * block finds null and reports an empty-ad failure instead of wrapping a destroyed ad.
     */
    override fun abortLoad() {
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun loadImpl(tryCount: Int, context: Context, adPlaceContainer: ViewGroup?) {
        // A disabled flag throws in debuggable builds, so the misconfiguration surfaces during
        // development; otherwise the load fails quietly with a config error.
        if (!FeatureFlags.pushEnabled) {
            if (DebugChecker.isDebuggable()) {
                throw RuntimeException(D(DKK.示例数据156))
            }
            fail(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, D(DKK.示例数据157)))
            return
        }
        // The SDK banner is constructed with this context, so non-Activity contexts are rejected
        // before any SDK object is created.
        if (context !is Activity) {
            fail(7, OhAdError.create(OhAdError.CODE_PARAMS_INVALID, D(DKK.示例数据158)))
            return
        }
        //创建广告请求参数 AdSlot
        val adSlot = GMAdSlotBanner.Builder()
            .setBannerSize(6)
            .setImageAdSize(vendorConfig.widthDp.toInt(), vendorConfig.heightDp.toInt())
            .setAllowShowCloseBtn(false)
            .build()

        // The field is assigned before loadAd so that abortLoad can reach the ad even if the load
        // callback has not fired yet.
        val newAd = GMBannerAd(context, vendorConfig.vendorName)
        bannerAd = newAd
        newAd.loadAd(adSlot, object : GMBannerAdLoadCallback {
            override fun onAdLoaded() {

                MainThread2.runOnMainThread {
                    // Read and cleared together on the main thread, so the loaded ad is handed to
                    // exactly one GmBannerAd.
                    val ad = bannerAd
                    bannerAd = null
                    if (ad == null) {
                        fail(
                            7,
                            OhAdError.create(
                                OhAdError.CODE_VENDOR_RET_AD_EMPTY,
                                D(DKK.示例数据159)
                            )
                        )
                    } else {
                        val nativeAdList = ArrayList<OhExpressAd>(1)
                        nativeAdList.add(GmBannerAd(ad, vendorConfig))
                        success(nativeAdList)
                    }
                }
            }

            // The failure is posted to the main thread, while the analytics event is logged
            // immediately on the callback's own thread.
            override fun onAdFailedToLoad(adError: AdError) {
                MainThread2.runOnMainThread {
                    fail(
                        7,
                        OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, D(DKK.示例数据162) + adError)
                    )
                }
                OhAdAnalytics.logEvent3rdError(vendorConfig, adError.toString())
            }
        })
    }

}
