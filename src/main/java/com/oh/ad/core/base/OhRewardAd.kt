/*
 * Base for rewarded ads that subclasses show through show(activity), relaying adapter events to
 * rewardAdListener. Only displayed is deduplicated; with no finished state, failure, click, close
 * and reward pass through on every call, in any order.
 */
package com.oh.ad.core.base

import android.app.Activity
import ad.base.AdInstance
import ad.base.VendorConfig
import app.util2.AppUtils

abstract class OhRewardAd(config: VendorConfig) : AdInstance(config) {

    var rewardAdListener: OhRewardAdListener? = null

    private var hasDisplayed = false

    fun performAdDisplayed() {
        if (hasDisplayed) return
        hasDisplayed = true
        rewardAdListener?.onAdDisplayed()

        AppUtils.logAdClick(this)
    }

    fun performAdDisplayFailed(error: OhAdError?) {
        rewardAdListener?.onAdDisplayFailed(error)
    }

    /**
     * Reports through AppUtils on every click, after the listener.
     */
    fun performAdClicked() {
        rewardAdListener?.onAdClicked()

        AppUtils.logAdReward(this)
    }

    fun performAdClosed() {
        rewardAdListener?.onAdClosed()
    }

    /**
     * The amount reaches the listener unchanged, so zero, negative or repeated rewards are
     * delivered as given.
     */
    fun performAdRewarded(rewardAmount: Int) {
        rewardAdListener?.onAdRewarded(rewardAmount)
    }

    abstract fun show(activity: Activity?)

    interface OhRewardAdListener {
        fun onAdDisplayed()
        fun onAdDisplayFailed(error: OhAdError?)
        fun onAdClicked()
        fun onAdClosed()
        fun onAdRewarded(amount: Int)
    }

}
