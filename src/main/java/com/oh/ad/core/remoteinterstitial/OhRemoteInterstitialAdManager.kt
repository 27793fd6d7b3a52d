/*
 * Talks to the remote interstitial provider through ProviderCaller calls on
 * OhRemoteInterstitialAdProvider's authority, passing arguments in a Bundle. preload sends a
 * placement and a count and ignores the reply. createLoaderWithPlacement and fetch read a binder
 * from the returned Bundle and wrap it as a loader or as an ad.
 */
package com.oh.ad.core.remoteinterstitial

import remote.interstitial.ipc.RemoteAdLoader
import remote.interstitial.ipc.RemoteInterstitial
import android.os.Binder
import android.os.Bundle
import androidx.core.app.BundleCompat
import app.device.ProviderCaller
import app.text.StringDecoder

object OhRemoteInterstitialAdManager {

    private val TAG: String = StringDecoder.decodeString("")

    /**
     * 提前缓存广告
     */
    fun preload(
        placement: String,
        count: Int
    ) {
        StringDecoder.decodeString("")
        // The provider call's result is discarded, so preload gives the caller no sign of success
        // or failure.
        val bundle = Bundle()
        bundle.putInt(StringDecoder.decodeString(""), count)
        bundle.putString(StringDecoder.decodeString(""), placement)

        ProviderCaller.call(
            OhRemoteInterstitialAdProvider.authorityUri(),
            StringDecoder.decodeString(""),
            null,
            bundle
        )
    }


    fun createLoaderWithPlacement(
        placement: String
    ): OhRemoteInterstitialAdLoader? {
        StringDecoder.decodeString("")
        val bundle = Bundle()
        bundle.putString(StringDecoder.decodeString(""), placement)

        // A null reply Bundle or a missing binder makes this return null instead of a loader.
        return (ProviderCaller.call(
            OhRemoteInterstitialAdProvider.authorityUri(),
            StringDecoder.decodeString(""),
            null,
            bundle
        )
            ?.let { BundleCompat.getBinder(it, StringDecoder.decodeString("")) }
            ?.let { OhRemoteInterstitialAdLoader(RemoteAdLoader.LoaderStub.asInterface(it)) })
    }


    /**
     * 获取广告
     */
    fun fetch(placement: String): OhRemoteInterstitialAd? =
        StringDecoder.decodeString("").let {
            val bundle = Bundle()
            bundle.putString(StringDecoder.decodeString(""), placement)
            // A new Binder is sent with each fetch request alongside the placement.
            BundleCompat.putBinder(bundle, StringDecoder.decodeString(""), Binder())

            // A null reply or a missing binder makes fetch return null; otherwise the binder is
            // wrapped as a RemoteInterstitial.
            return@let (ProviderCaller.call(
                OhRemoteInterstitialAdProvider.authorityUri(),
                StringDecoder.decodeString(""),
                null,
                bundle,
            )
                ?.let { BundleCompat.getBinder(it, StringDecoder.decodeString("")) }
                ?.let { OhRemoteInterstitialAd(RemoteInterstitial.InterstitialStub.asInterface(it)) })

        }
}
