/*
 * Reruns SDK initialization for a fixed list of classes whenever config changes.
 */
package ads.config.sdk

import com.oh.ad.core.config.OhAdConfig

internal class ConfigChangeListener(@JvmField val classNames: Array<String>) :
    OhAdConfig.OhConfigChangedListener {

    override fun onConfigChanged() {
        // Passes the same array each time, so every class's init method can run repeatedly.
        AdSdkManager.initSdks(classNames);
    }
}
