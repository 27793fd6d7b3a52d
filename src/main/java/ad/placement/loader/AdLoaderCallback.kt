/*
 * Forwards OhLoadAdHelper results to its AdLoader unchanged: ads go to onAdsReady, and errors,
 * null included, go to onAdFailed.
 */
package ad.placement.loader

import ad.base.AdInstance
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.loadcontroller.loadcenter.OhLoadAdHelper

/**
 * 广告加载回调
 */
class AdLoaderCallback(private val adLoader: AdLoader): OhLoadAdHelper.LoadCallback {

    override fun onAdLoaded(ads: List<AdInstance>) {
        adLoader.onAdsReady(ads)
    }

    override fun onAdFailed(error: OhAdError?) {
        adLoader.onAdFailed(error)
    }

}
