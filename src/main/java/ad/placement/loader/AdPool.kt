package ad.placement.loader

import ad.base.AdInstance
import app.text.StringDecoder.decodeString

/**
 * 广告池，按广告位缓存广告实例
 */
internal object AdPool {
    private val TAG = "".decodeString()

    /** Cached ads by placement */
    val cache = HashMap<String, ArrayList<AdInstance>>()

    /** Trigger refresh for a native placement */
    fun reloadNative(placement: String) {
        val nativeList = arrayListOf(placement)
        PlacementRefresher.refreshNative(nativeList)
    }

    /** Trigger refresh for an interstitial placement */
    fun reloadInterstitial(placement: String) {
        val interList = arrayListOf(placement)
        PlacementRefresher.refreshInterstitial(interList)
    }

    /** Trigger refresh for a reward placement */
    fun reloadReward(placement: String) {
        val rewardList = arrayListOf(placement)
        PlacementRefresher.refreshReward(rewardList)
    }

    /** Trigger refresh for an express placement */
    fun reloadExpress(placement: String) {
        val expressList = arrayListOf(placement)
        PlacementRefresher.refreshExpress(expressList)
    }

    /** Count cache for a placement */
    fun countCached(placement: String): Int {
        val ads = cache[placement]
        return if (ads == null) {
            0
        } else {
            ads.size
        }
    }
}
