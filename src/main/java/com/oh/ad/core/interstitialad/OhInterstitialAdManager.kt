/*
 * Singleton placement manager for the interstitial ad type. It creates one OhInterstitialAdLoader
 * per requested placement. It also normalizes raw AdInstance batches into OhInterstitialAd
 * objects: native, express and reward ads are wrapped in interstitial adapters, and anything else
 * is released and discarded.
 */
package com.oh.ad.core.interstitialad

import ad.base.AdInstance
import ad.cache.AdPlacementManager
import app.ads.config.DebugChecker
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdType
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.base.OhNativeAd
import com.oh.ad.core.base.OhRewardAd
import com.oh.ad.core.interstitialad.adapter.OhNativeInterstitialAd
import h.n.a.b.k.interstitial.ExpressInterstitialAd
import h.n.a.b.k.interstitial.RewardInterstitialAd

object OhInterstitialAdManager : AdPlacementManager<OhInterstitialAd, OhInterstitialAdLoader>(OhAdType.INTERSTITIAL) {
    @JvmField
    val TAG = StringDecoder.decode("")

    override fun createLoaderWithPlacement(placement: String): OhInterstitialAdLoader {
        DebugChecker.log(StringDecoder.decode("") + placement)
        // Each call builds a new loader bound to the given placement.
        return OhInterstitialAdLoader(placement)
    }

    /**
     * The type checks run in order, and the first match wins. An ad that is already an
     * OhInterstitialAd is therefore added as-is, without a wrapper.
     */
    override fun convertOhAds(adList: List<AdInstance>): List<OhInterstitialAd> {
        DebugChecker.log(StringDecoder.decode("") + adList)
        val result = ArrayList<OhInterstitialAd>()
        for (ad in adList) {
            if (ad is OhInterstitialAd) {
                result.add(ad)
            } else if (ad is OhNativeAd) {
                // For example, a batch of one native ad and one express ad yields two adapters, in
                // the same order as the input.
                result.add(OhNativeInterstitialAd(ad))
            } else if (ad is OhExpressAd) {
                result.add(ExpressInterstitialAd(ad))
            } else if (ad is OhRewardAd) {
                result.add(RewardInterstitialAd(ad))
            } else {
                // Unsupported ads are released here because they are left out of the result and no
                // caller ever receives them.
                ad.release()
            }
        }
        return result
    }
}
