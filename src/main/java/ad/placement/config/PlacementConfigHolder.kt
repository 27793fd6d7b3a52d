package ad.placement.config

import com.oh.ad.core.config.OhAdConfig

/**
 * 广告位配置加载 - 共享配置
 */
class PlacementConfigHolder private constructor(config: Map<String, *>?) :
        BasePlacementConfig(config) {
    companion object PlacementConfigCompanion {
        private var cache = HashMap<String, PlacementConfigHolder>()
        val instance = PlacementConfigHolder(null)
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
