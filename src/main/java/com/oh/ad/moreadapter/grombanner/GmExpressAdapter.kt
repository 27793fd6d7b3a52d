/*
 * Loads express-style native ads through the SDK's unified native loader and passes them to the
 * AdLoader base as GmExpressAd wrappers. loadImpl first checks a feature flag. When the flag is
 * off it throws in debuggable builds and otherwise fails with a config error. If the flag is on,
 * it builds a slot from the vendor width and requested count, keeps the loader in unifiedAd and
 * starts the load. The load callbacks report the result on the main thread, and abortLoad destroys
 * whatever loader is still held.
 */
package com.oh.ad.moreadapter.grombanner

import android.content.Context
import android.view.ViewGroup

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.base.OhAdError

import ad.base.AdLoader
import ad.base.VendorConfig
import app.ads.config.DebugChecker
import app.ads.config.MainThread2.runOnMainThread
import app.flags.FeatureFlags
import app.text.StringDecoder

class GmExpressAdapter(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {
    /**
     * Holds the most recent loader so abortLoad can destroy it; only abortLoad clears it, not a
     * successful or failed load.
     */
    var unifiedAd: GMUnifiedNativeAd? = null
    override fun abortLoad() {
        DebugChecker.log(StringDecoder.decodeString(""))
        unifiedAd?.destroy()
        unifiedAd = null
    }

    override fun loadImpl(count: Int, context: Context, group: ViewGroup?) {
        DebugChecker.log(StringDecoder.decodeString("") + count)
        if (!FeatureFlags.pushEnabled) {
            if (DebugChecker.isDebuggable()) {
                throw RuntimeException(StringDecoder.decodeString(""))
            }
            fail(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decodeString("")))
            return
        }

        // 创建信息流广告request类，设置di、数量等属性
        val mGMNativeAd = GMUnifiedNativeAd(context, vendorConfig.vendorName)
        // The width is widthDp passed through toInt, which drops the fraction, so 360.9 becomes
        // 360; count is forwarded as the number of ads requested.
        val adSlot = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setAdStyleType(1)
            .setImageAdSize(vendorConfig.widthDp.toInt(), 0)
            .setAdCount(count)
            .build()
        // Set before loadAd so that an abort arriving while the request is in flight can still
        // destroy this loader.
        unifiedAd = mGMNativeAd
        // 请求广告
        mGMNativeAd.loadAd(adSlot, object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: MutableList<GMNativeAd>) {
                DebugChecker.log(StringDecoder.decodeString("") + ads)
                // Result reporting is posted to the main thread, so success and fail run there
                // whichever thread delivered the callback.
                runOnMainThread {
                    // An empty list is reported as a vendor-empty failure, not as a success with
                    // zero ads; otherwise each returned ad becomes exactly one GmExpressAd.
                    if (ads.isNotEmpty()) {
                        val ohNativeAdList = ArrayList<GmExpressAd>()
                        for (ad in ads) {
                            DebugChecker.log(StringDecoder.decodeString("") + ad.expressView)
                            ohNativeAdList.add(GmExpressAd(ad, vendorConfig))
                        }
                        success(ohNativeAdList)
                    } else {
                        fail(7, OhAdError.create(OhAdError.CODE_VENDOR_RET_AD_EMPTY, StringDecoder.decodeString("")))
                    }
                }
            }

            override fun onAdLoadedFail(error: AdError) {
                DebugChecker.log(StringDecoder.decodeString("") + error)
                runOnMainThread {
                    fail(7, OhAdError.create(OhAdError.CODE_VENDOR_ERROR_TOUTIAO, StringDecoder.decodeString("") + error))
                }
                // The analytics event is logged directly on the callback's thread, outside the
                // posted block that reports the failure.
                OhAdAnalytics.logEvent3rdError(vendorConfig, error.toString())
            }
        })
        DebugChecker.log(StringDecoder.decodeString(""))
    }

    companion object {
        val TAG: String = StringDecoder.decodeString("")
    }
}
