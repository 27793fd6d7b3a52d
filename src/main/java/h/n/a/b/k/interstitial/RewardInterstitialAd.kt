/*
 * Wraps a reward ad as an interstitial. The listener set at construction passes click, display,
 * display-failure and close events to the base class and ignores reward counts; show and
 * releaseImpl call the reward ad directly.
 */
package h.n.a.b.k.interstitial

import android.app.Activity
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.base.OhRewardAd

internal class RewardInterstitialAd(val rewardAd: OhRewardAd) : OhInterstitialAd(rewardAd.vendorConfig) {

    /**
     * Set in init rather than in show, so events are forwarded from construction on; any listener
     * set earlier on rewardAd is replaced.
     */
    init {
        rewardAd.rewardAdListener = object : OhRewardAd.OhRewardAdListener {
            override fun onAdRewarded(count: Int) {
            }

            override fun onAdClicked() {
                performAdClicked()
            }

            override fun onAdDisplayFailed(adError: OhAdError?) {
                performAdDisplayFailed(adError)
            }

            override fun onAdDisplayed() {
                performAdDisplayed()
            }

            override fun onAdClosed() {
                performAdClosed()
            }
        }
    }

    override fun releaseImpl() {
        rewardAd.release()
    }

    override fun show(activity: Activity?) {
        rewardAd.show(activity)
    }
}
