/*
 * Receives results of pool loads started by AdLoader.preloadAds. Loaded ads are appended to the
 * placement's bucket in AdPool.cache, creating the bucket on first use. A failure resets the
 * placement's loading flag so that a later refresh can start a new load.
 */
package ad.placement.loader

import ad.base.AdInstance
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.loadcontroller.loadcenter.OhLoadAdHelper

/**
 * 广告加载回调（基于 Pool 专用）
 */
internal class PoolLoadCallback(private val placement: String): OhLoadAdHelper.LoadCallback {

    override fun onAdLoaded(ads: List<AdInstance>) {
        for (ad in ads) {
            var bucket = AdPool.cache[placement]
            if (bucket == null) {
                bucket = ArrayList()
                AdPool.cache[placement] = bucket
            }
            bucket.add(ad)
            // Drop expired ads from this placement's bucket
            ad.setAdExpiredAction {
                // On expiry, the whole captured bucket is swept and every expired ad in it is
                // removed.
                bucket?.removeAll { pooledAd -> pooledAd.isExpired }
            }
        }
    }

    override fun onAdFailed(error: OhAdError?) {
        LoadingState.loadingFlags[placement] = false
    }
}
