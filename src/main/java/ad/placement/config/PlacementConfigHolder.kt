package ad.placement.config

import app.text.StringDecoder.decodeString
import com.oh.ad.core.config.OhAdConfig

/**
 * 广告位配置加载 - 共享配置
 */
class PlacementConfigHolder private constructor(config: Map<String, *>?) :
        BasePlacementConfig(config) {
    companion object PlacementConfigCompanion {
        private var cache = HashMap<String, PlacementConfigHolder>()
        val instance = PlacementConfigHolder(null)

        /** The placement's config, read once from the ad config; null when the ad config has none for it. */
        fun getLazyPlacement(placement: String): PlacementConfigHolder? {
            cache[placement]?.let { return it }
            val map = OhAdConfig.optMap(null, "".decodeString(), "".decodeString(), placement, "".decodeString())
                ?: return null
            return PlacementConfigHolder(map).also { cache[placement] = it }
        }
        init {
            // 配置刷新时清除缓存
            OhAdConfig.addConfigChangedListener( object: OhAdConfig.OhConfigChangedListener {
                override fun onConfigChanged() {
                    cache = HashMap()
                }
            } )
        }
    }
}
