/*
 * Loads native ads through the vendor's GMUnifiedNativeAd for one VendorConfig and reports the
 * result to the AdLoader base through success or fail. loadImpl checks a feature flag, builds a
 * slot sized from the config's design dimensions, then starts the load. The load callback wraps
 * each returned GMNativeAd in its own GmNativeAd on the main thread. The unifiedNativeAd field
 * holds the loader from loadImpl until abortLoad destroys it.
 */
package com.oh.ad.moreadapter.gromnative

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
import app.text.StringDecoder.decodeString

class GmNativeAdapter(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {

    companion object {
        @JvmField
        val ADAPTER_TAG = decodeString("")
    }

    ///////////////////////////////////////////////////////////////////////////
    // Impl
    ///////////////////////////////////////////////////////////////////////////

    private var unifiedNativeAd: GMUnifiedNativeAd? = null

    /**
     * Destroys the loader held from the last loadImpl and clears the field; when no loader is
     * held, nothing happens.
     */
    override fun abortLoad() {
        unifiedNativeAd?.destroy()
        unifiedNativeAd = null
    }

    public override fun loadImpl(adCount: Int, context: Context, container: ViewGroup?) {
        decodeString("") + adCount

        // When pushEnabled is off, debug builds throw. Other builds report CODE_CONFIG_ERROR and
        // return before any loader is created.
        if (!FeatureFlags.pushEnabled) {
            if (DebugChecker.isDebuggable()) {
                throw RuntimeException(decodeString(""))
            } else {
                fail(7
                        , OhAdError.create(OhAdError.CODE_CONFIG_ERROR
                        , decodeString(""))
                )
                return
            }
        }

        // 初始化Natvie
        unifiedNativeAd = GMUnifiedNativeAd(context, vendorConfig.vendorName)
        // 创建参数实例
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density

        // The design sizes are divided by screen density and truncated. For example, designWidth
        // 1080 at density 3.0 gives 360, and 1000 at density 2.75 gives 363.6, which becomes 363.
        val expectImgWidth = (vendorConfig.designWidth / density).toInt()
        val expectImgHeight = (vendorConfig.designHeight / density).toInt()
        // The slot requests adCount ads at the size above, using the default Baidu and GDT option
        // objects from GMAdOptionUtil.
        val gmAdSlotNative = GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdStyleType(2)
                .setImageAdSize(expectImgWidth, expectImgHeight)
                .setAdCount(adCount).build()

        unifiedNativeAd?.loadAd(gmAdSlotNative, object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: List<GMNativeAd>) {
                decodeString("")
                decodeString("") + ads
                runOnMainThread {
                    // An empty list is reported as a failure with CODE_VENDOR_RET_AD_EMPTY rather
                    // than as a success with no ads.
                    if (ads.isEmpty()) {
                        fail(7
                                , OhAdError.create(OhAdError.CODE_VENDOR_RET_AD_EMPTY
                                , decodeString(""))
                        )
                    } else {
                        success(ads.map {
                            GmNativeAd(it, vendorConfig)
                        }.toList())
                    }
                }
            }

            override fun onAdLoadedFail(error: AdError) {
                decodeString("")
                decodeString("") + error
                runOnMainThread {
                    fail(7
                            , OhAdError.create(OhAdError.CODE_VENDOR_ERROR_TOUTIAO
                            , decodeString("") + error))
                }
                // The analytics event is logged directly on the callback's thread, while fail is
                // handed to runOnMainThread.
                OhAdAnalytics.logEvent3rdError(vendorConfig, error.toString())
            }
        })
    }
}
