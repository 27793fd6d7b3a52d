/*
 * Loads interstitial ads for a single placement by handing the request to the inherited
 * internalLoad. The caller's InterstitialAdLoadListener is wrapped in a LoadCallback, which adapts
 * the base PlacementLoader callbacks. A loaded batch is first converted through
 * OhInterstitialAdManager.convertOhAds and then reaches onAdReceived. A failure is passed to
 * onAdFinished with its error, which may be null.
 */
package com.oh.ad.core.interstitialad

import android.content.Context
import ad.base.AdInstance
import ad.cache.PlacementLoader
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd

class OhInterstitialAdLoader internal constructor(placement: String) :
    PlacementLoader(placement) {

    interface InterstitialAdLoadListener {
        fun onAdReceived(loader: OhInterstitialAdLoader, adList: List<OhInterstitialAd>)
        fun onAdFinished(loader: OhInterstitialAdLoader, error: OhAdError?)
    }

    /**
     * Keeps the concrete loader so that listeners receive this OhInterstitialAdLoader rather than
     * the base-typed placementLoader argument of the callbacks.
     */
    class LoadCallback internal constructor(
        private val listener: InterstitialAdLoadListener,
        private val loader: OhInterstitialAdLoader
    ) : PlacementLoader.LoadListener {
        override fun onAdsLoaded(placementLoader: PlacementLoader, adList: List<AdInstance>) {
            // The converted list can be shorter than adList, or empty, because ads of unsupported
            // types are dropped during conversion.
            listener.onAdReceived(loader, OhInterstitialAdManager.convertOhAds(adList))
        }

        override fun onAdsFailed(placementLoader: PlacementLoader, error: OhAdError?) {
            listener.onAdFinished(loader, error)
        }
    }

    /**
     * 加载广告
     *
     * @param adCount 想要加载的广告数量
     * @param context 任意 context, 不一定要是 activity
     */
    fun load(adCount: Int, context: Context, listener: InterstitialAdLoadListener) {
        internalLoad(adCount, context, null, LoadCallback(listener, this))
    }
}
