/*
 * Loads native ads for one placement and delivers them through NativeAdLoadListener.
 */
package com.oh.ad.core.nativead

import android.content.Context
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhNativeAd
import ad.cache.PlacementLoader

class OhNativeAdLoader(placement: String) : PlacementLoader(placement) {

    fun load(context: Context, maxCount: Int, loadListener: NativeAdLoadListener) {
        // Wraps the listener so results arrive converted to OhNativeAd and tagged with this
        // loader; the third argument is always null here.
        internalLoad(maxCount, context, null, LoaderCallback(loadListener, this))
    }

    interface NativeAdLoadListener {
        fun onAdReceived(loader: OhNativeAdLoader, ohNativeAds: List<OhNativeAd>)
        fun onAdFinished(loader: OhNativeAdLoader, error: OhAdError?)
    }
}
