/*
 * Gives callers a loader that delivers express ads. load() wraps the caller's
 * ExpressAdLoadListener in a LoadCallback and starts the base PlacementLoader's internalLoad. Raw
 * AdInstance results are converted through OhExpressAdManager.convertOhAds before reaching the
 * listener, and each callback passes this loader rather than the base placementLoader argument.
 */
package com.oh.ad.core.expressad

import android.content.Context
import ad.base.AdInstance
import ad.cache.PlacementLoader
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd

class OhExpressAdLoader(placement: String) : PlacementLoader(placement) {

    interface ExpressAdLoadListener {
        fun onAdReceived(ohExpressAdLoader: OhExpressAdLoader, ohExpressAds: List<OhExpressAd>)
        fun onAdFinished(ohExpressAdLoader: OhExpressAdLoader, ohAdError: OhAdError?)
    }

    /**
     * Holds the outer loader so callbacks report the OhExpressAdLoader the caller created, not
     * whatever PlacementLoader the base class passes in.
     */
    private class LoadCallback(private val mListener: ExpressAdLoadListener,
                               private val mLoader: OhExpressAdLoader)
        : PlacementLoader.LoadListener {
        override fun onAdsLoaded(placementLoader: PlacementLoader, adInstances: List<AdInstance>) {
            mListener.onAdReceived(mLoader, OhExpressAdManager.convertOhAds(adInstances))
        }

        /**
         * Failures and normal completion both arrive here, so the error may be null.
         */
        override fun onAdsFailed(placementLoader: PlacementLoader, ohAdError: OhAdError?) {
            mListener.onAdFinished(mLoader, ohAdError)
        }
    }

    internal fun load(count: Int, context: Context, view: OhExpressAdView,
                      listener: ExpressAdLoadListener) {
        val loadListener = LoadCallback(listener, this)
        internalLoad(count, context, view, loadListener)
    }
}
