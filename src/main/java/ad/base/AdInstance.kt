/*
 * Schedules an expiry for each loaded ad on one shared work handler. When the timer fires, it hops
 * to the main handler, marks the ad expired and notifies the registered callback unless the ad was
 * released. release works only once: it cancels the timer, drops the callback and calls
 * releaseImpl.
 */
package ad.base

import ads.config.sdk.AdSdkManager
import android.os.Handler
import app.text.StringDecoder

/**
 * Loaded ad with an expiry timer, release handling and an
 * expired-notification callback.
 */
abstract class AdInstance(
    val vendorConfig: VendorConfig,
    startExpireTimer: Boolean = true,
) {
    private var hasReleased = false
    var isExpired = false
        private set
    private var adExpiredAction: ((AdInstance) -> Unit)? = null

    /**
     * The timer fires on the work handler's looper, but the flag and the callback run on the main
     * handler.
     */
    private var runnable = Runnable {
        AdSdkManager.mainHandler.post {
            TAG + StringDecoder.decodeString("") + hasReleased
            isExpired = true
            // This covers a release that happens after the timer has already posted to the main
            // handler.
            if (!hasReleased) {
                adExpiredAction?.invoke(this)
            }
        }
    }

    init {
        if (startExpireTimer) {
            var expireTime = vendorConfig.expireSeconds
            // A zero or negative value falls back to 1800 seconds, a delay of 1,800,000 ms.
            if (expireTime <= 0) {
                expireTime = 1800
            }
            TAG + StringDecoder.decodeString("") + expireTime
            workHandler.postDelayed(runnable, expireTime * 1000L)
        }
    }

    fun release() {
        TAG + StringDecoder.decodeString("")
        // Later calls return here, so releaseImpl runs at most once.
        if (hasReleased) {
            return
        }
        hasReleased = true
        workHandler.removeCallbacks(runnable)
        adExpiredAction = null
        releaseImpl()
    }

    abstract fun releaseImpl()

    /**
     * Once the ad is released, any new action is ignored, so it is never invoked.
     */
    fun setAdExpiredAction(action: (AdInstance) -> Unit) {
        if (hasReleased) {
            return
        }
        adExpiredAction = action
    }

    companion object {
        private val TAG = StringDecoder.decodeString("")
        private val workHandler = Handler(AdSdkManager.looper)
    }
}
