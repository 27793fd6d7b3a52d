/*
 * Wraps a RemoteAdLoader binder so a caller can start a remote interstitial load and get results
 * on the main thread through OhRemoteInterstitialAdLoaderListener. load registers a finish
 * listener with the remote side. Each delivered RemoteInterstitial is wrapped in
 * OhRemoteInterstitialAd and passed on, and the finish event carries an optional error. cancel is
 * one-way: once hasCancel is set, load does nothing and pending deliveries are dropped.
 */
package com.oh.ad.core.remoteinterstitial

import remote.interstitial.ipc.RemoteAdFinishListener
import remote.interstitial.ipc.RemoteAdLoader
import remote.interstitial.ipc.RemoteInterstitial
import app.ads.config.MainThread2
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdError

class OhRemoteInterstitialAdLoader(private val remote: RemoteAdLoader)
{
    companion object {
        private val TAG = StringDecoder.decodeString("")
    }

    private var hasCancel = false

    fun cancel() {
        StringDecoder.decodeString("")
        // Repeated cancels return early, so remote.cancel runs at most once per loader.
        if (hasCancel) return
        hasCancel = true

        runCatching {
            remote.cancel()
        }
    }

    fun load(listener: OhRemoteInterstitialAdLoaderListener) {
        StringDecoder.decodeString("")
        if (hasCancel) return

        runCatching {
            remote.load(object : RemoteAdFinishListener.FinishListenerStub() {
                override fun onAdFinished(error: OhRemoteAdError?) {
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("")
                    MainThread2.runOnMainThread {
                        if (hasCancel) return@runOnMainThread
                        listener.onAdFinished(error)
                    }
                }

                override fun setInterstitial(ad: RemoteInterstitial) {
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("")
                    MainThread2.runOnMainThread {
                        // An ad that arrives after cancel has no receiver, so it is released on
                        // the remote side rather than left open.
                        if (hasCancel) {
                            runCatching {
                                ad.release()
                            }
                            return@runOnMainThread
                        }
                        val adCache = OhRemoteInterstitialAd(ad)
                        listener.onAdReceived(adCache)
                    }
                }
            })
        }.onFailure {
            StringDecoder.decodeString("")
            // A failed load call is reported as CODE_REMOTE_ERROR on the caller's own thread, and
            // the loader then cancels itself, so later load calls do nothing.
            listener.onAdFinished(OhRemoteAdError(
                OhAdError.fromCode(OhAdError.CODE_REMOTE_ERROR)))
            cancel()
        }
    }


    /**
     * Remote events reach these methods on the main thread; only the failed-load path calls
     * onAdFinished directly.
     */
    interface OhRemoteInterstitialAdLoaderListener {
        fun onAdReceived(intersititialAd: OhRemoteInterstitialAd)
        fun onAdFinished(error: OhRemoteAdError?)
    }

}
