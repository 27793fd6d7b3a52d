/*
 * Exposes an interstitial loader in this process to a caller in another process. Both cancel and
 * load are moved onto the main thread. Load results go back through the caller's
 * RemoteAdFinishListener: a finish error is wrapped in OhRemoteAdError, and the first received ad
 * is wrapped in OhRemoteInterstitialAdService.
 */
package com.oh.ad.core.remoteinterstitial

import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhInterstitialAd
import com.oh.ad.core.interstitialad.OhInterstitialAdLoader

import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.ads.config.MainThread2.runOnMainThread
import app.text.StringDecoder

import remote.interstitial.ipc.RemoteAdFinishListener
import remote.interstitial.ipc.RemoteAdLoader

// Binder that lets another process drive an interstitial loader living in this process.
class InterstitialAdLoaderStub(private val hostLoader: OhInterstitialAdLoader) :
	RemoteAdLoader.LoaderStub() {
	override fun cancel() {
		runOnMainThread {
			hostLoader.cancel()
		}
	}

	override fun load(loadListener: RemoteAdFinishListener?) {
		DebugChecker.apply {
			logBeta(StringDecoder.decodeString(""))
			logBeta(StringDecoder.decodeString(""))
		}
		// With no listener the results would have nowhere to go, so no load is started.
		if (loadListener == null) return
		runOnMainThread {
			// Asks the host loader for a single ad, using the SDK's application context.
			hostLoader.load(
				1,
				AdSdkManager.instance.context,
				object : OhInterstitialAdLoader.InterstitialAdLoadListener {
					override fun onAdFinished(
						loader: OhInterstitialAdLoader,
						error: OhAdError?
					) {
						DebugChecker.apply {
							logBeta(StringDecoder.decodeString(""))
							logBeta(StringDecoder.decodeString("") + error)
						}
						// runCatching stops an exception from the call back into the other process
						// from escaping onto the main thread.
						runCatching {
							// A null error is forwarded as null. A non-null error is wrapped in
							// OhRemoteAdError.
							loadListener.onAdFinished(
								error?.let {
									OhRemoteAdError(it)
								}
							)
						}
					}

					override fun onAdReceived(
						loader: OhInterstitialAdLoader,
						ads: List<OhInterstitialAd>
					) {
						DebugChecker.apply {
							logBeta(StringDecoder.decodeString(""))
							logBeta(StringDecoder.decodeString(""))
						}
						// Only the first ad is sent. An empty list sends nothing, so the caller
						// learns the outcome only from onAdFinished.
						if (ads.isEmpty()) return
						runCatching {
							loadListener.setInterstitial(
								OhRemoteInterstitialAdService(ads[0], loadListener.asBinder())
							)
						}
					}
				}
			)
		}
	}
}
