/*
 * Loads and shows one interstitial ad at a time, with loads made less likely the longer ago the
 * app was installed, and calls back when the flow ends. loadAd stores the enable flag, starts a
 * load only when nothing is pending or cached, then tries showAd; a received ad is shown at once.
 * showAd takes the cached ad out before showing it, and isShowing blocks a second display while
 * one is up. release cancels a pending load and frees a cached ad.
 */
package app.ads.interstitial2

import android.app.Activity
import app.session.InstallTracker
import app.text.StringDecoder
import com.oh.ad.core.OhAds
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.interstitialad.OhInterstitialAdLoader
import com.oh.ad.core.interstitialad.OhInterstitialAdManager
import java.util.Random

class InterstitialController {
    companion object {
        private val LOG_TAG = StringDecoder.decode("")
    }

    private var isEnable: Boolean = false
    private var adLoader: OhInterstitialAdLoader? = null
    private var interstitialAd: OhInterstitialAd? = null
    private var isShowing: Boolean = false

    fun loadAd(activity: Activity, placementId: String, isEnable: Boolean, callback: () -> Unit) {
        this.isEnable = isEnable
        // For nature users nothing is loaded and the callback is never invoked.
        if (OhAds.isNatureUser()) {
            return
        }
        // A pending load or cached ad skips this block; the showAd call below then handles any
        // cached ad.
        if (adLoader == null && interstitialAd == null) {
            InstallTracker.ensureInitialized()
            val cur = System.currentTimeMillis()
            val lastTime: Long = InstallTracker.installTime
            // 3 days and 7 days in milliseconds
            val threshold1 = 3 * 24 * 60 * 60 * 1000L
            val threshold2 = 7 * 24 * 60 * 60 * 1000L

            // Under 3 days since install always loads; 3 to 7 days loads when nextInt(10000) <
            // 5000, about half the time; 7 days or more about a quarter of the time. Installed 4
            // days ago gives the 50% branch.
            val shouldLoad = if (cur - lastTime >= threshold1) {
                if (cur - lastTime < threshold2) {
                    Random().nextInt(10000) < 5000
                } else {
                    Random().nextInt(10000) < 2500
                }
            } else {
                true
            }
            if (shouldLoad) {
                StringDecoder.decode("")
                adLoader = OhInterstitialAdManager.createLoaderWithPlacement(placementId)
                val adSpace = 1
                adLoader?.load(adSpace, activity, object : OhInterstitialAdLoader.InterstitialAdLoadListener {
                    override fun onAdReceived(loader: OhInterstitialAdLoader, ads: List<OhInterstitialAd>) {
                        // Clearing the loader lets a later loadAd start a new load.
                        adLoader = null
                        interstitialAd = ads.firstOrNull()
                        showAd(activity, callback)
                    }

                    override fun onAdFinished(loader: OhInterstitialAdLoader, apiError: OhAdError?) {
                        adLoader = null
                        // The callback fires here only on an error; on success it comes from the
                        // shown ad closing or failing to display.
                        if (apiError != null) {
                            callback.invoke()
                        }
                    }
                })
            } else {
                callback.invoke()
            }
        }
        // Also runs right after starting a load; with no cached ad it returns at once.
        showAd(activity, callback)
    }

    fun showAd(activity: Activity, callback: () -> Unit) {
        if (OhAds.isNatureUser()) {
            return
        }
        if (isShowing) {
            return
        }
        if (!isEnable) {
            return
        }
        if (interstitialAd == null) {
            return
        }
        interstitialAd?.apply {
            // Clearing the field first means this ad is shown at most once and a repeat showAd
            // returns early.
            interstitialAd = null
            interstitialAdListener = object : OhInterstitialAd.OhInterstitialAdListener {
                // Keeps the callback to a single call even if both display failure and close are
                // reported.
                private var isFinish: Boolean = false

                override fun onAdDisplayed() {
                    isShowing = true
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                }

                override fun onAdClicked() {}
                override fun onAdDisplayFailed(apiError: OhAdError?) {
                    isShowing = false
                    if (!isFinish) {
                        isFinish = true
                        callback.invoke()
                    }
                }

                override fun onAdClosed() {
                    isShowing = false
                    if (!isFinish) {
                        isFinish = true
                        callback.invoke()
                    }
                }
            }
            show(activity)

        }
    }

    fun release() {
        adLoader?.cancel()
        adLoader = null
        interstitialAd?.release()
        interstitialAd = null
    }
}
