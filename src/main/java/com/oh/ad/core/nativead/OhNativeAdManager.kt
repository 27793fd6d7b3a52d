/*
 * Singleton that creates a new native ad loader for each placement and narrows loaded instances to
 * OhNativeAd.
 */
package com.oh.ad.core.nativead

import com.oh.ad.core.base.OhAdType
import com.oh.ad.core.base.OhNativeAd
import ad.base.AdInstance
import ad.cache.AdPlacementManager

object OhNativeAdManager : AdPlacementManager<OhNativeAd, OhNativeAdLoader>(OhAdType.NATIVE) {

    /**
     * Keeps OhNativeAd instances in input order and releases every other one; for example, three
     * instances with one non-native yield two, and empty input yields an empty list.
     */
    override fun convertOhAds(list: List<AdInstance>): List<OhNativeAd> {
        val ohAds = ArrayList<OhNativeAd>()
        list.forEach {
            if (it is OhNativeAd) {
                ohAds.add(it)
            } else {
                it.release()
            }
        }
        return ohAds
    }

    override fun createLoaderWithPlacement(placement: String): OhNativeAdLoader {
        return OhNativeAdLoader(placement)
    }
}
