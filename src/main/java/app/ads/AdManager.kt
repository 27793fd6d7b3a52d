/*
 * Reports a shown ad to the ad service. requestAd reads the app key and secret from the ad
 * config's map, then posts them through RemoteConfigClient.postReport together with the device's
 * id at the ad service.
 */
package app.ads

import ad.config.remote.AdRequestParams
import ad.config.remote.RemoteConfigClient
import app.ads.config.JsonMaps
import app.ads.settings.DeviceIdentity
import app.text.StringDecoder
import com.oh.ad.core.config.OhAdConfig

/** Reports each shown ad to the ad service, with the app key and secret of the ad config. */
object AdManager {

    fun requestAd(params: AdRequestParams) {
        val optMap = OhAdConfig.optMap(
            null,
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        val appKey = JsonMaps.getString(optMap, "", StringDecoder.decodeString("")) ?: ""
        val secret = JsonMaps.getString(optMap, "", StringDecoder.decodeString("")) ?: ""
        // A missing key or secret reads as empty, and then nothing is sent.
        if (appKey.isNotEmpty() && secret.isNotEmpty()) {
            RemoteConfigClient.postReport(appKey, secret, DeviceIdentity.getUniqueId(), params)
        }
    }
}
