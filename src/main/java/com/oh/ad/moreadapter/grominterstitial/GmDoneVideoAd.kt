/*
 * Wraps a loaded full-screen video ad as an OhInterstitialAd, turning the SDK's listener events
 * into the base class's perform* calls. The listener is attached in init, so events are routed
 * from construction onward, and each handled event is posted to the main thread. When the ad is
 * shown, an AdRequestParams record is passed to AdManager.requestAd; it is built from the ad's
 * network ids, its preEcpm and the vendor settings. show starts playback in a given activity, and
 * releaseImpl destroys the SDK ad.
 */
package com.oh.ad.moreadapter.grominterstitial

import android.app.Activity

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.moreadapter.R

import ad.base.VendorConfig
import app.ads.config.MainThread2.runOnMainThread
import app.ads.AdManager
import ad.config.remote.AdRequestParams
import app.text.StringDecoder
import app.util2.AppUtils

class GmDoneVideoAd(
    val fullVideoAd: GMFullVideoAd,
    vendorConfig: VendorConfig,
) : OhInterstitialAd(vendorConfig) {

    init {
        fullVideoAd.setFullVideoAdListener(object : GMFullVideoAdListener {
            override fun onFullVideoAdShow() {
                runOnMainThread {
                    performAdDisplayed()

                    // Built only after performAdDisplayed has run, inside the same main-thread
                    // block.
                    val requestAd = AdRequestParams(
                        platformId = fullVideoAd.adNetworkPlatformId.toString(),
                        adnName = StringDecoder.decodeString("").replace(StringDecoder.decodeString(""), ""),
                        placementId = fullVideoAd.adNetworkRitId.toString(),
                        vendorName = vendorConfig.vendorName,
                        revenue = fullVideoAd.preEcpm?.let { AppUtils.parseFloatOrNull(it) } ?: 0f,
                        network = vendorConfig.callbackUrl,
                        imageUrl = vendorConfig.extraParams,
                        clickUrl = StringDecoder.decodeString("").replace(StringDecoder.decodeString(""), "")
                    )
                    AdManager.requestAd(requestAd)
                }
            }

            // A show failure and a playback error both map to the same CODE_VENDOR_ERROR_GROMORE
            // display failure; the SDK's error details are not forwarded.
            override fun onFullVideoAdShowFail(adError: AdError) {
                runOnMainThread {
                    performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
                }
            }

            override fun onVideoError() {
                runOnMainThread {
                    performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
                }
            }

            override fun onFullVideoAdClick() {
                runOnMainThread {
                    performAdClicked()
                }
            }

            override fun onFullVideoAdClosed() {
                runOnMainThread {
                    performAdClosed()
                }
            }

            // Completion, skip and reward events trigger no base-class call for this interstitial.
            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

            override fun onRewardVerify(rewardItem: RewardItem) {
            }
        })
    }

    override fun releaseImpl() {
        fullVideoAd.destroy()
    }

    override fun show(activity: Activity?) {
        // A null activity fails display immediately, without touching the SDK ad.
        if (activity == null) {
            performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
            return
        }

        // Any Throwable from showFullAd or the transition override becomes a display failure
        // instead of propagating; the fade animation is applied only after showFullAd returns
        // normally.
        try {
            fullVideoAd.showFullAd(activity)
            activity.overridePendingTransition(R.anim.ohad_fade_in, R.anim.ohad_fade_out)
        } catch (ignore: Throwable) {
            performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
        }
    }
}
