/*
 * Loads a splash ad for one placement by walking the placement's loader groups in order and,
 * within a group, starting up to the group's count of vendor adapters side by side. load checks
 * the preconditions, stores the activity, container and listener, then calls loadGroups.
 * loadGroups calls loadVendors, which builds an adapter by reflection, wraps its callbacks and
 * asks it to load into a new FrameLayout inside the container. A failed adapter moves on to the
 * next vendor, and a used-up group moves on to the next group, until an adapter succeeds or every
 * group has been tried. Because load only runs from STATE_READY and nothing sets that state again,
 * each instance serves a single load.
 */
package com.oh.ad.core.splashad

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import android.widget.FrameLayout

import com.oh.ad.core.OhAds
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhAdType
import com.oh.ad.core.base.OhSplashAd

import ads.config.sdk.AdSdkManager
import ad.stub.StubAds
import ad.base.VendorConfig
import ad.cache.AdConfigCache
import ad.cache.LoaderGroup
import ads.capping.FrequencyCapper
import app.ads.config.DebugChecker as AdDebug
import app.text.StringDecoder
import app.util2.AppUtils

import java.util.ArrayList

class OhSplashAdLoader constructor(private val placement: String) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")
        const val STATE_READY = 0
        const val STATE_LOADING = 1
        const val STATE_FINISHED = 4
    }

    /**
     * Only load moves this to STATE_LOADING. Any failed precondition, running out of groups,
     * losing the network or cancel sets STATE_FINISHED. From then on, the wrapped adapter
     * callbacks forward nothing.
     */
    var state = STATE_READY
    var activity: Activity? = null
    var adContainer: ViewGroup? = null
    var splashAdListener: OhSplashAdListener? = null
    var isShowMask = false
    /**
     * Group indices already started in this load, so repeated calls skip ahead to the first
     * untried group.
     */
    var groupIndexList = ArrayList<Int>()
    /**
     * Vendor indices already taken within the current group, so parallel attempts and fallbacks
     * never load the same vendor twice.
     */
    var vendorIndexList = ArrayList<Int>()
    /**
     * Adapters that have started and not yet reported success or failure. While this is non-empty,
     * loadGroups will not start another group.
     */
    private val loadingAdapters = ArrayList<OhSplashAd>()

    /**
     * Acts only during a load. Because the listener is cleared, a cancelled load reports no
     * failure to the caller.
     */
    fun cancel() {
        if (state != STATE_LOADING) return
        state = STATE_FINISHED
        cancelLoadingAdapters()
        adContainer?.removeAllViews()
        activity = null
        adContainer = null
        splashAdListener = null
    }

    private fun cancelLoadingAdapters() {
        if (loadingAdapters.isEmpty()) return
        // Iterates over a copy so that loadingAdapters may change while the loop runs.
        loadingAdapters.toList().forEach { adapter ->
            adapter.cancelLoad()
            adContainer?.removeView(adapter.container)
        }
        loadingAdapters.clear()
    }

    fun load(activity: Activity, adContainer: ViewGroup, splashAdListener: OhSplashAdListener) {
        // A second call, or a call after cancel, is ignored and the listener is not notified.
        if (this.state != STATE_READY) return
        this.state = STATE_LOADING
        // check conditions to show
        if (!AdSdkManager.initialized) {
            this.state = STATE_FINISHED
            splashAdListener.onAdFailed(OhAdError.create(
                OhAdError.CODE_ACTIVE_ERROR,
                StringDecoder.decode("")))
            return
        }

        // The placement must first have been activated through OhSplashAdManager.
        if (!OhSplashAdManager.isPlacementActive(placement)) {
            this.state = STATE_FINISHED
            splashAdListener.onAdFailed(OhAdError.create(
                    OhAdError.CODE_ACTIVE_ERROR,
                    StringDecoder.decode("") + placement
            ))
            return
        }

        // For users that OhAds reports as nature users, placements whose name lacks the decoded
        // prefix are refused. The prefix is compared case-insensitively.
        if (!placement.startsWith(StringDecoder.decode(""), true)
            && OhAds.isNatureUser()) {
            // not show ad for this placement
            this.state = STATE_FINISHED
            splashAdListener.onAdFailed(OhAdError.create(
                OhAdError.CODE_ACTIVE_ERROR, StringDecoder.decode("")))
            return
        }

        val placementConfig = AdConfigCache.loadPlacement(placement)
        if (placementConfig == null) {
            this.state = STATE_FINISHED
            splashAdListener.onAdFailed(OhAdError.create(
                OhAdError.CODE_CONFIG_ERROR, StringDecoder.decode("") + placement))
            return
        }

        this.activity = activity
        this.adContainer = adContainer
        this.splashAdListener = splashAdListener

        AppUtils.logScreenEvent(placement)
        // Cleared so that the group walk starts again from index 0.
        groupIndexList.clear()
        loadGroups(placementConfig.loaders, 0)
    }

    /**
     * For example, a group with count 3 and two items starts vendors 0 and 1, and a count of 0 is
     * treated as 1.
     */
    private fun loadGroups(loaders: List<LoaderGroup.LoaderBatch>, groupIndex: Int) {
        AdDebug.logMethod(TAG)

        if (state != STATE_LOADING) return
        // Returns while any adapter of the current group is still loading, so the walk advances
        // only after all of them have failed.
        if (loadingAdapters.isNotEmpty()) return

        if (groupIndexList.contains(groupIndex)) {
            loadGroups(loaders,groupIndex + 1)
            return
        }
        groupIndexList.add(groupIndex)

        if (groupIndex >= loaders.size) {
            // load all groups to fail
            state = STATE_FINISHED
            splashAdListener?.onAdFailed(OhAdError.create(
                    OhAdError.CODE_PLACEMENT_NO_AD,
                    StringDecoder.decode("")
            ))
            AdDebug.logE(TAG, StringDecoder.decode("") + StringDecoder.decode(""))
            return
        }

        // The first group is always tried. Later groups need a connection, otherwise the load ends
        // with CODE_NETWORK_ERROR.
        if (groupIndex >= 1 && !isNetworkConnected()) {
            state = STATE_FINISHED
            splashAdListener?.onAdFailed(OhAdError.fromCode(OhAdError.CODE_NETWORK_ERROR))
            return
        }

        val loaderGroup = loaders[groupIndex]
        var attempts = loaderGroup.count
        if (attempts <= 0) attempts = 1
        AdDebug.logI(TAG, StringDecoder.decode("") + attempts + StringDecoder.decode("") + placement)
        // A group with no items is skipped and the next index is tried.
        if (loaderGroup.items.isEmpty()) {
            loadGroups(loaders, groupIndex+1)
            return
        }
        AdDebug.logI(TAG, StringDecoder.decode("") + loaders[groupIndex] + StringDecoder.decode("") + placement)
        vendorIndexList.clear()
        for (attemptIndex in 0 until Math.min(attempts, loaderGroup.items.size)) {
            loadVendors(loaders, groupIndex, attemptIndex, attemptIndex)

            // After the first attempt, no further parallel vendors are started once the device is
            // offline.
            if (attemptIndex >= 1 && !isNetworkConnected()) break
        }
    }

    /**
     * If another attempt has already taken vendorIndex, this call moves on to the next free index.
     */
    private fun loadVendors(loaders: List<LoaderGroup.LoaderBatch>, groupIndex: Int, attemptIndex: Int, vendorIndex: Int) {
        AdDebug.logMethod(TAG)

        if (vendorIndexList.contains(vendorIndex)) {
            AdDebug.logI(TAG, "")
            loadVendors(loaders,  groupIndex, attemptIndex, vendorIndex + 1)
            return
        }
        vendorIndexList.add(vendorIndex)

        val loader = loaders[groupIndex]
        val vendors = loader.items
        // Past the last vendor, this attempt ends. The next group starts only if no other adapter
        // of this group is still loading.
        if (vendorIndex >= vendors.size) {
            if (loadingAdapters.isEmpty()) loadGroups(loaders, groupIndex + 1)
            AdDebug.logI(TAG, "")
            return
        }

        if (vendorIndex >= 1 && !isNetworkConnected()) {
            if (loadingAdapters.isEmpty()) loadGroups(loaders, groupIndex + 1)
            return
        }
        val vendor = vendors[vendorIndex]

        // find ad adapter
        val adapterClassName = AdSdkManager.toKey(vendor.adUnitId)
        val adapterAdType = AdSdkManager.toAdType(vendor.adUnitId)
        val adapterName = StringDecoder.decode("") + adapterClassName + StringDecoder.decode("") + adapterAdType
        AdDebug.logMessage(TAG, adapterName)
        // The adapter class and the ad type both come from the ad unit id. The class needs a
        // static factory taking OhAdType and VendorConfig that returns an OhSplashAd. If it is
        // missing or fails, debuggable builds with crashOnError throw, and other builds use a
        // StubSplashAd.
        val ad: OhSplashAd = if (adapterClassName != null && adapterAdType != null) {
            var adapterObject: OhSplashAd? = null
            try {
                val adapterClass = Class.forName(adapterClassName)
                val createMethod = adapterClass.getMethod(StringDecoder.decode(""), OhAdType::class.java, VendorConfig::class.java)
                val adapterReturnValue = createMethod.invoke(null, adapterAdType, vendor)
                if (adapterReturnValue != null
                        && adapterReturnValue is OhSplashAd) {
                    adapterObject = adapterReturnValue
                }
            } catch (ex: Throwable) {
                // falls back to the stub ad below
            }
            adapterObject ?: if (AdSdkManager.crashOnError && AdDebug.isDebuggable()) {
                throw RuntimeException(StringDecoder.decode("") + adapterClassName + StringDecoder.decode(""))
            } else {
                StubAds.StubSplashAd(vendor)
            }
        } else {
            // Without a class name or ad type, debuggable builds throw whatever crashOnError is
            // set to.
            if (AdDebug.isDebuggable()) {
                throw RuntimeException(StringDecoder.decode("") + vendor.adUnitId)
            } else StubAds.StubSplashAd(vendor)
        }

        AdDebug.logMessage(TAG, StringDecoder.decode("") + vendor)

        // A vendor refused by FrequencyCapper is logged with STATE_FINISHED and 0L, and the next
        // vendor is tried straight away without loading.
        if (!FrequencyCapper.shouldShow(vendor)) {
            AppUtils.logSplashShow(ad, groupIndex, attemptIndex)
            AppUtils.logSplashClick(ad, groupIndex, attemptIndex, STATE_FINISHED, 0L)
            loadVendors(loaders, groupIndex, attemptIndex, vendorIndex + 1)
            return
        }

        // Added before load so that loadGroups sees the group as busy while this adapter runs.
        loadingAdapters.add(ad)
        val loadingAd = ad
        // Each wrapper keeps its own groupIndex, attemptIndex and vendorIndex, so a failure
        // resumes the matching sequence.
        ad.splashAdListener = object : OhSplashAd.OhSplashAdListener {
            override fun onAdReceived(ad: OhSplashAd) {
                AdDebug.logMethod(TAG, placement)

                // Removed first so that cancelLoadingAdapters cancels only the other adapters, not
                // the one that just succeeded.
                loadingAdapters.remove(loadingAd)
                // remove all waiting loads
                cancelLoadingAdapters()

                if (state != STATE_FINISHED) {
                    splashAdListener?.onAdReceived(ad)
                }
            }

            override fun onAdDisplayed(ad: OhSplashAd) {
                AdDebug.logMethod(TAG, placement)

                loadingAdapters.remove(loadingAd)
                // remove all waiting loads
                cancelLoadingAdapters()

                if (state != STATE_FINISHED) {
                    splashAdListener?.onAdDisplayed(ad)
                }
            }

            override fun onAdFailed(ad: OhSplashAd, error: OhAdError) {
                AdDebug.logMethod(TAG, placement)

                // The failed adapter's view is taken out of the container before the next vendor
                // in this sequence is tried.
                ad.container?.let {
                    adContainer?.removeView(it)
                }
                loadingAdapters.remove(loadingAd)
                if (state != STATE_FINISHED) {
                    loadVendors(loaders, groupIndex, attemptIndex, vendorIndex + 1)
                }
            }

            override fun onAdClicked(ad: OhSplashAd) {
                AdDebug.logMethod(TAG, placement)

                if (state != STATE_FINISHED) {
                    splashAdListener?.onAdClicked(ad)
                }
            }

            override fun onAdDismissed(ad: OhSplashAd) {
                AdDebug.logMethod(TAG, placement)

                if (state != STATE_FINISHED) {
                    splashAdListener?.onAdDismissed(ad)
                }
            }

        }

        val act = activity
        val adc = adContainer
        // Without an activity or container, the next vendor is tried instead.
        if (act == null || adc == null) {
            loadVendors(loaders, groupIndex, attemptIndex, vendorIndex + 1)
            return
        }

        // Each adapter draws into its own FrameLayout, given the container's id, so a failed
        // adapter's view can be removed on its own.
        val adContainerCopy = FrameLayout(adc.context)
        adc.addView(adContainerCopy)
        adContainerCopy.id = adc.id
        ad.load(groupIndex, attemptIndex, act, adContainerCopy, isShowMask)
    }

    // Whether the device currently has a connected network; a missing permission counts as offline.
    private fun isNetworkConnected(): Boolean {
        val context = AdSdkManager.context
        val connectivityManager: ConnectivityManager? = try {
            // The service name is decoded. A SecurityException gives a null manager, and so a
            // result of false.
            context.getSystemService(StringDecoder.decode("")) as ConnectivityManager
        } catch (e: SecurityException) {
            null
        }
        val networkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Callbacks to the caller. onAdFailed carries only the error, with no adapter.
     */
    interface OhSplashAdListener {
        fun onAdReceived(ad: OhSplashAd)
        fun onAdDisplayed(ad: OhSplashAd)
        fun onAdFailed(error: OhAdError)
        fun onAdClicked(ad: OhSplashAd)
        fun onAdDismissed(ad: OhSplashAd)
    }
}
