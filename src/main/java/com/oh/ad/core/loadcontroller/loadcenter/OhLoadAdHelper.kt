/*
 * Runs a waterfall ad load for one placement. loadAd reads the placement's batches from
 * AdConfigCache, and loadGroup walks those batches in order, starting up to `count` vendors of a
 * batch in parallel through loadVendor. Each vendor's loader is built by reflection, filtered by
 * FrequencyCapper and guarded by a timeout. Its result listener either moves on to the next vendor
 * or, on the first non-empty list, aborts the other loaders still running and reports success.
 * triedGroups, triedVendors and loadingAdapters are shared across these recursive calls, and a new
 * batch starts only when loadingAdapters is empty.
 */
package com.oh.ad.core.loadcontroller.loadcenter

import android.content.Context
import android.net.ConnectivityManager
import android.view.ViewGroup
import ads.config.sdk.AdSdkManager
import ad.base.AdInstance
import ad.base.AdLoader
import ad.base.VendorConfig
import ad.cache.AdConfigCache
import ad.cache.LoaderGroup
import ads.capping.FrequencyCapper
import app.ads.config.DebugChecker
import ad.stub.StubAdLoader
import app.text.StringDecoder
import app.util2.AppUtils
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhAdType
import kotlin.math.min

class OhLoadAdHelper(val placementId: String) {
    var callback: LoadCallback? = null
    /**
     * Indices of batches already entered; loadAd clears it, so no batch is entered twice during
     * one load.
     */
    var triedGroups = ArrayList<Int>()
    /**
     * Vendor indices already claimed in the current batch; loadGroup clears it before starting a
     * batch.
     */
    var triedVendors = ArrayList<Int>()
    /**
     * Loaders started and not yet finished; loadGroup will not advance while this list is
     * non-empty.
     */
    val loadingAdapters = ArrayList<AdLoader>()
    var container: ViewGroup? = null
    var context: Context? = null
    var isDestroyed: Boolean = false



    /**
     * loadGroup passes the same slot number as tid and vendorIndex; retries advance vendorIndex
     * and keep tid. With count 2, slot 0 fails on vendor 0, skips vendor 1 because slot 1 claimed
     * it, and tries vendor 2.
     */
    fun loadVendor(group: List<LoaderGroup.LoaderBatch>, groupIndex: Int,
                   tid: Int, vendorIndex: Int, needAdCount: Int) {
        // After destroy, with nothing in flight, hand off to loadGroup, which reports the failure.
        if (isDestroyed && loadingAdapters.isEmpty()) {
            loadGroup(group, groupIndex + 1, needAdCount)
            return
        }
        if (triedVendors.contains(vendorIndex)) {
            loadVendor(group, groupIndex, tid, vendorIndex + 1, needAdCount)
            return
        }
        triedVendors.add(vendorIndex)
        val vendors = group[groupIndex].items
        // 当前层的广告都失败了
        if (vendorIndex >= vendors.size) {
            if (loadingAdapters.isEmpty()) {
                loadGroup(group, groupIndex + 1, needAdCount)
            }
            return
        }
        // Past the first vendor with no network, this slot stops; the batch only moves on once
        // nothing is loading.
        if (vendorIndex >= 1 && !isNetworkConnected()) {
            if (loadingAdapters.isEmpty()) {
                loadGroup(group, groupIndex + 1, needAdCount)
            }
            return
        }
        val vendor = vendors[vendorIndex]
        val key = AdSdkManager.toKey(vendor.adUnitId)
        val type = AdSdkManager.toAdType(vendor.adUnitId)
        // 通过反射找到供应商组件来生成AdLoader，找不到时使用空实现
        val loader: AdLoader =
            if (key != null && type != null) {
                try {
                    // The vendor class is looked up by name, and a static factory taking the ad
                    // type and vendor config is invoked; any throw or a non-AdLoader result gives
                    // null.
                    val c = Class.forName(key)
                    val method = c.getMethod(
                        StringDecoder.decode(""), OhAdType::class.java, VendorConfig::class.java
                    )
                    val loader = method.invoke(null, type, vendor)
                    loader as? AdLoader
                } catch (e: Throwable) {
                    null
                } ?: if (AdSdkManager.crashOnError && DebugChecker.isDebuggable()) {
                    throw RuntimeException(StringDecoder.decode("") + key + StringDecoder.decode(""))
                } else StubAdLoader(vendor)
            } else {
                if (DebugChecker.isDebuggable()) {
                    throw RuntimeException(StringDecoder.decode("") + vendor.adUnitId)
                }
                StubAdLoader(vendor)
            }
        // Capped vendors are logged as failed with reason 4, and the slot moves to the next
        // vendor.
        if (!FrequencyCapper.shouldShow(vendor)) {
            AppUtils.logAdEvent(loader, groupIndex, tid)
            AppUtils.logAdFailed(loader, groupIndex, tid, 4, 0L)
            loadVendor(group, groupIndex, tid, vendorIndex + 1, needAdCount)
            return
        }
        // Without a context, the loader is not started and the slot moves on.
        val context = context ?: run {
            loadVendor(group, groupIndex, tid, vendorIndex + 1, needAdCount)
            return
        }
        loadingAdapters.add(loader)
        // An empty or null result tries the next vendor. A non-empty one wins: each other loader
        // still in state 1 is set to 3, logged as failed with reason 2, and has its timeout and
        // listener cleared before it is aborted. The callback then gets onAdLoaded followed by
        // onAdFailed(null).
        loader.resultListener = { loaded, list, error ->
            loadingAdapters.remove(loaded)
            if (list == null || list.isEmpty()) {
                loadVendor(group, groupIndex, tid, vendorIndex + 1, needAdCount)
            } else {
                if (loadingAdapters.isNotEmpty()) {
                    val adapters = ArrayList(loadingAdapters)
                    adapters.forEach {
                        if (it.loadState == 1) {
                            it.loadState = 3
                            AppUtils.logAdFailed(it, it.attemptCount, it.placementId, 2, it.elapsedTime)
                            it.handler.removeCallbacksAndMessages(null)
                            it.resultListener = null
                            it.abortLoad()
                        }
                    }
                    loadingAdapters.clear() // 清理引用
                }
                this.callback?.onAdLoaded(list)
                this.callback?.onAdFailed(null)
            }
        }
        // A loader already past state 0 is not started again, though its listener was replaced
        // above.
        if (loader.loadState != 0) {
            return
        }
        loader.loadState = 1
        loader.startTime = System.currentTimeMillis()
        loader.attemptCount = groupIndex
        loader.placementId = tid
        AppUtils.logAdEvent(loader, groupIndex, tid)
        loader.loadImpl(needAdCount, context, container)
        // A timeout below 500 ms falls back to 3000 ms; for example, 300 becomes 3000 and 8000
        // stays 8000.
        loader.handler.postDelayed(
            { AdLoader.onLoadTimeout(loader) },
            if (loader.vendorConfig.loadTimeoutMs < 500)
                3000L
            else loader.vendorConfig.loadTimeoutMs.toLong()
        )
    }

    /**
     * Returns at once while a loader is in flight; the listener of the last loader to finish
     * re-enters through loadVendor.
     */
    fun loadGroup(list: List<LoaderGroup.LoaderBatch>, index: Int, needAdCount: Int) {
        if (loadingAdapters.isNotEmpty()) {
            return
        }
        if (triedGroups.contains(index)) {
            loadGroup(list, index + 1, needAdCount)
            return
        }
        triedGroups.add(index)
        if (isDestroyed) {
            this.callback?.onAdFailed(OhAdError.create(OhAdError.CODE_PLACEMENT_NO_AD, StringDecoder.decode("")))
            return
        }
        if (index >= list.size) {
            this.callback?.onAdFailed(OhAdError.create(OhAdError.CODE_PLACEMENT_NO_AD, StringDecoder.decode("")))
            return
        }
        if (index >= 1 && !isNetworkConnected()) {
            this.callback?.onAdFailed(OhAdError.fromCode(OhAdError.CODE_NETWORK_ERROR))
            return
        }
        val group = list[index]
        // A non-positive count means one vendor at a time; count 3 over 2 items starts 2 slots.
        var count = group.count
        if (count <= 0) {
            count = 1
        }
        if (group.items.isEmpty()) {
            loadGroup(list, index + 1, needAdCount)
            return
        }
        triedVendors.clear()
        repeat(min(count, group.items.size)) {
            loadVendor(list, index, it, it, needAdCount)
            // Stops starting further parallel slots once the network is found down after the
            // second slot.
            if (it >= 1 && !isNetworkConnected()) {
                return
            }
        }
    }

    fun loadAd(context: Context, container: ViewGroup?, needAdCount: Int) {
        if (isDestroyed) {
            this.callback?.onAdFailed(OhAdError.create(OhAdError.CODE_INVALID_ACTION, StringDecoder.decode("")))
            return
        }
        // A missing placement or one without batches is reported as a config error.
        val group = AdConfigCache.loadPlacement(placementId)
        if (group != null && group.loaders.isNotEmpty()) {
            AppUtils.logScreenEvent(placementId)
            this.triedGroups.clear()
            this.context = context
            this.container = container
            loadGroup(group.loaders, 0, needAdCount)
            return
        }
        this.callback?.onAdFailed(OhAdError.create(OhAdError.CODE_CONFIG_ERROR, StringDecoder.decode("")))
    }

    // 检查当前是否有可用网络
    private fun isNetworkConnected(): Boolean {
        // Uses the SDK-wide context rather than the helper's; a SecurityException yields false.
        val context = AdSdkManager.context
        val manager = try {
            context.getSystemService(StringDecoder.decode("")) as ConnectivityManager
        } catch (e: SecurityException) {
            null
        }
        val info = manager?.activeNetworkInfo
        return info != null && info.isConnected
    }

    interface LoadCallback {
        fun onAdLoaded(list: List<AdInstance>)
        fun onAdFailed(error: OhAdError?)
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")
    }
}
