/*
 * Wraps a local interstitial in a binder stub that another process drives. show and release hop to
 * the main thread, and setCallback turns the local listener's events into calls on the remote
 * callback.
 */
package com.oh.ad.core.remoteinterstitial

import android.os.IBinder
import ads.config.sdk.AdSdkManager
import app.ads.config.MainThread2.runOnMainThread
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd
import remote.interstitial.ipc.RemoteAdCallback
import remote.interstitial.ipc.RemoteInterstitial

/**
 * The ad process's side of a remote interstitial: shows the local ad when the other process asks and reports its
 * events back; the ad is released when that process goes away.
 */
class OhRemoteInterstitialAdService(private val ad: OhInterstitialAd, client: IBinder) :
    RemoteInterstitial.InterstitialStub() {

    init {
        // linkToDeath throws when the client is already dead; runCatching swallows that, and then
        // no release is scheduled.
        runCatching { client.linkToDeath({ release() }, 0) }
    }

    override fun isExpired(): Boolean = ad.isExpired

    override fun show() = runOnMainThread { ad.show(AdSdkManager.activity) }

    override fun setCallback(callback: RemoteAdCallback?) {
        // A null callback clears the listener. Each forwarded call is wrapped in runCatching
        // because the far process may be gone.
        ad.interstitialAdListener = callback?.let { remote ->
            object : OhInterstitialAd.OhInterstitialAdListener {
                override fun onAdDisplayed() {
                    runCatching { remote.onAdDisplayed() }
                }

                override fun onAdDisplayFailed(error: OhAdError?) {
                    // A null error is passed on as null; any other error is wrapped in
                    // OhRemoteAdError.
                    runCatching { remote.onAdFailed(error?.let { OhRemoteAdError(it) }) }
                }

                override fun onAdClicked() {
                    runCatching { remote.onAdClicked() }
                }

                override fun onAdClosed() {
                    runCatching { remote.onAdClosed() }
                }
            }
        }
    }

    override fun release() = runOnMainThread { ad.release() }
}
