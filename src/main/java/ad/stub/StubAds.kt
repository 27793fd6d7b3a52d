/*
 * Groups a splash ad stub that fails its load at once with code 15001, naming the ad unit. It
 * holds nothing to cancel or release.
 */
package ad.stub

import ad.base.VendorConfig
import android.app.Activity
import android.view.ViewGroup
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhSplashAd

object StubAds {
    val logTag = StringDecoder.decodeString("")

    /**
     * Splash ad that always fails to load immediately with error code 15001.
     */
    class StubSplashAd(
        vendorConfig: VendorConfig,
    ) : OhSplashAd(vendorConfig) {
        override fun loadImpl(activity: Activity, container: ViewGroup, isHot: Boolean) {
            performLoadFailed(
                6,
                OhAdError.create(15001, StringDecoder.decodeString("") + vendorConfig.adUnitId),
            )
        }

        // The load finishes synchronously, so nothing is pending to cancel.
        override fun cancelLoadImpl() {}
        override fun releaseImpl() {}
    }
}
