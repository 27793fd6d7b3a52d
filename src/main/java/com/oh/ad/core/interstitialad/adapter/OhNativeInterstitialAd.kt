/*
 * Adapts an OhNativeAd so it can be shown as an OhInterstitialAd. The show method publishes the
 * wrapper in the static `current` slot and launches OhInterstitialAdActivity, which reads that
 * slot to render the ad. Native clicks are routed through notifyClicked to performAdClicked.
 */
package com.oh.ad.core.interstitialad.adapter

import android.app.Activity
import android.content.Intent
import ads.config.sdk.AdSdkManager
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.base.OhNativeAd

class OhNativeInterstitialAd(ad: OhNativeAd) : OhInterstitialAd(ad.vendorConfig) {

    companion object {
        /**
         * There is a single slot, so a later show overwrites it and only the most recent wrapper
         * gets rendered.
         */
        var current: OhNativeInterstitialAd? = null

        fun notifyClicked(ad: OhNativeInterstitialAd) {
            ad.performAdClicked()
        }
    }

    val nativeAd: OhNativeAd
    private var shown = false

    init {
        this.nativeAd = ad
        // Click routing is registered here and again in show, so it points at this wrapper when
        // the ad is displayed.
        ad.setNativeAdClickedAction { notifyClicked(this) }
    }

    override fun releaseImpl() {
        nativeAd.release()
        // The slot is cleared only if it still holds this wrapper, so releasing an older wrapper
        // cannot wipe out a newer one.
        if (current == this) current = null
    }

    override fun show(activity: Activity?) {
        // The `shown` flag is never reset, so a second call returns without launching again.
        if (shown) {
            return
        }
        shown = true
        current = this
        nativeAd.setNativeAdClickedAction { notifyClicked(this) }
        if (activity != null) {
            activity.startActivity(Intent(activity, OhInterstitialAdActivity::class.java))
            activity.overridePendingTransition(0, 0)
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            // SINGLE_TOP together with CLEAR_TOP reuses a running instance of the activity instead
            // of stacking a new one.
            val intent = Intent(AdSdkManager.context, OhInterstitialAdActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
            AdSdkManager.context.startActivity(intent)
        }
    }
}
