/*
 * Loads a GroMore rewarded video for the AdLoader base class. loadImpl checks
 * FeatureFlags.pushEnabled and requires an Activity context, then builds a GMAdSlotRewardVideo
 * slot from VendorConfig and starts loading into the rewardAd field. On the load callback, the
 * main-thread step passes a ready ad to success() wrapped in GmRewardAd, or calls fail() with
 * index 7. The field holds the SDK ad only while a load is pending: the load callback clears it,
 * and abortLoad destroys and clears it. Load errors go to fail() and are also logged to
 * OhAdAnalytics.
 */
package com.oh.ad.moreadapter.gromreward

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.flags.FeatureFlags
import ad.base.AdLoader
import ad.base.VendorConfig
import app.ads.config.DebugChecker
import app.ads.config.MainThread2
import app.text.StringDecoder
import app.util2.AppUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.oh.ad.core.analytics.OhAdAnalytics
import com.oh.ad.core.base.OhAdError

class GmRewardAdapter(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {

    companion object {

        private val TAG = StringDecoder.decodeString("")
    }

    /**
     * This holds the pending SDK ad; it is null when idle, after the load callback has taken the
     * ad, or after an abort.
     */
    private var rewardAd: GMRewardAd? = null

    override fun abortLoad() {
        DebugChecker.log(TAG, StringDecoder.decodeString(""))
        // Once onRewardVideoAdLoad has taken the ad, the field is null, so the ad now owned by
        // GmRewardAd is not destroyed here.
        rewardAd?.destroy()
        rewardAd = null
    }

    override fun loadImpl(index: Int, context: Context, viewGroup: ViewGroup?) {
        DebugChecker.log(TAG, StringDecoder.decodeString("") + index)

        // When the flag is off, debuggable builds throw, while other builds fail with
        // CODE_CONFIG_ERROR and return.
        if (!FeatureFlags.pushEnabled) {
            when {
                DebugChecker.isDebuggable() -> {
                    throw RuntimeException(StringDecoder.decodeString(""))
                }
                else -> {
                    fail(7, OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decodeString("")))
                    return
                }
            }
        }
        // Only an Activity context is accepted; any other context fails with CODE_PARAMS_INVALID
        // before any SDK object is created.
        if (context !is Activity) {
            fail(7, OhAdError.create(OhAdError.CODE_PARAMS_INVALID, StringDecoder.decodeString("")))
            return
        }
        rewardAd = GMRewardAd(context, vendorConfig.vendorName)
        // The muted flag comes from vendorConfig.enabled, the user id from FeatureFlags.lastToken,
        // and the orientation is fixed at 1.
        val rewardAdSlot = GMAdSlotRewardVideo.Builder()
            .setMuted(vendorConfig.enabled)
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setUserID(FeatureFlags.lastToken)
            .setOrientation(1).apply {
                // The reward name is set only for a non-empty extraJson, and the amount only when
                // maxLoadCount is greater than 0; with 0, setRewardAmount is not called.
                if (vendorConfig.extraJson.isNotEmpty()) {
                    setRewardName(vendorConfig.extraJson)
                }

                if (vendorConfig.maxLoadCount > 0) {
                    setRewardAmount(vendorConfig.maxLoadCount)
                }
            }

        rewardAd?.loadAd(rewardAdSlot.build(), object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {
                DebugChecker.log(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + rewardAd?.isReady)
                MainThread2.runOnMainThread {
                    // The field is read and cleared on the main thread, so a later abortLoad
                    // cannot destroy an ad now owned by GmRewardAd; a null (aborted) or not-ready
                    // ad fails with CODE_VENDOR_RET_AD_EMPTY.
                    val rewardAd = this@GmRewardAdapter.rewardAd
                    this@GmRewardAdapter.rewardAd = null
                    if (rewardAd != null && rewardAd.isReady) {
                        success(AppUtils.arrayListOf(GmRewardAd(vendorConfig, rewardAd)))
                    } else {
                        fail(7, OhAdError.create(OhAdError.CODE_VENDOR_RET_AD_EMPTY, StringDecoder.decodeString("")))
                    }
                }
            }

            /** 视频缓存回调 */
            override fun onRewardVideoCached() {
                // Caching is only logged; success is decided in onRewardVideoAdLoad.
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }

            /** 广告加载失败回调 */
            override fun onRewardVideoLoadFail(error: AdError) {
                DebugChecker.log(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + error)
                MainThread2.runOnMainThread {
                    // fail() is posted to the main thread, while the analytics event is logged
                    // immediately on the callback's own thread.
                    fail(7, OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, StringDecoder.decodeString("") + error))
                }
                OhAdAnalytics.logEvent3rdError(vendorConfig, error.toString())
            }
        })

        // This runs as soon as loadAd returns, before any load callback arrives.
        DebugChecker.log(TAG, StringDecoder.decodeString(""))
    }
}
