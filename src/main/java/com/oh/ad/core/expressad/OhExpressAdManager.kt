/*
 * Singleton manager for the EXPRESS ad type. It creates OhExpressAdLoaders per placement and
 * narrows generic AdInstances to OhExpressAd, wrapping native ads in OhNativeExpressAd so that
 * both kinds can be rendered as express ads.
 */
package com.oh.ad.core.expressad

import ad.base.AdInstance
import ad.cache.AdPlacementManager
import com.oh.ad.core.base.OhAdType
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.base.OhNativeAd
import com.oh.ad.core.expressad.adapter.OhNativeExpressAd

object OhExpressAdManager : AdPlacementManager<OhExpressAd, OhExpressAdLoader>(OhAdType.EXPRESS) {

    override fun createLoaderWithPlacement(placement: String): OhExpressAdLoader {
        return OhExpressAdLoader(placement)
    }

    /**
     * Keeps input order. Example: [express, banner-like other, native] yields [express, wrapped
     * native], so the output can be shorter than the input.
     */
    override fun convertOhAds(adInstances: List<AdInstance>): List<OhExpressAd> {
        val result = mutableListOf<OhExpressAd>()
        for (instance in adInstances) {
            when (instance) {
                is OhExpressAd -> {
                    result.add(instance)
                }
                is OhNativeAd -> {
                    result.add(OhNativeExpressAd(instance))
                }
                else -> {
                    // Unsupported ads are released here because they are dropped from the result
                    // and no caller receives them.
                    instance.release()
                }
            }
        }
        return result
    }
}
