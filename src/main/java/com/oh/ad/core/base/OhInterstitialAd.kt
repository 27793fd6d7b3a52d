/*
 * Base for interstitial ads that subclasses present through show(activity); adapters report SDK
 * events through the perform methods, which relay to interstitialAdListener. Close or display
 * failure sets hasFinished and silences all later perform calls. Displayed is delivered at most
 * once, and hasDisplayed stays protected so subclasses can read it.
 */
package com.oh.ad.core.base

import android.app.Activity
import ad.base.AdInstance
import ad.base.VendorConfig
import h.n.a.b.k.interstitial.ExpressInterstitialAd
import h.n.a.b.k.interstitial.RewardInterstitialAd
import app.util2.AppUtils
import com.oh.ad.core.interstitialad.adapter.OhNativeInterstitialAd

abstract class OhInterstitialAd(config: VendorConfig) : AdInstance(config) {

    var interstitialAdListener: OhInterstitialAdListener? = null

    protected var hasDisplayed = false

    private var hasFinished = false

    fun performAdDisplayed() {
        if (hasFinished) return
        if (hasDisplayed) return
        hasDisplayed = true
        interstitialAdListener?.onAdDisplayed()

        // Reporting through AppUtils is skipped for OhNativeInterstitialAd, ExpressInterstitialAd
        // and RewardInterstitialAd; performAdClicked excludes the same three.
        if (this !is OhNativeInterstitialAd &&
            this !is ExpressInterstitialAd &&
            this !is RewardInterstitialAd) {
            AppUtils.logAdClick(this)
        }
    }

    /**
     * The error may be null. After a display failure a later close is ignored, and after a close a
     * later failure is ignored.
     */
    fun performAdDisplayFailed(error: OhAdError?) {
        if (hasFinished) return
        hasFinished = true
        interstitialAdListener?.onAdDisplayFailed(error)
    }

    fun performAdClicked() {
        if (hasFinished) return
        interstitialAdListener?.onAdClicked()

        if (this !is OhNativeInterstitialAd &&
            this !is ExpressInterstitialAd &&
            this !is RewardInterstitialAd) {
            AppUtils.logAdReward(this)
        }
    }

    fun performAdClosed() {
        if (hasFinished) return
        hasFinished = true
        interstitialAdListener?.onAdClosed()
    }

    abstract fun show(activity: Activity?)

    interface OhInterstitialAdListener {
        fun onAdDisplayed()
        fun onAdDisplayFailed(error: OhAdError?)
        fun onAdClicked()
        fun onAdClosed()
    }

}
