/*
 * Reads one placement's settings from a config map into mutable fields during construction, after
 * the field initializers have set their defaults. A null map keeps the defaults but disables the
 * placement. Otherwise preload, maxCount and minCount are read through JsonMaps, passing the
 * current field values, and a mode string is turned into loadMode.
 */
package ad.placement.config

import app.ads.config.JsonMaps
import app.text.StringDecoder.decodeString

/**
 * 广告位配置 - 基础类
 * 从广告位配置中解析预加载、缓存数量、加载模式等配置
 */
abstract class BasePlacementConfig(val config: Map<String, *>?) {

    var enabled = true
    var preload = true
    var maxCount = 12
    var minCount = 1

    /** 预加载时机: 0 和 1 不预加载, 2 会话激活后预加载, 3 屏幕亮起后预加载 */
    var loadMode = 0

    init {
        if (config == null) {
            enabled = false
        } else {
            preload = JsonMaps.getBoolean(config, preload, "".decodeString(), "".decodeString())
            maxCount = JsonMaps.getInt(config, maxCount, "".decodeString(), "".decodeString())
            minCount = JsonMaps.getInt(config, minCount, "".decodeString(), "".decodeString())
            // Only the three matched strings give 1, 2 or 3. Any other or absent value gives 0,
            // which PlacementRefresher treats like 1 and skips preloading.
            loadMode = when (JsonMaps.getString(config, "".decodeString(), "".decodeString(), "".decodeString())) {
                "".decodeString() -> 1
                "".decodeString() -> 2
                "".decodeString() -> 3
                else -> 0
            }
        }
    }

    companion object {
        private val TAG = "".decodeString()
    }
}
