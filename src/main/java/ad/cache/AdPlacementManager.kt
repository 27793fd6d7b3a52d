/*
 * Tracks which ad placements of one ad type are in use and gives them access to the shared ad
 * loader and pool. Activating placements records them in a map and asks PlacementRefresher to
 * refresh those that were not already active, with the refresh chosen by adType. Deactivating only
 * clears the flag. Fetching takes cached ads through AdLoader and converts them with the
 * subclass's convertOhAds.
 */
package ad.cache

import android.content.Context
import ad.base.AdInstance
import ad.placement.loader.AdLoader
import ad.placement.loader.AdPool
import ad.placement.loader.PlacementRefresher
import com.oh.ad.core.base.OhAdType

abstract class AdPlacementManager<OhAdSub : AdInstance, OhAdLoaderSub : PlacementLoader>(
    val adType: OhAdType
) {

    abstract fun convertOhAds(ads: List<AdInstance>): List<OhAdSub>
    abstract fun createLoaderWithPlacement(placement: String): OhAdLoaderSub

    /**
     * placement在使用中(正在展示)的开关
     *
     * key    : placement
     * value  : true/false
     *
     */
    private val placementActiveMap = HashMap<String, Boolean>()

    /**
     * Only placements whose flag was not already true are refreshed. For example, with A active,
     * activating A and B refreshes only B. A placement repeated in one call is added once, because
     * its first occurrence sets the flag.
     */
    fun activePlacementInProcess(vararg placements: String) {
        val currentlyInactivePlacements = ArrayList<String>()
        for (p in placements) {  // find out if the placement is not in use
            if (placementActiveMap[p] != true) {
                currentlyInactivePlacements.add(p)
            }
            placementActiveMap[p] = true // mark them as in use
        }
        if (currentlyInactivePlacements.isNotEmpty()) {
            // Ad types other than these four get no refresh, though their flags are still set to
            // true above.
            when (adType) {
                OhAdType.NATIVE -> PlacementRefresher.refreshNative(currentlyInactivePlacements)
                OhAdType.EXPRESS -> PlacementRefresher.refreshExpress(currentlyInactivePlacements)
                OhAdType.INTERSTITIAL -> PlacementRefresher.refreshInterstitial(currentlyInactivePlacements)
                OhAdType.REWARD -> PlacementRefresher.refreshReward(currentlyInactivePlacements)
                else -> {
                }
            }
        }
    }

    fun deactivePlacementInProcess(vararg placements: String) {
        for (p in placements) {
            placementActiveMap[p] = false
        }
    }

    fun fetch(placement: String, count: Int): List<OhAdSub> {
        return convertOhAds(AdLoader.takeCachedAds(placement, count))
    }

    fun preload(context: Context, placement: String, count: Int) {
        AdLoader.preloadAds(context, placement, count)
    }

    fun haveAdInPool(placement: String): Boolean {
        val count = AdPool.countCached(placement)
        return count > 0
    }

    /**
     * A placement that was never activated reads as inactive, the same as one that was
     * deactivated.
     */
    fun isPlacementActive(placement: String): Boolean {
        return placementActiveMap[placement] ?: false
    }

    /**
     * Deactivated placements stay in the map with false, so this filters them out.
     */
    fun getActivePlacements(): List<String> {
        val list = ArrayList<String>()
        for (pkey in placementActiveMap.keys) {
            if (placementActiveMap[pkey] == true) {
                list.add(pkey)
            }
        }
        return list
    }

}
