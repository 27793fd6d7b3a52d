package com.oh.ad.core.base

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup
import ad.base.AdInstance
import ad.base.VendorConfig
import app.ads.config.DebugChecker
import app.text.StringDecoder
import app.util2.AppUtils

abstract class OhSplashAd(vendorConfig: VendorConfig) : AdInstance(vendorConfig, startExpireTimer = false) {
    companion object {
        const val STATE_READY = 0
        const val STATE_LOADING = 1
        const val STATE_RECEIVED = 2
        const val STATE_DISPLAYING = 3
        const val STATE_FINISHED = 4
    }

    interface OhSplashAdListener {
        fun onAdReceived(ad: OhSplashAd)
        fun onAdFailed(ad: OhSplashAd, error: OhAdError)
        fun onAdDisplayed(ad: OhSplashAd)
        fun onAdClicked(ad: OhSplashAd)
        fun onAdDismissed(ad: OhSplashAd)
    }

    var splashAdListener: OhSplashAdListener? = null

    var container: ViewGroup? = null
        private set
    private var state: Int = STATE_READY
    private var startTime: Long = 0

    private var gid: Int = 0
    private var tid: Int = 0
    private var hasResponse: Boolean = false

    private val loadDuration: Long
        get() = System.currentTimeMillis() - startTime

    protected val handler = Handler()

    abstract fun loadImpl(context: Activity, container: ViewGroup, isPreload: Boolean)

    abstract fun cancelLoadImpl()

    fun load(groupId: Int, testId: Int, context: Activity, container: ViewGroup, isPreload: Boolean) {
        if (state != STATE_READY) {
            return
        }
        state = STATE_LOADING
        startTime = System.currentTimeMillis()

        gid = groupId
        tid = testId

        DebugChecker.debug(StringDecoder.decode("") + vendorConfig.buildCacheKey() + StringDecoder.decode(""))

        AppUtils.logSplashShow(this, groupId, testId)

        this.container = container

        loadImpl(context, container, isPreload)

        // Fails the load with a timeout if no result arrived in time
        handler.postDelayed({
            if (state != STATE_LOADING) {
                return@postDelayed
            }

            cancelLoadImpl()

            performLoadFailed(3, OhAdError.create(OhAdError.CODE_VENDOR_LOAD_TIME_OUT, StringDecoder.decode("")))
        }, when {
            vendorConfig.loadTimeoutMs >= 500L -> vendorConfig.loadTimeoutMs.toLong()
            else -> 3000L
        })
    }

    fun cancelLoad() {
        if (state == STATE_FINISHED) {
            return
        }
        state = STATE_FINISHED
        DebugChecker.debug(StringDecoder.decode("") + vendorConfig.buildCacheKey() + StringDecoder.decode("") + loadDuration + StringDecoder.decode(""))
        AppUtils.logSplashClick(this, gid, tid, 2, loadDuration)

        cancelLoadImpl()
    }

    fun performAdReceived(ad: OhSplashAd) {
        if (state != STATE_LOADING) {
            return
        }
        state = STATE_RECEIVED

        if (!hasResponse) {
            hasResponse = true

            DebugChecker.debug(StringDecoder.decode("") + vendorConfig.buildCacheKey() + StringDecoder.decode("") + loadDuration + StringDecoder.decode(""))
            AppUtils.logSplashClick(this, gid, tid, 1, loadDuration)

        }
        splashAdListener?.onAdReceived(ad)
    }

    fun performLoadFailed(step: Int, error: OhAdError) {
        if (state == STATE_FINISHED) {
            return
        }
        state = STATE_FINISHED

        if (!hasResponse) {
            hasResponse = true

            DebugChecker.debug("" + vendorConfig.buildCacheKey() + StringDecoder.decode("") + error + StringDecoder.decode("") + loadDuration + StringDecoder.decode(""))

            AppUtils.logSplashClick(this, gid, tid, step, loadDuration)
        }

        splashAdListener?.onAdFailed(this, error)
    }

    fun performAdDisplayed(ad: OhSplashAd) {
        if (state == STATE_DISPLAYING || state == STATE_FINISHED || state == STATE_READY) {
            return
        }
        state = STATE_DISPLAYING
        AppUtils.logAdClick(this)

        splashAdListener?.onAdDisplayed(ad)
    }

    fun performAdClicked(ad: OhSplashAd) {
        if (state == STATE_FINISHED || state == STATE_READY) {
            return
        }
        AppUtils.logAdReward(this)

        splashAdListener?.onAdClicked(ad)
    }

    fun performAdDismissed(ad: OhSplashAd) {
        if (state == STATE_FINISHED || state == STATE_READY) {
            return
        }
        state = STATE_FINISHED

        splashAdListener?.onAdDismissed(ad)
    }
}
