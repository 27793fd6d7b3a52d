/*
 * Acts as the placement manager for the reward ad type. It creates an `OhRewardAdLoader` for each
 * placement it is asked about. It also filters loaded ads down to reward ads, and the loader's
 * adapter relies on this before notifying listeners.
 */
package com.oh.ad.core.rewardad

import ad.base.AdInstance
import ad.cache.AdPlacementManager
import app.ads.config.DebugChecker as AdLog
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdType
import com.oh.ad.core.base.OhRewardAd

object OhRewardAdManager : AdPlacementManager<OhRewardAd, OhRewardAdLoader>(OhAdType.REWARD) {
    @JvmField
    val TAG = StringDecoder.decodeString("")
    override fun createLoaderWithPlacement(placement: String): OhRewardAdLoader {
        AdLog.debug(StringDecoder.decodeString("") + placement)
        return OhRewardAdLoader(placement)
    }

    // Keeps only reward ads; ads of any other type are released.
    override fun convertOhAds(list: List<AdInstance>): List<OhRewardAd> {
        AdLog.debug(StringDecoder.decodeString("") + list)
        val result = mutableListOf<OhRewardAd>()
        // Kept ads stay in their input order, and an empty input yields an empty list.
        for (ad in list) {
            if (ad is OhRewardAd) {
                result.add(ad)
            } else {
                ad.release()
            }
        }
        return result
    }
}
