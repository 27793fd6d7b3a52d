/*
 * Switches the ad library on or off from a boolean read through ConfigReader, then activates
 * splash, express and interstitial placements for one decoded activity name. activate can run many
 * times: from start, from any broadcast carrying actionKey, and once more ten seconds after the
 * first run. Each run reads the setting again and activates the placements again. Only the first
 * run registers the receiver and posts the delayed retry, guarded by receiverRegistered.
 */
package app.ads2

import activity.BaseApplication
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import app.text.StringDecoder
import com.oh.ad.core.OhAds
import com.oh.ad.core.expressad.OhExpressAdManager
import com.oh.ad.core.interstitialad.OhInterstitialAdManager
import com.oh.ad.core.splashad.OhSplashAdManager
import config.ConfigReader

object AdsInitializer {

    val actionKey = StringDecoder.decodeString("")

    var adsActive = false
    var receiverRegistered = false

    fun start() {
        activate()
    }

    fun activate() {
        adsActive = ConfigReader.getBoolean(
            true,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )

        // The switch is set before any placement is activated, on every run.
        OhAds.setActive(adsActive)
        val activity = StringDecoder.decodeString("")

        OhSplashAdManager.activePlacementInProcess(
            activity,
            StringDecoder.decodeString("")
        )
        OhExpressAdManager.activePlacementInProcess(
            activity,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        OhInterstitialAdManager.activePlacementInProcess(
            activity,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )

        // Register the re-activation receiver and the delayed retry only once
        if (!receiverRegistered) {
            receiverRegistered = true
            val app = BaseApplication.getContext()

            val filter = IntentFilter().apply {
                addAction(actionKey)
            }
            app.registerReceiver(ActivationReceiver(), filter)
            // Handler() binds to the looper of the calling thread, so the first activate must run
            // on a thread that has one; after 10000 ms the retry calls start, which runs activate
            // once more.
            Handler().postDelayed(
                { start() },
                10000
            )
        }

    }

    class ActivationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs the whole activation again; registration is skipped because receiverRegistered
            // is already true.
            activate()
        }
    }
}
