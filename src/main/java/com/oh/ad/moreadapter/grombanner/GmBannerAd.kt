/*
 * Wraps a loaded GroMore banner as an OhExpressAd. The constructor attaches a listener that
 * forwards the SDK's click, show, show-failure and close callbacks to the base class's perform
 * methods on the main thread. Rendering hands back the SDK's own banner view, and release destroys
 * the SDK ad.
 */
package com.oh.ad.moreadapter.grombanner

import app.text.StringDecoder.decodeString as D
import com.oh.ad.core.utils.DKK
import ad.base.VendorConfig
import ads.config.sdk.AdSdkManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.config.MainThread2
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd

internal class GmBannerAd(ad: GMBannerAd, vendorConfig: VendorConfig) : OhExpressAd(vendorConfig) {

    companion object {
        private val TAG = D(DKK.示例数据152)
    }

    private val bannerAd: GMBannerAd = ad

    init {
        // The listener is registered once per wrapper. Each forwarded event is posted to the main
        // thread, so view changes and base-class callbacks run there whatever thread the SDK calls
        // from.
        bannerAd.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdClicked() {
                MainThread2.runOnMainThread { performAdClicked() }
            }

            override fun onAdShow() {
                MainThread2.runOnMainThread { performAdViewed() }
            }

            override fun onAdShowFail(adError: AdError) {
                MainThread2.runOnMainThread {
                    performAdFailed(
                        OhAdError.create(OhAdError.CODE_VENDOR_ERROR_GROMORE, D(DKK.示例数据153) + adError)
                    )
                }
            }

            override fun onAdOpened() {

            }

            override fun onAdClosed() {
                MainThread2.runOnMainThread {
                    // Before reporting closure, the banner is detached from whatever parent the
                    // host put it in. The is-ViewGroup check also covers a null view or a null
                    // parent.
                    val bannerView = bannerAd.bannerView
                    val parent = bannerView?.parent
                    if (parent is ViewGroup) {
                        parent.removeView(bannerView)
                    }
                    performAdClosed()
                }
            }

            override fun onAdLeftApplication() {

            }
        })
    }

    override fun releaseImpl() {
        bannerAd.destroy()
    }

    /**
     * @param container 展示容器
     */
    override fun renderExpressAdViewImpl(context: Context, container: ViewGroup): View {
        val bannerView = bannerAd.bannerView
        // With no banner view the failure is reported, but a blank View built from the SDK
        // manager's context is still returned, since the method must return a non-null View.
        if (bannerView == null) {
            performAdFailed(
                OhAdError.create(
                    OhAdError.CODE_VENDOR_ERROR_GROMORE,
                    D(DKK.示例数据154)
                )
            )
            return View(AdSdkManager.context)
        }
        return bannerView
    }
}
