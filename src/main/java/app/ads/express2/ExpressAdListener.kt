/*
 * Reacts to express ad view events: when an ad is first viewed it pads the bottom of the bound
 * frame layout by the given ad height, a switch is reported through trackClick and a click through
 * trackReward, and close and failure do nothing.
 */
package app.ads.express2

import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.expressad.OhExpressAdView
import com.oh.app.ads.AdAnalytics
import app.ui.binding2.ClockInfoBinding

class ExpressAdListener(private val analytics: AdAnalytics, private val binding: ClockInfoBinding, private val backtrackAdHeight: Int) :
    OhExpressAdView.ExpressAdViewListener {
    override fun onAdClosed(wrapper: OhExpressAdView, ad: OhExpressAd) {}

    override fun onAdSwitched(wrapper: OhExpressAdView, ad: OhExpressAd) {
        analytics.trackClick()
    }

    override fun onAdFirstViewed(wrapper: OhExpressAdView, ad: OhExpressAd) {
        // Only the bottom padding is set; the other three sides are reset to zero.
        binding.frameLayout.setPadding(0, 0, 0, backtrackAdHeight)
    }

    override fun onAdFailed(wrapper: OhExpressAdView, apiError: OhAdError) {}

    override fun onAdClicked(wrapper: OhExpressAdView, ad: OhExpressAd) {
        analytics.trackReward()
    }
}
