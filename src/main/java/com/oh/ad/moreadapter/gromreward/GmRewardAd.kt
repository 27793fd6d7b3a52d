/*
 * Wraps a loaded GroMore GMRewardAd as an OhRewardAd by turning the SDK's rewarded-ad callbacks
 * into the base class's perform* events. The listener is installed in the constructor, and each
 * event that reaches the base class is posted through MainThread2. show() finds a host activity,
 * starts playback and applies a fade transition; a missing activity or any thrown error is
 * reported as a display failure. When the ad is displayed, an AdRequestParams built from the SDK's
 * platform id, rit id and pre-ECPM is also passed to AdManager.requestAd. releaseImpl destroys the
 * SDK ad.
 */
package com.oh.ad.moreadapter.gromreward

import android.app.Activity
import app.ads.AdManager
import ad.config.remote.AdRequestParams
import ads.config.sdk.AdSdkManager
import ad.base.VendorConfig
import app.ads.config.DebugChecker
import app.ads.config.MainThread2
import app.text.StringDecoder
import app.util2.AppUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhRewardAd
import com.oh.ad.moreadapter.R

class GmRewardAd(vendorConfig: VendorConfig,
        private val rewardAd: GMRewardAd) : OhRewardAd(vendorConfig) {

    companion object {
        private val TAG = StringDecoder.decodeString("")
    }

    init {
        // The listener is attached during construction, so every callback is wired before show()
        // can run on this object.
        rewardAd.setRewardAdListener(object : GMRewardedAdListener {

            // 广告关闭回调
            override fun onRewardedAdClosed() {
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                // Base-class events are posted through MainThread2.runOnMainThread rather than run
                // directly inside the SDK callback.
                MainThread2.runOnMainThread {
                    performAdClosed()
                }
            }

            // 广告显示回调
            override fun onRewardedAdShow() {
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                MainThread2.runOnMainThread {
                    performAdDisplayed()
                    // If preEcpm is null, or AppUtils.parseFloatOrNull returns null for it, the
                    // value becomes 0f; for example "12.5" gives 12.5f.
                    AdManager.requestAd(AdRequestParams(
                            rewardAd.adNetworkPlatformId.toString(),
                            StringDecoder.decodeString(""),
                            rewardAd.adNetworkRitId.toString(),
                            vendorConfig.vendorName,
                            rewardAd.preEcpm?.let { AppUtils.parseFloatOrNull(it) } ?: 0f,
                            vendorConfig.callbackUrl,
                            vendorConfig.extraParams,
                            StringDecoder.decodeString("")))
                }
            }

            // 广告点击回调
            override fun onRewardClick() {
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                MainThread2.runOnMainThread {
                    performAdClicked()
                }
            }

            // 激励视频播放完成回调
            override fun onVideoComplete() {
                // Completion and skip are only logged; the reward is granted only from
                // onRewardVerify.
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }

            // 激励视频跳过回调
            override fun onSkippedVideo() {
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }

            // 激励视频播放出错回调
            override fun onVideoError() {
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                MainThread2.runOnMainThread {
                    // A playback error is reported the same way as a show failure, with the
                    // GroMore vendor error code.
                    performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
                }
            }

            // 激励视频广告验证回调
            override fun onRewardVerify(rewardItem: RewardItem) {
                DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                MainThread2.runOnMainThread {
                    // The reward is always reported with the fixed amount 1.
                    performAdRewarded(1)
                }
            }

            // 广告展示失败回调
            override fun onRewardedAdShowFail(error: AdError) {
                DebugChecker.log(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + error)
                MainThread2.runOnMainThread {
                    performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
                }
            }
        })
    }

    override fun releaseImpl() {
        // This destroys the SDK ad that was handed over by GmRewardAdapter when loading succeeded.
        rewardAd.destroy()
    }

    override fun show(activity: Activity?) {
        DebugChecker.log(TAG, StringDecoder.decodeString(""))
        // An explicit activity takes priority; otherwise the current activity from AdSdkManager is
        // used.
        val hostActivity = activity ?: AdSdkManager.instance.activity
        if (hostActivity == null) {
            // With no host activity, the failure is reported synchronously on the calling thread,
            // not posted through MainThread2.
            performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
            return
        }
        try {
            rewardAd.showRewardAd(hostActivity)
            // The fade animation is applied right after showRewardAd, on the same host activity.
            hostActivity.overridePendingTransition(R.anim.ohad_fade_in, R.anim.ohad_fade_out)
        } catch (err: Throwable) {
            // Any Throwable from showing or from the transition becomes a display failure instead
            // of propagating to the caller.
            performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
        }
    }
}
