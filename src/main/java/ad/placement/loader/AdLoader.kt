/*
 * Wraps an OhLoadAdHelper for one placement. load() attaches an AdLoaderCallback and requests
 * adCount ads, so results reach the subclass's onAdsReady or onAdFailed. The companion serves the
 * shared pool: takeCachedAds drains fresh ads from AdPool.cache and posts a type-specific reload,
 * and preloadAds starts a pool load guarded by LoadingState.loadingFlags. Both companion paths
 * return nothing unless the SDK is initialized, some ad type is active for the placement, and the
 * placement has the prefix or the user is not a nature user.
 */
package ad.placement.loader

import android.content.Context
import android.view.ViewGroup
import ads.config.sdk.AdSdkManager
import ad.base.AdInstance
import app.text.StringDecoder.decodeString
import com.oh.ad.core.OhAds
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.base.OhNativeAd
import com.oh.ad.core.base.OhRewardAd
import com.oh.ad.core.expressad.OhExpressAdManager
import com.oh.ad.core.interstitialad.OhInterstitialAdManager
import com.oh.ad.core.loadcontroller.loadcenter.OhLoadAdHelper
import com.oh.ad.core.nativead.OhNativeAdManager
import com.oh.ad.core.rewardad.OhRewardAdManager

/**
 * 广告加载
 */
abstract class AdLoader(
        val placement: String,
        val adCount: Int,
        val context: Context,
        val container: ViewGroup?) {

    val loadAdHelper = OhLoadAdHelper(placement)

    abstract fun onAdsReady(ads: List<AdInstance>)

    abstract fun onAdFailed(error: OhAdError?)

    /**
     * The callback is assigned before loadAd so results reach this loader. Calling load() again
     * replaces the callback on the same helper.
     */
    fun load() {
        loadAdHelper.callback = AdLoaderCallback(this)
        loadAdHelper.loadAd(context, container, adCount)
    }

    /**
     * Only sets the flag on the helper, and the callback attached by load() stays in place.
     */
    fun cancel() {
        loadAdHelper.isDestroyed = true
    }

    companion object AdLoaderCompanion {

        private val TAG = "".decodeString()

        /** Check if any ad type is active for the given placement */
        fun isAnyPlacementActive(placement: String): Boolean {
            return OhNativeAdManager.isPlacementActive(placement) ||
                OhInterstitialAdManager.isPlacementActive(placement) ||
                OhExpressAdManager.isPlacementActive(placement) ||
                OhRewardAdManager.isPlacementActive(placement)
        }

        /** Take up to count cached ads from the pool and trigger a reload */
        fun takeCachedAds(placement: String, count: Int): List<AdInstance> {
            if (!AdSdkManager.initialized) {
                return emptyList()
            }

            if (!isAnyPlacementActive(placement)) {
                return emptyList()
            }

            // A placement with the prefix, in any letter case, skips the nature-user check. Any
            // other placement returns nothing for nature users.
            if (!placement.startsWith("".decodeString(), ignoreCase = true) && OhAds.isNatureUser()) {
                return emptyList()
            }

            // With no bucket, nothing has been pooled for this placement, so the method returns an
            // empty list without triggering a reload.
            val list = AdPool.cache[placement]
            if (list != null) {
                val takenAds = ArrayList<AdInstance>()

                var i = 0
                // i counts removals, not kept ads. With count 2 and a pool of [expired, fresh,
                // fresh], the expired ad is discarded, one fresh ad is returned and one stays
                // pooled.
                while (i < count) {
                    i++

                    if (list.isEmpty()) {
                        break
                    }

                    val ad = list.removeAt(0)

                    // Skip expired
                    if (!ad.isExpired) {
                        takenAds.add(ad)
                    }
                }

                // Trigger a reload for the type of the first taken ad
                if (!takenAds.isEmpty()) {
                    // Only the first taken ad's type chooses the reload. If every removed ad was
                    // expired, no reload is posted and an empty list is returned.
                    val first = takenAds[0]

                    // Post reload to main thread ONLY for the adType we're using
                    if (first is OhNativeAd) {
                        // The refresh runs later on the main handler, not inside this call.
                        AdSdkManager.mainHandler.post({
                            AdPool.reloadNative(placement)
                        })
                    } else if (first is OhExpressAd) {
                        AdSdkManager.mainHandler.post({
                            AdPool.reloadExpress(placement)
                        })
                    } else if (first is OhInterstitialAd) {
                        AdSdkManager.mainHandler.post({
                            AdPool.reloadInterstitial(placement)
                        })
                    } else if (first is OhRewardAd) {
                        AdSdkManager.mainHandler.post({
                            AdPool.reloadReward(placement)
                        })
                    }

                    return takenAds
                }
            }

            return emptyList()
        }

        /** Load ads into the pool for a placement unless a load is already running */
        fun preloadAds(context: Context, placement: String, needCount: Int) {
            if (!AdSdkManager.initialized) {
                return
            }

            if (!isAnyPlacementActive(placement)) {
                return
            }

            if (!placement.startsWith("".decodeString(), ignoreCase = true) && OhAds.isNatureUser()) {
                return
            }

            // Per-placement loading flag: prevent duplicate loads
            if (LoadingState.loadingFlags[placement] == true) {
                return
            }

            val helper = OhLoadAdHelper(placement)
            helper.callback = PoolLoadCallback(placement)
            // PlacementRefresher passes minCount minus the pooled count, e.g. minCount 3 with 1
            // pooled asks for 2. No container is given.
            helper.loadAd(context, null, needCount)
            LoadingState.loadingFlags[placement] = true
        }
    }
}
