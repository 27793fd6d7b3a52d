/*
 * Wraps one loaded GMNativeAd as an OhNativeAd. Its getters pass the vendor's text and image
 * fields straight through, and its listener forwards click and show events to the base class.
 * registerImpl wraps the host's content view in a TTNativeAdView and copies the host binder's ids
 * into a TTViewBinder. It then registers the view with the vendor ad and installs activity
 * callbacks that resume the ad when its activity resumes. unregisterImpl only detaches the view;
 * releaseImpl drops the listener, destroys the ad and removes any callbacks still registered.
 */
package com.oh.ad.moreadapter.gromnative

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.api.format.TTMediaView
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.nativeAd.TTViewBinder
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener
import com.oh.ad.core.base.OhNativeAd
import com.oh.ad.core.nativead.OhNativeAdView
import com.oh.ad.moreadapter.R
import ad.base.VendorConfig
import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.ads.config.MainThread2.runOnMainThread
import app.text.StringDecoder.decodeString

class GmNativeAd(
        private val nativeAd: GMNativeAd
        , vendorConfig: VendorConfig
) : OhNativeAd(vendorConfig) {

    companion object {
        @JvmField
        val TAG = decodeString("")
    }


    /**
     * Holds the callbacks registered with the application, or null when none are. Both
     * onActivityDestroyed and releaseImpl unregister them and set this back to null.
     */
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null


    init {

        // The listener is attached as soon as the wrapper is built, so it receives events from
        // then on. Each event goes through runOnMainThread before performAdClick or
        // performAdViewed is called.
        nativeAd.nativeAdListener = object : GMNativeAdListener {
            override fun onAdClick() {
                decodeString("")
                decodeString("")
                runOnMainThread {
                    performAdClick()
                }
            }

            override fun onAdShow() {
                decodeString("")
                decodeString("")
                runOnMainThread {
                    performAdViewed()
                }
            }
        }
    }

    override val body: String get() {
        return nativeAd.description

    }

    /**
     * The vendor's own action text wins when it is non-null and non-empty. Otherwise a fixed label
     * is picked by interactionType for the values 3, 4 and 5, and any other type yields "". For
     * example, a blank actionText with interactionType 4 returns the label on the 4 branch.
     */
    override val callToAction: String get() {
        val ctaText = nativeAd.actionText
        if (null != ctaText && ctaText.isNotEmpty()) {
            return ctaText
        }
        return when (nativeAd.interactionType) {
            3 -> decodeString("")
            4 -> decodeString("")
            5 -> decodeString("")
            else -> ""
        }
    }

    override val iconUrl: String? get() {
        return nativeAd.iconUrl
    }

    override val imageUrl: String? get() {
        return nativeAd.imageUrl
    }

    override val packageName: String? get() {
        return nativeAd.packageName
    }

    override val title: String get() {
        return nativeAd.title
    }

    public override fun registerImpl(view: OhNativeAdView, clickableViews: List<View>) {
        decodeString("")
        val adContentView = view.adContentView
        // The content view must have no parent, because it is added into a new TTNativeAdView
        // below, and Android's addView throws for a child that already has a parent. If that check
        // fails, debug builds throw and other builds skip registration without any error.
        if (adContentView != null && adContentView.parent == null) {

            val vb = view.viewBinder
            // Each run step sets one id on the builder only when the host binder's id is not -1;
            // otherwise it passes the builder through unchanged.
            val builder = TTViewBinder.Builder(vb.layoutId)
                    .run {
                        if (vb.titleId != -1) {
                            titleId(vb.titleId)
                        } else {
                            this
                        }
                    }.run {
                        if (vb.bodyId != -1) {
                            decriptionTextId(vb.bodyId)
                        } else {
                            this
                        }
                    }.run {
                        if (vb.iconId != -1) {
                            iconImageId(vb.iconId)
                        } else {
                            this
                        }
                    }.run {
                        if (vb.primaryId != -1) {
                            mainImageId(vb.primaryId)
                        } else {
                            this
                        }
                    }.run {
                        // With a primary id set and a non-null adPrimaryView, a match-parent
                        // TTMediaView with the fixed id oh_gm_tt_media_view is added to that view,
                        // and the same id is passed as the media view id. The block returns this
                        // in every case, so the chain continues even when adPrimaryView is null.
                        if (vb.primaryId != -1) {
                            view.adPrimaryView?.let {
                                val mediaView = TTMediaView(adContentView.context)
                                mediaView.id = R.id.oh_gm_tt_media_view
                                mediaView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                it.addView(mediaView)
                                mediaViewIdId(R.id.oh_gm_tt_media_view)
                            }
                            this
                        } else {
                            this
                        }
                    }.run {
                        if (vb.actionId != -1) {
                            callToActionId(vb.actionId)
                        } else {
                            this
                        }
                    }.run {
                        if (vb.choiceId != -1) {
                            logoLayoutId(vb.choiceId)
                        } else {
                            this
                        }
                    }.build()

            // The content view goes inside the vendor view before registerView, and the vendor
            // view is then added to the host. The same clickableViews list is passed for both
            // click-view arguments of registerView.
            val ttAdView = TTNativeAdView(adContentView.context)
            ttAdView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ttAdView.addView(adContentView)
            nativeAd.registerView(ttAdView, clickableViews, clickableViews, builder)
            view.addView(ttAdView)

            // Checking the field first means a repeated registerImpl call does not register a
            // second set of callbacks.
            if (null == lifecycleCallbacks) {
                lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                    }

                    override fun onActivityResumed(activity: Activity) {
                        decodeString("")
                        decodeString("")
                        // The ad is resumed only for the activity the host view belongs to;
                        // resumes of other activities in the app are ignored.
                        if (view.isAttachedActivity(activity)) {
                            decodeString("")
                            decodeString("")
                            nativeAd.resume()
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        decodeString("")
                        decodeString("")
                        // The field is read once into a local, so the null check and the
                        // unregister call use the same object. Clearing the field afterwards lets
                        // releaseImpl skip a second unregister and lets a later registerImpl
                        // install fresh callbacks.
                        val lc = lifecycleCallbacks
                        if (view.isAttachedActivity(activity) && lc != null) {
                            AdSdkManager.application.unregisterActivityLifecycleCallbacks(lc)
                            lifecycleCallbacks = null
                        }
                    }
                }
                AdSdkManager.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }

        } else if (DebugChecker.isDebuggable()) {
            throw RuntimeException(decodeString(""))
        }
    }

    override fun fillContentExtra(view: OhNativeAdView) {

    }


    public override fun releaseImpl() {
        nativeAd.nativeAdListener = null
        nativeAd.destroy()
        lifecycleCallbacks?.let {
            AdSdkManager.application.unregisterActivityLifecycleCallbacks(it)
            lifecycleCallbacks = null
        }
    }

    /**
     * The lifecycle callbacks stay registered here; only releaseImpl or the activity's destruction
     * removes them.
     */
    public override fun unregisterImpl() {
        nativeAd.unregisterView()
    }
}
