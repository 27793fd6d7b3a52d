/*
 * Base for native ads whose title, body, call-to-action, icon and image URLs and package name each
 * subclass supplies for the app to bind into an OhNativeAdView. fillContent copies that content
 * into whatever slot views the container has, makes them non-clickable, then hands off to
 * fillContentExtra. register passes click-view binding to registerImpl. Subclasses report clicks
 * through performAdClick.
 */
package com.oh.ad.core.base

import android.view.View
import android.widget.Button
import android.widget.TextView
import ad.base.AdInstance
import ad.base.VendorConfig
import app.ads.config.DebugChecker
import app.text.StringDecoder
import app.util2.AppUtils
import com.oh.ad.core.nativead.OhNativeAdView

abstract class OhNativeAd(config: VendorConfig) : AdInstance(config) {

    companion object {
        @JvmField val TAG = StringDecoder.decodeString("")
    }

    abstract val imageUrl: String?

    abstract val iconUrl: String?

    abstract val callToAction: String?

    abstract val title: String?

    abstract val body: String?

    abstract val packageName: String?

    fun register(container: OhNativeAdView, clickViews: List<View>) {
        registerImpl(container, clickViews)
    }

    fun performAdViewed() {
    }

    /**
     * Runs the callback from setNativeAdClickedAction if one is set, then reports through AppUtils
     * on every call, with no deduplication.
     */
    fun performAdClick() {
        this.nativeAdClickedAction?.invoke(this)
        AppUtils.logAdReward(this)
    }

    /**
     * Holds one callback; calling setNativeAdClickedAction again replaces it.
     */
    private var nativeAdClickedAction: ((OhNativeAd) -> Unit)? = null

    fun setNativeAdClickedAction(nativeAdClickedAction: (OhNativeAd) -> Unit) {
        this.nativeAdClickedAction = nativeAdClickedAction
    }

    abstract fun registerImpl(adView: OhNativeAdView, previewViews: List<View>)

    abstract fun unregisterImpl()

    /**
     * Limits the AppUtils report at the end of fillContent to the first fill, even if the ad is
     * later filled into another view.
     */
    private var hasFilled: Boolean = false

    fun fillContent(adView: OhNativeAdView) {
        // Reads every content field once before the views are filled
        DebugChecker
        StringDecoder.decodeString("")
        title
        StringDecoder.decodeString("")
        body
        StringDecoder.decodeString("")
        callToAction
        StringDecoder.decodeString("")
        iconUrl
        StringDecoder.decodeString("")
        imageUrl

        // Each slot is optional and a missing view is skipped; title and body are set only when
        // the slot is a TextView, so any other view is just made non-clickable.
        adView.adTitleView?.let { mediaTitle ->
            mediaTitle.setClickable(false)
            if (mediaTitle is TextView) {
                mediaTitle.setText(title)
            }
        }

        adView.adBodyView?.let { mediaBody ->
            mediaBody.setClickable(false)
            if (mediaBody is TextView) {
                mediaBody.setText(body)
            }
        }

        // Button is a TextView subclass, so both branches make the same setText call; other view
        // types get no text.
        adView.adActionView?.let { aCTA ->
            aCTA.setClickable(false)
            if (aCTA is Button) {
                aCTA.setText(callToAction)
            } else if (aCTA is TextView) {
                aCTA.setText(callToAction)
            }
        }

        // Icon and primary image go through the slot views' setImageUrl; a null URL is passed on
        // as is.
        adView.adIconView?.setClickable(false)
        adView.adIconView?.setImageUrl(iconUrl)

        adView.adPrimaryView?.setClickable(false)
        adView.adPrimaryView?.setImageUrl(imageUrl)

        // Runs after the shared slots are filled and before the first-fill report.
        fillContentExtra(adView)

        if (!hasFilled) {
            hasFilled = true
            AppUtils.logAdClick(this)
        }
    }

    abstract fun fillContentExtra(adView: OhNativeAdView)

}
