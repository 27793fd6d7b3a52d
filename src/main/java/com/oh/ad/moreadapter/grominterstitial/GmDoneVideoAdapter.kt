/*
 * Loads a single full-screen video ad through the SDK and delivers it to the AdLoader base as a
 * GmDoneVideoAd. loadImpl rejects the request when the feature flag is off (throwing in debuggable
 * builds) or when the context is not an Activity. Otherwise it builds a portrait slot carrying the
 * last token as user id and starts loading. The pending ad is held in fullVideoAd so abortLoad can
 * destroy it. On a successful load the callback takes the ad from that field, clears it and wraps
 * it, so at most one ad is delivered per load.
 */
package com.oh.ad.moreadapter.grominterstitial

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd

import ad.base.AdLoader
import ad.base.VendorConfig
import app.ads.config.DebugChecker
import app.ads.config.MainThread2.runOnMainThread
import app.flags.FeatureFlags
import app.text.StringDecoder

class GmDoneVideoAdapter(vendorConfig: VendorConfig): AdLoader(vendorConfig) {
    /**
     * Non-null from loadAd until a successful load or an abort; after delivery, the GmDoneVideoAd
     * owns the SDK ad and destroys it in releaseImpl.
     */
    var fullVideoAd: GMFullVideoAd? = null
    override fun abortLoad() {
        fullVideoAd?.destroy()
        fullVideoAd = null
    }

    override fun loadImpl(count: Int, context: Context, group: ViewGroup?) {
        if (!FeatureFlags.pushEnabled) {
            if (DebugChecker.isDebuggable()) {
                throw RuntimeException(StringDecoder.decodeString(""))
            }
            fail(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decodeString("")))
            return
        }

        // Only an Activity context proceeds, because the SDK ad is constructed with it; any other
        // context fails with CODE_PARAMS_INVALID before a slot is built.
        if (context !is Activity) {
            fail(7, OhAdError.create(OhAdError.CODE_PARAMS_INVALID, StringDecoder.decodeString("")))
            return
        }
        val sdkAdSlot = GMAdSlotFullVideo.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setUserID(FeatureFlags.lastToken) //用户id
            .setOrientation(Configuration.ORIENTATION_PORTRAIT) //期望视频的播放方向
            .build()
        val fullVideoAd = GMFullVideoAd(context, vendorConfig.vendorName)
        // Stored before loadAd so an abort during the request can destroy the pending ad; the
        // local shadows this field.
        this.fullVideoAd = fullVideoAd
        fullVideoAd.loadAd(sdkAdSlot, object : GMFullVideoAdLoadCallback {
            override fun onFullVideoAdLoad() {
                runOnMainThread {
                    // Reads the field rather than the captured local. If abortLoad ran before this
                    // posted block, the field is null and the list stays empty. The load is then
                    // reported as vendor-empty instead of wrapping a destroyed ad.
                    val cachedBundleAd = this@GmDoneVideoAdapter.fullVideoAd
                    // Clearing the field hands ownership to the wrapper, so a later abortLoad
                    // cannot destroy an ad that was already delivered.
                    this@GmDoneVideoAdapter.fullVideoAd = null
                    val ohInterstitialList = ArrayList<OhInterstitialAd>(1)
                    if (cachedBundleAd != null) {
                        ohInterstitialList.add(GmDoneVideoAd(cachedBundleAd, vendorConfig))
                    }
                    if (ohInterstitialList.isEmpty()) {
                        fail(7, OhAdError.create(OhAdError.CODE_VENDOR_RET_AD_EMPTY, StringDecoder.decodeString("")))
                    } else {
                        success(ohInterstitialList)
                    }
                }
            }

            override fun onFullVideoLoadFail(error: AdError) {
                runOnMainThread {
                    fail(7, OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, StringDecoder.decodeString("") + error))
                }
                // Logged directly on the callback's thread, outside the posted failure report.
                OhAdAnalytics.logEvent3rdError(vendorConfig, error.toString())
            }

            // Success is reported from onFullVideoAdLoad alone; the cached event triggers nothing.
            override fun onFullVideoCached() {
            }
        })
    }
}
