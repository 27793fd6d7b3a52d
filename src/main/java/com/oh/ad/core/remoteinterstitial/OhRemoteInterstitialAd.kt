/*
 * Wraps a RemoteInterstitial binder interface so that remote failures reach callers as listener
 * callbacks instead of exceptions. Every remote call is guarded by runCatching. A failed show or
 * callback registration reports CODE_REMOTE_ERROR through the current listener. Remote events are
 * re-posted to the main thread and dropped once release has run. After release, show reports
 * CODE_SHOW_RELEASED_AD and setInterstitialAdListener is ignored.
 */
package com.oh.ad.core.remoteinterstitial

import remote.interstitial.ipc.RemoteAdCallback
import remote.interstitial.ipc.RemoteInterstitial
import app.ads.config.MainThread2
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd

class OhRemoteInterstitialAd(
    private val remote: RemoteInterstitial
) {
    // 是否有设置过回调监听器
    private var hasListenerSet = false

    // 是否已经调用过 release 函数
    private var hasReleased = false

    /**
     * The registered remote callback reads this field at delivery time, so replacing it redirects
     * later events without registering again.
     */
    private var interstitialAdListener : OhInterstitialAd.OhInterstitialAdListener? = null

    /**
     * Any exception from the remote call, such as a dead remote process, makes this report true.
     */
    val isExpired
        get() = runCatching {
            remote.isExpired()
        }.getOrDefault(true)

    fun show() {
        if (hasReleased) {
            // 被释放后，上层可能已经拿到状态错误的 RemoteInterstitialAd 对象
            interstitialAdListener?.onAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_SHOW_RELEASED_AD))
            return
        }

        // On failure the wrapper releases itself, so a later show reports a released ad instead of
        // calling the remote again.
        runCatching {
            remote.show()
        }.onFailure {
            interstitialAdListener?.onAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_REMOTE_ERROR))
            release()
        }
    }


    fun release() {
        // The flag is set first so callbacks already queued on the main thread see it and return
        // without notifying.
        hasReleased = true
        interstitialAdListener = null

        // Separate runCatching blocks let remote.release still run when clearing the callback
        // throws.
        runCatching {
            remote.setCallback(null)
        }

        runCatching {
            remote.release()
        }
    }

    fun setInterstitialAdListener(adListener: OhInterstitialAd.OhInterstitialAdListener?) {
        if (hasReleased) return

        interstitialAdListener = adListener
        // The remote callback is registered only once; later calls only swap the listener it
        // reads.
        if (hasListenerSet) return

        hasListenerSet = true

        runCatching {
            remote.setCallback(object : RemoteAdCallback.CallbackStub() {
                override fun onAdFailed(error: OhRemoteAdError?) {
                    // The callback may arrive off the main thread, so it is re-posted there and
                    // hasReleased is checked again, because release may run between posting and
                    // delivery.
                    MainThread2.runOnMainThread {
                        if (hasReleased) return@runOnMainThread

                        // A null error falls back to CODE_REMOTE_ERROR.
                        interstitialAdListener?.onAdDisplayFailed(OhAdError.fromCode(error?.code ?: OhAdError.CODE_REMOTE_ERROR))

                    }
                }

                override fun onAdDisplayed() {
                    MainThread2.runOnMainThread {
                        if (hasReleased) return@runOnMainThread

                        interstitialAdListener?.onAdDisplayed()

                    }
                }

                override fun onAdClicked() {
                    MainThread2.runOnMainThread {
                        if (hasReleased) return@runOnMainThread

                        interstitialAdListener?.onAdClicked()

                    }
                }

                override fun onAdClosed() {
                    MainThread2.runOnMainThread {
                        if (hasReleased) return@runOnMainThread

                        interstitialAdListener?.onAdClosed()
                    }
                }

            })
        }.onFailure {
            // Registration is not retried by later calls, because hasListenerSet is already true.
            interstitialAdListener?.onAdDisplayFailed(OhAdError.fromCode(OhAdError.CODE_REMOTE_ERROR))
        }
    }
}
