/*
 * Base for ads shown as one rendered view. Vendor adapters call the perform methods as SDK events
 * arrive, and each one forwards to expressAdListener. Closing or failing sets hasFinished, after
 * which all four perform methods return at once. renderExpressAdView builds the view once through
 * the subclass and caches it.
 */
package com.oh.ad.core.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ad.base.AdInstance
import ad.base.VendorConfig
import app.util2.AppUtils
import com.oh.ad.core.expressad.adapter.OhNativeExpressAd

abstract class OhExpressAd(config: VendorConfig) : AdInstance(config) {

    var expressAdListener: OhExpressAdListener? = null
    protected var expressView: View? = null

    private var hasViewed = false

    private var hasFinished = false

    /**
     * Delivered at most once; for every subclass except OhNativeExpressAd it also reports through
     * AppUtils.
     */
    fun performAdViewed() {
        if (hasFinished) return
        if (hasViewed) return
        hasViewed = true
        expressAdListener?.onAdViewed(this)

        if (this !is OhNativeExpressAd) {
            AppUtils.logAdClick(this)
        }
    }

    /**
     * Clicks are not deduplicated: each call before finish notifies and reports again.
     */
    fun performAdClicked() {
        if (hasFinished) return
        expressAdListener?.onAdClicked(this)

        if (this !is OhNativeExpressAd) {
            AppUtils.logAdReward(this)
        }
    }

    /**
     * Close and failure share hasFinished, so only whichever arrives first reaches the listener.
     */
    fun performAdClosed() {
        if (hasFinished) return
        hasFinished = true
        expressAdListener?.onAdClosed(this)
    }

    fun performAdFailed(error: OhAdError) {
        if (hasFinished) return
        hasFinished = true
        expressAdListener?.onAdFailed(this, error)
    }

    /**
     * After the first call, the context and parent passed in are ignored and the cached view is
     * returned.
     */
    fun renderExpressAdView(context: Context, parent: ViewGroup): View {
        if (expressView == null) {
            expressView = renderExpressAdViewImpl(context, parent)
        }
        return expressView!!
    }

    abstract fun renderExpressAdViewImpl(context: Context, parent: ViewGroup): View


    interface OhExpressAdListener {
        fun onAdViewed(ad: OhExpressAd)
        fun onAdClicked(ad: OhExpressAd)
        fun onAdClosed(ad: OhExpressAd)
        fun onAdFailed(ad: OhExpressAd, error: OhAdError)
    }

}
