/*
 * Hosts a native ad in a frame, where a ViewBinder names a layout and the ids of its title, body,
 * action, icon, primary image and choice views. The binder constructor inflates a fixed container
 * into this frame, inflates the binder's layout separately, and looks up each slot in that layout.
 * fillNativeAd then hands this view to the ad to fill and registers the slots that the ad's vendor
 * config selects as clickable. isAttachedActivity tells whether an activity's container view sits
 * directly inside this frame.
 */
package com.oh.ad.core.nativead

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oh.ad.core.R
import com.oh.ad.core.base.OhNativeAd
import ad.base.VendorConfig

class OhNativeAdView : FrameLayout {
    lateinit var viewBinder: ViewBinder
    var adChoiceView: ViewGroup? = null
        private set
    var adIconView: OhNativeAdIconView? = null
        private set
    var adPrimaryView: OhNativeAdPrimaryView? = null
        private set
    var adContentView: ViewGroup? = null
        private set
    var adTitleView: View? = null
        private set
    var adBodyView: View? = null
        private set
    var adActionView: View? = null
        private set


    /**
     * Only this constructor inflates layouts and sets viewBinder; the attribute constructors leave
     * viewBinder uninitialized and every slot null.
     */
    constructor(context: Context, viewBinder: ViewBinder) : super(context) { init(context, viewBinder) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun init(context: Context, viewBinder: ViewBinder) {
        this.viewBinder = viewBinder
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.oh_ad_native_ad_container_view, this, true)
        // The binder's layout is inflated with no parent and is not attached to this frame here.
        val contentView = inflater.inflate(viewBinder.layoutId, null, false)
        // A layout whose root is not a ViewGroup leaves every slot null, including adContentView.
        if (contentView is ViewGroup) {
            adContentView = contentView

            // Each lookup is guarded on its own, so a lookup that fails, such as one finding a
            // view of the wrong type, leaves only that slot null; an id of -1 matches no view and
            // also gives null.
            try {
                adTitleView = contentView.findViewById<View>(viewBinder.titleId)
            } catch (e: Throwable) {
            }

            try {
                adBodyView = contentView.findViewById<View>(viewBinder.bodyId)
            } catch (e: Throwable) {
            }

            try {
                adActionView = contentView.findViewById<View>(viewBinder.actionId)
            } catch (e: Throwable) {
            }

            try {
                adIconView = contentView.findViewById<OhNativeAdIconView>(viewBinder.iconId)
            } catch (e: Throwable) {
            }

            try {
                adPrimaryView = contentView.findViewById(viewBinder.primaryId)
            } catch (e: Throwable) {
            }

            try {
                adChoiceView = contentView.findViewById(viewBinder.choiceId)
            } catch (e: Throwable) {
            }
        }

    }

    private fun createClickableViews(vendorConfig: VendorConfig): List<View> {
        val clickableViews = ArrayList<View>()
        // With autoRefresh, every non-null slot becomes clickable, starting with the content root;
        // otherwise each slot is added only when its paired config flag is true, and the choice
        // view is never added.
        if (vendorConfig.autoRefresh) {
            adContentView?.let {
                clickableViews.add(it)
            }
            adIconView?.let {
                clickableViews.add(it)
            }
            adPrimaryView?.let {
                clickableViews.add(it)
            }
            adTitleView?.let {
                clickableViews.add(it)
            }

            adBodyView?.let {
                clickableViews.add(it)
            }

            adActionView?.let {
                clickableViews.add(it)
            }
        } else {
            if (vendorConfig.skipEnabled) {
                adIconView?.let {
                    clickableViews.add(it)
                }
            }
            if (vendorConfig.closeEnabled) {
                adPrimaryView?.let {
                    clickableViews.add(it)
                }
            }
            if (vendorConfig.showSkip) {
                adTitleView?.let {
                    clickableViews.add(it)
                }
            }
            if (vendorConfig.soundEnabled) {
                adBodyView?.let {
                    clickableViews.add(it)
                }
            }
            if (vendorConfig.fullScreen) {
                adActionView?.let {
                    clickableViews.add(it)
                }
            }
        }
        return clickableViews
    }

    private var ohNativeAd: OhNativeAd? = null

    fun fillNativeAd(ad: OhNativeAd) {
        // Content is filled before registration, and the clickable list is built from the slots
        // found at inflation.
        ohNativeAd = ad
        ad.fillContent(this)
        ad.register(this, createClickableViews(ad.vendorConfig))
    }

    fun isAttachedActivity(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // A null activity or a missing view gives false; the result is true only when the found
        // view's direct parent is this frame.
        val view = activity.findViewById<View>(R.id.only_for_oh_ad_native_ad_container_view)
        return view?.parent == this
    }

    // View ids default to -1 when the layout has no such view.
    class ViewBinder(val layoutId: Int) {
        var titleId: Int = -1
        var bodyId: Int = -1
        var iconId: Int = -1
        var primaryId: Int = -1
        var actionId: Int = -1
        var choiceId: Int = -1
    }
}
