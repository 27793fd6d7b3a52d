/*
 * Loads reward ads for one placement. `load` passes the request to the inherited loader along with
 * an adapter. The adapter turns the generic success and failure callbacks into calls on the
 * caller's listener, converting ads through `OhRewardAdManager` first.
 */
package com.oh.ad.core.rewardad

import android.content.Context
import ad.base.AdInstance
import ad.cache.PlacementLoader
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhRewardAd

class OhRewardAdLoader(placement: String) : PlacementLoader(placement) {
    fun load(context: Context, adCount: Int, listener: RewardAdLoadListener) {
        internalLoad(adCount, context, null, LoadCallbackAdapter(listener, this))
    }

    interface RewardAdLoadListener {
        fun onAdReceived(loader: OhRewardAdLoader, ads: List<OhRewardAd>)
        fun onAdFinished(loader: OhRewardAdLoader, error: OhAdError?)
    }

    // Forwards the generic loader callbacks to the reward-ad listener.
    private class LoadCallbackAdapter(
        private val listener: RewardAdLoadListener,
        private val loader: OhRewardAdLoader
    ) : PlacementLoader.LoadListener {
        override fun onAdsLoaded(placementLoader: PlacementLoader, list: List<AdInstance>) {
            // The conversion can shrink the list, because ads that are not reward ads are released
            // rather than delivered, so the listener may receive fewer ads than were loaded.
            listener.onAdReceived(loader, OhRewardAdManager.convertOhAds(list))
        }

        override fun onAdsFailed(placementLoader: PlacementLoader, error: OhAdError?) {
            listener.onAdFinished(loader, error)
        }
    }

}
