/*
 * Adapts placement load results to a native ad listener, and always reports the owning
 * OhNativeAdLoader instead of the loader that was passed in.
 */
package com.oh.ad.core.nativead

import com.oh.ad.core.base.OhAdError
import ad.base.AdInstance
import ad.cache.PlacementLoader

internal class LoaderCallback(private val callbackListener: OhNativeAdLoader.NativeAdLoadListener, private val ownerLoader: OhNativeAdLoader)
    : PlacementLoader.LoadListener {
    override fun onAdsFailed(loader: PlacementLoader, error: OhAdError?) {
        callbackListener.onAdFinished(ownerLoader, error)
    }

    override fun onAdsLoaded(loader: PlacementLoader, adInstances: List<AdInstance>) {
        // Conversion releases any instance that is not an OhNativeAd.
        callbackListener.onAdReceived(ownerLoader, OhNativeAdManager.convertOhAds(adInstances))
    }
}
