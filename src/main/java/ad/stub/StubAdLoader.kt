/*
 * Provides a loader whose load reports failure code 15001 at once, with the ad unit id in the
 * message, through the base fail path.
 */
package ad.stub

import ad.base.AdLoader
import ad.base.VendorConfig
import android.content.Context
import android.view.ViewGroup
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdError

/**
 * Loader that always fails immediately with error code 15001.
 */
class StubAdLoader(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {

    override fun loadImpl(loadAdType: Int, context: Context, container: ViewGroup?) {
        // fail does nothing unless loadState is already past IDLE and not FINISHED.
        fail(
            6,
            OhAdError.create(15001, StringDecoder.decodeString("") + vendorConfig.adUnitId),
        )
    }

    override fun abortLoad() {
        // nothing to do
    }
}
