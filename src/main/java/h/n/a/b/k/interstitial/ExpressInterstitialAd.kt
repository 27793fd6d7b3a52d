/*
 * Lets an express ad be shown through the interstitial interface. show() routes the express ad's
 * click, display-failure and close callbacks to the base class, then starts
 * OhInterstitialAdActivity. The companion's current field points at the instance being shown:
 * show() sets it and releaseImpl() clears it.
 */
package h.n.a.b.k.interstitial

import android.app.Activity
import android.content.Intent
import ads.config.sdk.AdSdkManager
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.interstitialad.adapter.OhInterstitialAdActivity

internal class ExpressInterstitialAd(val expressAd: OhExpressAd): OhInterstitialAd(expressAd.vendorConfig) {

    companion object {
        /**
         * releaseImpl clears this only while it still refers to the releasing instance, so
         * releasing an older ad leaves a newer one in place.
         */
        var current: ExpressInterstitialAd? = null
    }

    /**
     * This class never resets the flag to false, so each instance runs show at most once; later
     * calls return at once.
     */
    var showing = false

    override fun releaseImpl() {
        expressAd.release()
        if (current == this) current = null
    }

    override fun show(activity: Activity?) {
        if (showing) {
            return
        }
        showing = true
        current = this

        expressAd.expressAdListener = object : OhExpressAd.OhExpressAdListener {

            // Viewing is not forwarded: unlike RewardInterstitialAd, this listener never calls
            // performAdDisplayed.
            override fun onAdViewed(ad: OhExpressAd) {
            }

            override fun onAdClicked(ad: OhExpressAd) {
                performAdClicked()
            }

            override fun onAdFailed(ad: OhExpressAd, adError: OhAdError) {
                performAdDisplayFailed(adError)
            }

            override fun onAdClosed(ad: OhExpressAd) {
                performAdClosed()
            }
        }
        // With an activity, overridePendingTransition(0, 0) turns off the launch animation.
        // Without one, the application context starts the activity, FLAG_ACTIVITY_NO_ANIMATION
        // does the same job, and FLAG_ACTIVITY_NEW_TASK is required when starting from a
        // non-activity context.
        if (activity != null) {
            val intent = Intent(activity, OhInterstitialAdActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        } else {
            val intent = Intent(AdSdkManager.context, OhInterstitialAdActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            AdSdkManager.context.startActivity(intent)
        }
    }
}
