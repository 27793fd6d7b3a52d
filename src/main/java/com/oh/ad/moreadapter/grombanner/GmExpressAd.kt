/*
 * Wraps a GroMore native express ad as an OhExpressAd whose visible view is a TTNativeAdView
 * container created on the first render. renderExpressAdViewImpl optionally installs a dislike
 * callback, creates the container and calls render, then returns the still-empty container at
 * once. Only when the SDK reports onRenderSuccess is the express view moved into that container.
 * Show, click and render-failure events are forwarded to the base class on the main thread. Each
 * show also triggers an AdManager request built from the ad's network ids and pre-ECPM, and
 * release destroys the native ad.
 */
package com.oh.ad.moreadapter.grombanner

import app.text.StringDecoder.decodeString as D
import com.oh.ad.core.utils.DKK
import ad.base.VendorConfig
import ad.config.remote.AdRequestParams
import app.ads.AdManager
import ads.config.sdk.AdSdkManager
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.config.MainThread2
import app.util2.AppUtils
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd

internal class GmExpressAd(ad: GMNativeAd, vendorConfig: VendorConfig) :
    OhExpressAd(vendorConfig) {

    companion object {

        private val TAG = D(DKK.示例数据164)
    }

    private val nativeAd: GMNativeAd = ad
    /**
     * Created by renderExpressAdViewImpl and reused on later renders. While it is still null, a
     * render success detaches the express view but has nowhere to place it.
     */
    private var adContainer: TTNativeAdView? = null


    init {
        nativeAd.setNativeAdListener(object : GMNativeExpressAdListener {
            override fun onAdShow() {
                MainThread2.runOnMainThread {
                    performAdViewed()
                    // Each show issues a new AdManager request carrying the ad network platform
                    // and rit ids as strings, the vendor name, callback URL and extra params. A
                    // null preEcpm, or one for which parseFloatOrNull returns null, is sent as 0f.
                    AdManager.requestAd(
                        AdRequestParams(
                            "${nativeAd.adNetworkPlatformId}",
                            D(DKK.示例数据165),
                            "${nativeAd.adNetworkRitId}",
                            vendorConfig.vendorName,
                            nativeAd.preEcpm?.let { AppUtils.parseFloatOrNull(it) }
                                ?: 0f,
                            vendorConfig.callbackUrl,
                            vendorConfig.extraParams,
                            D(DKK.示例数据166)
                        )
                    )
                }
            }

            override fun onAdClick() {
                MainThread2.runOnMainThread {
                    performAdClicked()
                }
            }

            // Render failures are reported as a GroMore vendor error with the SDK's message
            // appended.
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                MainThread2.runOnMainThread {
                    performAdFailed(
                        OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, D(DKK.示例数据169) + msg)
                    )
                }
            }

            override fun onRenderSuccess(width: Float, height: Float) {
                MainThread2.runOnMainThread {
                    // If the SDK returns no express view, nothing is placed and no failure is
                    // reported.
                    val expressView = nativeAd.expressView
                    if (expressView != null) {
                        // Detach the rendered view from any other parent before putting it into the container
                        expressView.parent.let { parent ->
                            if (parent is ViewGroup && parent != adContainer) {
                                parent.removeView(expressView)
                            }
                        }
                        // The view is added only if it now has no parent. When it already sits in
                        // adContainer, a repeated render success leaves it untouched instead of
                        // adding it twice, which Android rejects with an exception.
                        if (expressView.parent == null) {
                            val params: FrameLayout.LayoutParams =
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            params.gravity = Gravity.CENTER_HORIZONTAL
                            // Clearing the container first keeps at most one express view in it.
                            adContainer?.removeAllViews()
                            adContainer?.addView(expressView, params)
                        }
                    }

                }
            }
        })
    }

    override fun releaseImpl() {
        nativeAd.destroy()
    }

    /**
     * @param container 展示容器
     */
    override fun renderExpressAdViewImpl(context: Context, container: ViewGroup): View {
        //如果需要dislike，可以调用设置
        if (nativeAd.hasDislike() && context is Activity) {
            // Choosing a dislike option removes the whole container from its host parent and
            // reports the ad closed; cancel, refuse and show take no action.
            nativeAd.setDislikeCallback(context, object : GMDislikeCallback {
                override fun onSelected(position: Int, value: String?) {
                    (adContainer?.parent as? ViewGroup)?.removeView(
                        adContainer
                    )
                    performAdClosed()
                }

                override fun onCancel() {
                }

                override fun onRefuse() {

                }

                override fun onShow() {

                }
            })
        }
        // Reusing the container means repeated renders return the same view that onRenderSuccess
        // fills. It is built from the SDK manager's context rather than the context passed in.
        if (adContainer == null) {
            adContainer = TTNativeAdView(AdSdkManager.context)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            adContainer?.layoutParams = layoutParams
        }
        // The outcome of render arrives through the onRenderSuccess or onRenderFail callbacks
        // registered in init.
        nativeAd.render()

        // The container is non-null here because the block above creates it when missing; it stays
        // empty until a render success fills it.
        return adContainer!!

    }
}
