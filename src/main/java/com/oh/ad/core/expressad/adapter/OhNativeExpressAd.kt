/*
 * Turns a native ad into an express ad by building the view that shows it. Rendering first routes
 * the native ad's clicks to performAdClicked, then fills either a view from viewProvider or a view
 * built from the built-in template, and reports performAdViewed. Releasing the express ad releases
 * the wrapped native ad.
 */
package com.oh.ad.core.expressad.adapter

import ads.config.sdk.AdSdkManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.oh.ad.core.R
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.base.OhNativeAd
import com.oh.ad.core.feature.OhAdFlashButton
import com.oh.ad.core.nativead.OhNativeAdView

internal class OhNativeExpressAd(
    private val nativeAd: OhNativeAd
) : OhExpressAd(nativeAd.vendorConfig) {

    /**
     * When set, the view it returns is used instead of the built-in template. It is read during
     * rendering, so it must be assigned before that.
     */
    var viewProvider: (() -> OhNativeAdView)? = null

    override fun releaseImpl() {
        nativeAd.release()
    }

    override fun renderExpressAdViewImpl(context: Context, group: ViewGroup): View {
        // The click action is set before any view is filled, so clicks on either kind of view
        // reach performAdClicked.
        nativeAd.setNativeAdClickedAction {
            performAdClicked()
        }
        val bindingView = viewProvider?.invoke()
        val adView = if (bindingView != null) {
            bindingView.also {
                it.fillNativeAd(nativeAd)
                performAdViewed()
            }
        } else {
            val viewBinder =
                OhNativeAdView.ViewBinder(R.layout.oh_ad_native_express_template).also {
                    it.titleId = R.id.title_label
                    it.bodyId = R.id.subtitle_label
                    it.iconId = R.id.little_icon_view
                    it.primaryId = R.id.big_image_view
                    it.actionId = R.id.flash_button
                    it.choiceId = R.id.ad_choice_container
                }
            // The view is built with the SDK manager's context, not with the context passed to
            // this method.
            OhNativeAdView(AdSdkManager.instance.context, viewBinder).also { view ->
                view.adPrimaryView?.layoutParams?.also {
                    if (it is ConstraintLayout.LayoutParams) {
                        val vendorConfig = nativeAd.vendorConfig
                        // Converting to Float avoids integer division: for example, a design size
                        // of 1200 by 628 gives the ratio string "1.910828".
                        it.dimensionRatio =
                            (vendorConfig.designWidth.toFloat() / vendorConfig.designHeight).toString()
                    }
                }
                view.fillNativeAd(nativeAd)
                performAdViewed()
                (view.adActionView as? OhAdFlashButton)?.also { flashButton ->
                    flashButton.repeatCount = 5
                    flashButton.startFlash()
                }
            }
        }
        return adView
    }
}
