/*
 * Runs a single ad load for one placement and passes the result to a LoadListener. internalLoad
 * builds an anonymous AdLoader whose callbacks go to handleAdLoadReceived or handleAdLoadFinished.
 * cancel sets a flag, drops the listener and cancels the client, so callbacks that arrive later
 * are ignored.
 */
package ad.cache

import android.content.Context
import android.view.ViewGroup
import ad.base.AdInstance
import ad.placement.loader.AdLoader
import app.ads.config.DebugChecker
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdError

/** Loads the ads of one placement through an [AdLoader]. */
abstract class PlacementLoader(val placement: String) {
    interface LoadListener {
        fun onAdsLoaded(loader: PlacementLoader, ads: List<AdInstance>)
        fun onAdsFailed(loader: PlacementLoader, error: OhAdError?)
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("")
    }

    private var loadClient: AdLoader? = null
    private var ohAdLoadListener: LoadListener? = null
    private var hasLoaded: Boolean = false
    private var isCanceled: Boolean = false

    /**
     * Start loading process.
     */
    fun internalLoad(count: Int, context: Context, container: ViewGroup?, listener: LoadListener) {
        // Each instance loads at most once. A second call, even after cancel, returns without
        // loading or replacing the listener.
        if (hasLoaded) return
        hasLoaded = true
        this.ohAdLoadListener = listener
        loadClient = object : AdLoader(placement, count, context, container) {
            override fun onAdsReady(ads: List<AdInstance>) {
                DebugChecker.tag(TAG) {
                    "${StringDecoder.decode("")}$this${StringDecoder.decode("")}$ads${StringDecoder.decode("")}${ads.size}"
                }
                handleAdLoadReceived(ads)
            }

            override fun onAdFailed(e: OhAdError?) {
                DebugChecker.tag(TAG) {
                    "${StringDecoder.decode("")}$placement${StringDecoder.decode("")}$e"
                }
                handleAdLoadFinished(e)
            }
        }
        loadClient?.load()
    }

    fun cancel() {
        isCanceled = true
        ohAdLoadListener = null
        loadClient?.cancel()
    }

    private fun handleAdLoadReceived(ads: List<AdInstance>) {
        // Success does not cancel, so each further onAdsReady callback would also reach the
        // listener.
        if (isCanceled) return
        ohAdLoadListener?.onAdsLoaded(this, ads)
    }

    /**
     * A failure ends the load: the listener hears it unless the load was already canceled, then
     * cancel drops the listener and stops the client.
     */
    private fun handleAdLoadFinished(e: OhAdError?) {
        if (!isCanceled) ohAdLoadListener?.onAdsFailed(this, e)
        cancel()
    }
}
