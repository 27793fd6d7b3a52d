/*
 * Builds and memoizes each ad placement's loader configuration from the remote OhAdConfig maps.
 * loadPlacement reads the placement's list of batches, each naming vendor keys, and resolves every
 * key through VendorConfig.cache or parseVendor. parseVendor turns one vendor map into a
 * VendorConfig, deriving pixel and dp sizes from display metrics that are read lazily and kept in
 * CachedValues. Finished groups are stored in cache, which is swapped for an empty map whenever
 * OhAdConfig reports a config change, so later lookups parse again; VendorConfig.cache is not
 * reset by this object.
 */
package ad.cache

import android.util.DisplayMetrics
import ad.base.VendorConfig
import ads.config.sdk.AdSdkManager
import app.ads.config.CachedValues
import app.ads.config.DebugChecker
import app.ads.config.JsonMaps
import app.text.StringDecoder
import app.util.LogMessages
import com.oh.ad.core.config.OhAdConfig

/**
 * A Kotlin object, so the init block and its listener registration run once, on first access to
 * any member.
 */
object AdConfigCache {

    @JvmField
    val tag = StringDecoder.decodeString("")
    @JvmField
    var cache: HashMap<String, LoaderGroup>? = HashMap()

    init {
        // The map is replaced rather than cleared, so a caller still holding a LoaderGroup from
        // the old map keeps it unchanged.
        OhAdConfig.addConfigChangedListener(object : OhAdConfig.OhConfigChangedListener {
            override fun onConfigChanged() {
                cache = HashMap()
            }
        })
    }
    /**
     * Returns null when the placement map is missing or empty, when it has no batch list, or when
     * no batch ends up with a usable vendor. Null results are never cached, so an absent placement
     * is read from config again on every call.
     */
    fun loadPlacement(placement: String): LoaderGroup? {
        val cached = cache?.get(placement)
        if (cached != null) {
            return cached
        }
        val placementMap = OhAdConfig.optMap(
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            placement,
            StringDecoder.decodeString(""))
        var group: LoaderGroup? = null
        if (placementMap != null) {
            DebugChecker.log(StringDecoder.decodeString(""))
            if (!placementMap.isEmpty()) {
                // Entries of the batch list that are not maps are skipped, as are batches whose
                // vendor list is missing or empty.
                val rawSdks = JsonMaps.getList(
                    placementMap,
                    null,
                    StringDecoder.decodeString(""))
                if (rawSdks != null && !rawSdks.isEmpty()) {
                    val batches: MutableList<LoaderGroup.LoaderBatch> = ArrayList()
                    for (rawSdk in rawSdks) {
                        if (rawSdk is Map<*, *>) {
                            // Unchecked cast: key and value types inside the map are not verified
                            // here, only that the entry is a Map.
                            val sdkMap = rawSdk as Map<String, Any>
                            val rawVendors = JsonMaps.getList(
                                sdkMap,
                                null,
                                StringDecoder.decodeString(""))
                            if (rawVendors != null && !rawVendors.isEmpty()) {
                                val batchAdapters: MutableList<VendorConfig> = ArrayList()
                                // Non-string or empty entries are skipped. A key that appears
                                // twice in one batch is parsed once, then found in
                                // VendorConfig.cache, so the same instance is added twice.
                                for (mixinKey in rawVendors) {
                                    DebugChecker.log(StringDecoder.decodeString("") + mixinKey)
                                    if (mixinKey is String && mixinKey.isNotEmpty()) {
                                        val mixin = mixinKey
                                        DebugChecker.log(LogMessages.concatThree("", "", ""))
                                        // The cache key joins placement and vendor key, e.g.
                                        // placement "home" with key "a" gives "home_a", because
                                        // parseVendor reads the vendor from inside that
                                        // placement's map and stamps the placement on it.
                                        val key = placement + "_" + mixin
                                        val cachedVendor: VendorConfig? = VendorConfig.cache?.get(key)
                                        if (cachedVendor != null) {
                                            batchAdapters.add(cachedVendor)
                                        } else {
                                            // A vendor that fails to parse is dropped from the
                                            // batch and not cached, so it is tried again on the
                                            // next uncached lookup.
                                            val sdk = parseVendor(placement, mixin)
                                            if (sdk != null) {
                                                VendorConfig.cache?.put(key, sdk)
                                                batchAdapters.add(sdk)
                                            }
                                        }
                                    }
                                }
                                // A batch whose vendors all failed is dropped entirely instead of
                                // being added empty.
                                if (!batchAdapters.isEmpty()) {
                                    // Missing values default to 1; clamping then maps 0 or
                                    // negatives to 1 and anything above 8 to 8, e.g. 12 becomes 8
                                    // while 5 stays 5.
                                    var loadMode = JsonMaps.getInt(
                                        sdkMap,
                                        1,
                                        StringDecoder.decodeString(""))
                                    DebugChecker.log(StringDecoder.decodeString("") + loadMode)
                                    // Load mode is kept within 1..8
                                    if (loadMode <= 0) {
                                        loadMode = 1
                                    }
                                    if (loadMode > 8) {
                                        loadMode = 8
                                    }
                                    // Defaults to 0 and, unlike the load mode, is passed through
                                    // without any range check.
                                    val remark = JsonMaps.getInt(
                                        sdkMap,
                                        0,
                                        StringDecoder.decodeString(""))
                                    DebugChecker.log(StringDecoder.decodeString("") + remark)
                                    batches.add(LoaderGroup.LoaderBatch(batchAdapters, loadMode, remark))
                                }
                            }
                        }
                    }
                    // A group exists only when at least one batch survived; otherwise null is
                    // returned and nothing is cached.
                    group = if (batches.isEmpty()) null else LoaderGroup(batches)
                }
            }
        }
        if (group != null) {
            cache?.put(placement, group)
        }
        return group
    }
    /**
     * Returns null unless both unitId and adm are present and non-empty; every other field falls
     * back to a default, so a sparse vendor map still yields a full VendorConfig.
     */
    private fun parseVendor(placement: String, mixinKey: String): VendorConfig? {
        val vendorMap = OhAdConfig.optMap(
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            placement,
            StringDecoder.decodeString(""),
            mixinKey)
        if (vendorMap == null) {
            return null
        }
        val unitId = JsonMaps.getString(
            vendorMap,
            null,
            StringDecoder.decodeString(""))
        DebugChecker.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + unitId)
        if (unitId == null || unitId.isEmpty()) {
            return null
        }
        val adm = JsonMaps.getString(
            vendorMap, null, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        if (adm == null || adm.isEmpty()) {
            return null
        }
        // extraParams records the owning placement, matching the placement prefix of the cache key
        // used by loadPlacement.
        val vendor = VendorConfig(unitId, adm).apply {
            extraParams = placement
        }
        DebugChecker.log(LogMessages.concatThree("", "", ""))
        val advertiserName = JsonMaps.getString(
            vendorMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        vendor.adTitle = advertiserName ?: StringDecoder.decodeString("")
        JsonMaps.getString(vendorMap, "", StringDecoder.decodeString(""))
        vendor.cacheEnabled = JsonMaps.getBoolean(
            vendorMap, true, StringDecoder.decodeString(""))
        JsonMaps.getString(vendorMap, "", StringDecoder.decodeString(""))
        JsonMaps.getInt(
            vendorMap, -1, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        JsonMaps.getString(
            vendorMap, "", StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        val packageName = JsonMaps.getString(
            vendorMap, "", StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        vendor.packageName = packageName ?: ""
        val sizeOptions = JsonMaps.getMap(
            vendorMap,
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        val sizeMode = JsonMaps.getString(sizeOptions, null, StringDecoder.decodeString(""))
        if (sizeMode != null) {
            // adaptiveSize is only assigned when a size mode is present; otherwise the
            // VendorConfig default is left in place.
            vendor.adaptiveSize = !sizeMode.equals(StringDecoder.decodeString(""), ignoreCase = true)
        }
        val designWidthDp = JsonMaps.getFloat(sizeOptions, -1.0f, StringDecoder.decodeString(""))
        val designHeightDp = JsonMaps.getFloat(sizeOptions, -1.0f, StringDecoder.decodeString(""))
        // Out-of-range options are reset rather than clamped: fill ratio outside (0, 1] becomes 1,
        // margin outside [0, 50) becomes 0, and aspect ratio outside (0.2, 5) becomes 1.9.
        var fillRatio = JsonMaps.getFloat(sizeOptions, 1.0f, StringDecoder.decodeString(""))
        if (fillRatio > 1.0f || fillRatio <= 0.0f) {
            fillRatio = 1.0f
        }
        var margin = JsonMaps.getFloat(sizeOptions, 0.0f, StringDecoder.decodeString(""))
        if (margin < 0.0f || margin >= 50.0f) {
            margin = 0.0f
        }
        var ratio = JsonMaps.getFloat(sizeOptions, 1.9f, StringDecoder.decodeString(""))
        if (ratio >= 5.0f || ratio <= 0.2f) {
            ratio = 1.9f
        }
        // An explicit width in dp is scaled by density, e.g. 320 dp at density 3 gives 960 px.
        // Otherwise, with a 1080 px screen, fill 0.9, margin 10 and density 3: 0.9 × 1080 = 972,
        // minus 3 × 10 × 2 = 60, gives 912 px.
        if (designWidthDp >= 0.0f) {
            // Display values are read once and then held in CachedValues for every later vendor;
            // nothing in this object refreshes them.
            if (CachedValues.density == null) {
                CachedValues.density = LogMessages.displayMetricsOf(AdSdkManager).density
            }
            vendor.designWidth = (CachedValues.density!! * designWidthDp).toInt()
        } else {
            // Without an explicit width, the screen width scaled by the fill ratio minus both margins is used
            if (CachedValues.screenWidth == null) {
                val metrics: DisplayMetrics = LogMessages.displayMetricsOf(AdSdkManager)
                CachedValues.screenWidth = metrics.widthPixels
            }
            val screenWidth = fillRatio * CachedValues.screenWidth!!
            if (CachedValues.density == null) {
                CachedValues.density = LogMessages.displayMetricsOf(AdSdkManager).density
            }
            vendor.designWidth = (screenWidth - CachedValues.density!! * margin * 2.0f).toInt()
        }
        // The default -1 means no explicit height, so a configured 0 counts as explicit and yields
        // a height of 0.
        if (designHeightDp >= 0.0f) {
            if (CachedValues.density == null) {
                CachedValues.density = LogMessages.displayMetricsOf(AdSdkManager).density
            }
            vendor.designHeight = (CachedValues.density!! * designHeightDp).toInt()
        } else {
            // Height follows width through the aspect ratio, e.g. 912 / 1.9 = 480 px, truncated to
            // an int.
            vendor.designHeight = (vendor.designWidth / ratio).toInt()
        }
        DebugChecker.log(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        // Screen-fit size uses percentages of the full display minus per-side margins in dp, none
        // of them range-checked. With defaults on a 1080 × 1920 display at density 3, width stays
        // 1080 and height is 1920 − 3 × 40 × 2 = 1680.
        val screenOptions = JsonMaps.getMap(
            vendorMap,
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        val screenWidthPercent = JsonMaps.getFloat(screenOptions, 1.0f, StringDecoder.decodeString(""))
        val screenHeightPercent = JsonMaps.getFloat(screenOptions, 1.0f, StringDecoder.decodeString(""))
        val screenWidthMargin = JsonMaps.getFloat(screenOptions, 0.0f, StringDecoder.decodeString(""))
        val screenHeightMargin = JsonMaps.getFloat(screenOptions, 40.0f, StringDecoder.decodeString(""))
        if (CachedValues.screenWidth == null) {
            val metrics: DisplayMetrics = LogMessages.displayMetricsOf(AdSdkManager)
            CachedValues.screenWidth = metrics.widthPixels
        }
        val scaledWidth = CachedValues.screenWidth!! * screenWidthPercent
        if (CachedValues.density == null) {
            CachedValues.density = LogMessages.displayMetricsOf(AdSdkManager).density
        }
        vendor.screenWidth = (scaledWidth - CachedValues.density!! * screenWidthMargin * 2.0f).toInt()
        if (CachedValues.screenHeight == null) {
            val metrics: DisplayMetrics = LogMessages.displayMetricsOf(AdSdkManager)
            CachedValues.screenHeight = metrics.heightPixels
        }
        val scaledHeight = CachedValues.screenHeight!! * screenHeightPercent
        if (CachedValues.density == null) {
            CachedValues.density = LogMessages.displayMetricsOf(AdSdkManager).density
        }
        vendor.screenHeight = (scaledHeight - CachedValues.density!! * screenHeightMargin * 2.0f).toInt()
        // Fallbacks cover results of zero or below, such as a 0 percent or a margin wider than
        // half the screen.
        if (vendor.screenWidth <= 0) vendor.screenWidth = 1080
        if (vendor.screenHeight <= 0) vendor.screenHeight = 1920
        val dpOptions = JsonMaps.getMap(
            vendorMap,
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        val customWidthDp = JsonMaps.getFloat(dpOptions, -1.0f, StringDecoder.decodeString(""))
        val customHeightDp = JsonMaps.getFloat(dpOptions, -1.0f, StringDecoder.decodeString(""))
        // Same reset rule as the size options, but the height ratio accepts up to 10 instead of 5
        // and the height margin accepts up to 300 instead of 50.
        var widthRatio = JsonMaps.getFloat(dpOptions, 1.0f, StringDecoder.decodeString(""))
        if (widthRatio > 1.0f || widthRatio <= 0.0f) {
            widthRatio = 1.0f
        }
        var widthMargin = JsonMaps.getFloat(dpOptions, 0.0f, StringDecoder.decodeString(""))
        if (widthMargin < 0.0f || widthMargin >= 50.0f) {
            widthMargin = 0.0f
        }
        var heightRatio = JsonMaps.getFloat(dpOptions, 1.9f, StringDecoder.decodeString(""))
        if (heightRatio >= 10.0f || heightRatio <= 0.2f) {
            heightRatio = 1.9f
        }
        var heightMargin = JsonMaps.getFloat(dpOptions, 0.0f, StringDecoder.decodeString(""))
        if (heightMargin < 0.0f || heightMargin >= 300.0f) {
            heightMargin = 0.0f
        }
        DebugChecker.log(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        // These values stay in dp: with a 1080 px screen at density 3, ratio 1 and margin 8, the
        // width is 1080 / 3 × 1 − 16 = 344 dp.
        if (customWidthDp >= 0.0f) {
            vendor.widthDp = customWidthDp
        } else {
            if (CachedValues.screenWidth == null) {
                val metrics: DisplayMetrics = LogMessages.displayMetricsOf(AdSdkManager)
                CachedValues.screenWidth = metrics.widthPixels
            }
            val screenWidth = CachedValues.screenWidth!!.toFloat()
            if (CachedValues.density == null) {
                CachedValues.density = LogMessages.displayMetricsOf(AdSdkManager).density
            }
            vendor.widthDp = screenWidth / CachedValues.density!! * widthRatio - widthMargin * 2.0f
        }
        // The height uses the final widthDp whether it was explicit or derived, e.g. 344 / 1.9 ≈
        // 181.05 dp with no margin; the result is not bounded afterwards.
        vendor.heightDp = if (customHeightDp >= 0.0f) customHeightDp else vendor.widthDp / heightRatio - heightMargin * 2.0f
        val stockImage = JsonMaps.getMap(
            vendorMap,
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        JsonMaps.getString(
            stockImage,
            "",
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        JsonMaps.getString(
            stockImage,
            "",
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        JsonMaps.getString(
            stockImage,
            "",
            StringDecoder.decodeString(""))
        JsonMaps.getString(
            stockImage,
            "",
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        JsonMaps.getString(
            stockImage,
            "",
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        // Image caching defaults to off, and the preload count defaults to 0.
        vendor.cacheImages = JsonMaps.getBoolean(
            stockImage,
            false,
            StringDecoder.decodeString("")
        )
        val frame = JsonMaps.getString(
            stockImage,
            "",
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        vendor.frame = frame ?: ""
        vendor.preLoadNum = JsonMaps.getInt(
            stockImage, 0, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        // Among these flags, autoRefresh defaults to false and each of the others defaults to true
        // when absent.
        val flags = JsonMaps.getMap(
            vendorMap,
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        vendor.autoRefresh = JsonMaps.getBoolean(flags, false, StringDecoder.decodeString(""))
        vendor.showSkip = JsonMaps.getBoolean(flags, true, StringDecoder.decodeString(""))
        JsonMaps.getBoolean(flags, true, StringDecoder.decodeString(""))
        vendor.skipEnabled = JsonMaps.getBoolean(flags, true, StringDecoder.decodeString(""))
        vendor.soundEnabled = JsonMaps.getBoolean(flags, true, StringDecoder.decodeString(""))
        vendor.closeEnabled = JsonMaps.getBoolean(flags, true, StringDecoder.decodeString(""))
        vendor.fullScreen = JsonMaps.getBoolean(flags, true, StringDecoder.decodeString(""))
        val timeoutOptions = JsonMaps.getMap(
            vendorMap,
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        JsonMaps.getInt(timeoutOptions, 1, StringDecoder.decodeString(""))
        JsonMaps.getInt(timeoutOptions, 1, StringDecoder.decodeString(""))
        JsonMaps.getInt(timeoutOptions, 1, StringDecoder.decodeString(""))
        // Defaults to 3000 ms and is clamped to 500..60000, so 100 becomes 500 and 90000 becomes
        // 60000.
        val timeout = JsonMaps.getInt(
            timeoutOptions, 3000, StringDecoder.decodeString(""))
        vendor.loadTimeoutMs = if (timeout < 500) 500 else Math.min(timeout, 60000)
        // Expiry defaults to 1800 seconds; weight, retry count and priority default to 0 and ratio
        // to 1.0, none of them range-checked.
        vendor.expireSeconds = JsonMaps.getInt(
            vendorMap, 1800, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        vendor.weight = JsonMaps.getInt(
            vendorMap, 0, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        vendor.retryCount = JsonMaps.getInt(
            vendorMap, 0, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        vendor.priority = JsonMaps.getInt(
            vendorMap, 0, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        vendor.ratio = JsonMaps.getFloat(
            vendorMap, 1.0F, StringDecoder.decodeString(""),
            StringDecoder.decodeString(""))
        return vendor
    }
}
