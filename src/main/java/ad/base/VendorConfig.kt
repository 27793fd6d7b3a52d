/*
 * Holds one ad unit's settings at one vendor as mutable fields with defaults, plus a key built
 * from the vendor name, unit id and extra parameters. The companion keeps a map of configs and
 * swaps in an empty map whenever OhAdConfig reports a change.
 */
package ad.base

import app.text.StringDecoder
import com.oh.ad.core.config.OhAdConfig

/**
 * Settings of one ad unit at one vendor.
 */
class VendorConfig(val adUnitId: String, val vendorName: String) {
    var priority: Int = 0
    var weight: Int = 0
    var enabled: Boolean = false
    var ratio: Float = 0f
    var retryCount: Int = 0
    var maxLoadCount: Int = 0
    var autoRefresh: Boolean = false
    var closeable: Boolean = true
    var adTitle: String = StringDecoder.decodeString("")
    var extraParams: String = ""
    /**
     * AdInstance reads this to time expiry and treats zero or less as 1800.
     */
    var expireSeconds: Int = 1800
    var loadTimeoutMs: Int = 3000
    var cacheEnabled: Boolean = true
    var designWidth: Int = 1080
    var designHeight: Int = 568
    var widthDp: Float = 330f
    var heightDp: Float = 220f
    var screenWidth: Int = 1080
    var screenHeight: Int = 1920
    var showSkip: Boolean = true
    var soundEnabled: Boolean = true
    var skipEnabled: Boolean = true
    var closeEnabled: Boolean = true
    var fullScreen: Boolean = true
    var extraJson: String = ""
    var callbackUrl: String = ""
    var packageName: String = ""
    var adaptiveSize: Boolean = false
    var cacheImages: Boolean = false
    var frame: String = ""
    var preLoadNum: Int = 0

    /**
     * 获取缓存key
     */
    fun buildCacheKey(): String {
        // For example, vendor "v", unit "u" and empty extraParams give the prefix followed by
        // "v_u_". Units that differ only in extraParams get distinct keys.
        return StringDecoder.decodeString("") + vendorName + "_" + adUnitId + "_" + extraParams
    }

    companion object {
        // 配置缓存，配置变更时清空
        internal var cache = HashMap<String, VendorConfig>()

        /**
         * This registers the listener once, when the companion is first initialised.
         */
        init {
            // 注册配置变更监听器，配置更新时清空缓存
            OhAdConfig.addConfigChangedListener(object : OhAdConfig.OhConfigChangedListener {
                override fun onConfigChanged() {
                    // The old map is replaced rather than cleared, so code still holding the
                    // previous map keeps its entries.
                    VendorConfig.cache = HashMap<String, VendorConfig>()
                }
            })
        }
    }
}
