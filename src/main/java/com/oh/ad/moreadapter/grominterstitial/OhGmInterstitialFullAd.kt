/*
 * Wraps one GroMore interstitial-full ad that has already loaded, so the rest of the ad stack can
 * show it as an OhInterstitialAd. The init block registers a listener on the SDK ad. That listener
 * passes click, show, close and show-failure callbacks to the base class's perform* events on the
 * main thread, and the video and reward callbacks do nothing. When the ad is displayed, its
 * network ids and eCPM are also sent to AdManager.requestAd. show() picks an Activity and calls
 * the SDK, and releaseImpl destroys the SDK ad.
 */
package com.oh.ad.moreadapter.grominterstitial

import android.app.Activity
import ad.config.remote.AdRequestParams
import app.ads.AdManager
import ads.config.sdk.AdSdkManager
import ad.base.VendorConfig
import app.ads.config.DebugChecker as AdLogger
import app.ads.config.MainThread2
import app.text.StringDecoder
import app.util2.AppUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd

class OhGmInterstitialFullAd(
    private val fullAd: GMInterstitialFullAd,
    vendorConfig: VendorConfig
) : OhInterstitialAd(vendorConfig) {
    companion object {
        private val TAG = StringDecoder.decode("")
    }

    init {
        // The listener is registered in the constructor, so it is in place before any show() call.
        // Each callback that is forwarded first logs, then moves to the main thread through
        // MainThread2 before it calls the base class.
        fullAd.setAdInterstitialFullListener(object : GMInterstitialFullAdListener {
            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onInterstitialFullClick() {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
                MainThread2.runOnMainThread {
                    performAdClicked()
                }
            }

            override fun onInterstitialFullShow() {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
                MainThread2.runOnMainThread {
                    performAdDisplayed()

                    // eCPM comes from the preEcpm string. When preEcpm is null or parseFloatOrNull
                    // returns null it falls back to 0f, and a value of "12.5" gives 12.5f.
                    AdManager.requestAd(
                        AdRequestParams(
                            fullAd.adNetworkPlatformId.toString(),
                            StringDecoder.decode(""),
                            fullAd.adNetworkRitId.toString(),
                            vendorConfig.vendorName,
                            fullAd.preEcpm?.let { AppUtils.parseFloatOrNull(it) } ?: 0f,
                            vendorConfig.callbackUrl,
                            vendorConfig.extraParams,
                            StringDecoder.decode("")
                        )
                    )
                }
            }

            override fun onInterstitialFullClosed() {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
                MainThread2.runOnMainThread {
                    performAdClosed()
                }
            }

            // Every show failure maps to the one GroMore vendor error code, and the SDK's AdError
            // reaches only the debug log.
            override fun onInterstitialFullShowFail(error: AdError) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error)
                MainThread2.runOnMainThread {
                    performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
                }
            }

            override fun onRewardVerify(item: RewardItem) {
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoError() {
            }
        })
    }

    /**
     * Destroys the SDK ad object this wrapper holds.
     */
    override fun releaseImpl() {
        fullAd.destroy()
    }

    /**
     * Uses the caller's activity and falls back to AdSdkManager.activity. If both are null,
     * display failure is reported at once, without calling the SDK.
     */
    override fun show(activity: Activity?) {
        val mainActivity = activity ?: AdSdkManager.activity
        if (mainActivity == null) {
            performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
            return
        }

        // An exception from showAd or the transition call becomes a display failure on the
        // caller's thread and does not propagate. overridePendingTransition(0, 0) turns off the
        // activity transition animation.
        try {
            fullAd.showAd(mainActivity)
            mainActivity.overridePendingTransition(0, 0)
        } catch (e: Throwable) {
            performAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_VENDOR_ERROR_GROMORE))
        }
    }
}
