/*
 * Pool-side config whose shared cache is filled by PlacementRefresher and swapped for an empty map
 * on every OhAdConfig change, so placements are re-read afterwards.
 */
package ad.placement.config

import com.oh.ad.core.config.OhAdConfig

/**
 * 广告位配置加载 - 仅供 Pool 子系统使用
 */
internal class PlacementConfig(config: Map<String, *>?) :
        BasePlacementConfig(config) {
    companion object {
        var cache: HashMap<String, PlacementConfig>? = HashMap()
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
