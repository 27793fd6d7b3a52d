/*
 * A Timer calls run() on its own thread, so the attribution call is handed to the main thread
 * first.
 */
package app.ads.task

import ads.config.sdk.AdSdkManager
import app.ads.config.MainThread2
import com.oh.ad.arkengineadapter.core.ArkEngineManager
import java.util.TimerTask

/** Asks the ad service again for the device's attribution (InitAction runs it every ten minutes). */
class AdRefreshTask : TimerTask() {

    override fun run() {
        MainThread2.runOnMainThread { ArkEngineManager.attributeFromConfig(AdSdkManager.context) }
    }
}
