package ad.placement.loader

import ads.config.sdk.AdSdkManager
import ad.placement.config.PlacementConfig
import ads.lifecycle.AppSessionTracker
import ads.lifecycle.ScreenStateMonitor
import app.text.StringDecoder.decodeString
import com.oh.ad.core.config.OhAdConfig
import com.oh.ad.core.expressad.OhExpressAdManager
import com.oh.ad.core.interstitialad.OhInterstitialAdManager
import com.oh.ad.core.nativead.OhNativeAdManager
import com.oh.ad.core.rewardad.OhRewardAdManager

/**
 * 广告位刷新机制
 * 以下事件触发刷新:
 * 1.屏幕亮起 -> 刷新全部
 * 2.应用会话激活 -> 刷新全部
 * 3.从广告池取出广告后 -> 刷新此广告位
 * 刷新前保证:
 * 1.广告位被激活
 * 2.当前可用广告数量小于设置的最小值
 */
internal object PlacementRefresher {

    init {
        // 屏幕亮起
        val screenListener = object: ScreenStateMonitor.ScreenListener {
            override fun onScreenOn() {
                refreshNative(null)
                refreshExpress(null)
                refreshInterstitial(null)
                refreshReward(null)
            }
            override fun onScreenOff() { }
        }
        // listen for the screen event
        ScreenStateMonitor.listeners.add(screenListener)
        // 应用会话激活
        val activeListener = object: AppSessionTracker.SessionListener {
            override fun onSessionStart() {
                refreshNative(null)
                refreshExpress(null)
                refreshInterstitial(null)
                refreshReward(null)
            }
            override fun onSessionEnd() { }
        }
        // 监听会话激活事件
        AppSessionTracker.listeners.add(activeListener)
    }

    /** Refresh all interstitial placements or specific ones based on pool state */
    fun refreshInterstitial(placements: List<String>?) {
        // null means refresh all, non-null means only refresh specified placements
        refreshPlacements(placements ?: OhInterstitialAdManager.getActivePlacements())
    }

    /** Refresh all express placements or specific ones based on pool state */
    fun refreshExpress(placements: List<String>?) {
        // null means refresh all, non-null means only refresh specified placements
        refreshPlacements(placements ?: OhExpressAdManager.getActivePlacements())
    }

    /** Inner: refresh helper */
    fun refreshPlacements(placements: List<String>) {
        // Loop through the placements
        for (i in placements) {
            // Read config: config cache -> if disabled, skip;
            var config = PlacementConfig.cache?.get(i)
            if (config != null) {
                if (!config.enabled) continue
            } else {
                val map = OhAdConfig.optMap(null, "".decodeString(), "".decodeString(), i, "".decodeString())
                config = PlacementConfig(map)
                PlacementConfig.cache?.put(i, config)
                if (!config.enabled) continue
            }
            // Check the session and screen on
            val loadMode = config.loadMode
            // 模式 0 和 1 不预加载
            if (loadMode == 0 || loadMode == 1) {
                continue
            } else if (loadMode == 2) {
                if (!AppSessionTracker.sessionActive) continue
            }
            if (config.loadMode == 3) {
                if (!ScreenStateMonitor.isScreenOn()) continue
            }
            // Check the pool state
            val check = AdPool.countCached(i)
            if (check < config.minCount) {
                AdLoader.preloadAds(AdSdkManager.context, i, config.minCount - check)
            }
        }
    }

    /** Refresh all reward placements or specific ones based on pool state */
    fun refreshReward(placements: List<String>?) {
        // null means refresh all, non-null means only refresh specified placements
        refreshPlacements(placements ?: OhRewardAdManager.getActivePlacements())
    }

    /** Refresh all native placements or specific ones based on pool state */
    fun refreshNative(placements: List<String>?) {
        // null means refresh all, non-null means only refresh specified placements
        refreshPlacements(placements ?: OhNativeAdManager.getActivePlacements())
    }
}
