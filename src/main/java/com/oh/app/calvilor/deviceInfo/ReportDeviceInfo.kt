/*
 * Registers the device with a remote endpoint once, then keeps that record matched to the current
 * region code and push client id. When no report id is stored, the code POSTs a new record.
 * Otherwise it reads the cached record and PUTs it only when a compared field differs. Both paths
 * run on the IO dispatcher, and they count a response as a success only when its status field is
 * zero. A success writes the returned record back to local storage for the next call to compare
 * against.
 */
package com.oh.app.calvilor.deviceInfo

import android.text.TextUtils
import app.prefs.MmkvStore
import app.text.StringDecoder.decodeString
import app.support.AppUtils
import app.weather.push.WeatherHelper
import activity.BaseApplication
import config.ConfigReader
import app.network.http.HttpRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.UUID

object ReportDeviceInfo {

    /**
     * Store that holds only the report id, which decides whether a call takes the create path or
     * the update path.
     */
    private val cacheName = decodeString("261B07272A0D0C01372C08052208272E03")
    private val cacheKey = decodeString("2F330A122F01380A22210C1800")

    fun reportDeviceInfo(regionCode: String) {
        val mmkvHelper = MmkvStore.getInstance(cacheName)
        // getString defaults to an empty string, so a missing key and an empty stored id both
        // count as not yet reported.
        val reprotId = mmkvHelper.getString(cacheKey, "")
        if (!TextUtils.isEmpty(reprotId)) {
            // Already reported: update the stored record when region or client id changed
            CoroutineScope(Dispatchers.IO).launch {
                val start = System.currentTimeMillis()
                // This store is separate from the one named by cacheName and holds the full record
                // JSON returned by the server. This local hides the outer mmkvHelper, so the write
                // in the PUT callback goes here.
                val mmkvHelper = MmkvStore.getInstance(decodeString("3F216D1334204E33212D17"))
                val wifi = mmkvHelper.getString(decodeString("2C161A10010F520B253513273D1036143136"), "")
                // If a report id exists but no record was cached, nothing is sent.
                if (!TextUtils.isEmpty(wifi)) {
                    try {
                        var jsonObject = JSONObject(wifi!!)
                        // Example: a stored value "CN" against regionCode "US" sends a PUT. When
                        // both values match the current ones, the call ends without any network
                        // request.
                        if (jsonObject.optString(decodeString("2C2633"), "") != regionCode ||
                            jsonObject.optString(decodeString("252C15382C093C")) != getClientId()) {
                            val baseUrl =
                                decodeString("210508183800263E03013C2D042B1C253B454B2F080D033846045D0013131C334A44381D013E101E133021414E302B5C1C14101A325D250615021A270441041D2D3E0D155F09281B0022314B37363322263203032D380B46113224022B30043E15013E153E13025F042E1E2462072D261703443C3D062E3109200D493A1A3F1B2B0A2C400D0B03023E42341D051B343B3E4B20470F010D613738072C02163E3C4B340340124A3B120D1C3B245B230C413840052A12004800")
                            jsonObject.put(decodeString("2C2633"), regionCode)
                            jsonObject.put(decodeString("252C15382C093C"), getClientId())
                            // getString throws if the record has no id field, and the outer catch
                            // absorbs that, so no request is made.
                            val repotID = jsonObject.getString(decodeString("2F2428382E15"))
                            // The update URL is the same base as the create POST, with the stored
                            // id appended.
                            val url = baseUrl + repotID
                            HttpRequester().put(url, jsonObject.toString()) {
                                try {
                                    jsonObject = JSONObject(it)
                                    // optInt defaults to -1, so a response without the status
                                    // field counts as a failure and the cached record is left
                                    // unchanged.
                                    if (jsonObject.optInt(decodeString("323C2A01333E16"), -1) == 0) {
                                        val data = jsonObject.getJSONObject(decodeString("35273A"))
                                        mmkvHelper.putString(
                                            decodeString("2C161A10010F520B253513273D1036143136"),
                                            data.toString()
                                        )
                                    }
                                } catch (error: Throwable) {
                                }
                            }
                        }
                    } catch (error: Throwable) {
                    }
                }
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val start = System.currentTimeMillis()

                // A new random UUID is hashed on each run of this path, so a retry after a failure
                // sends a different value.
                val uuId = UUID.randomUUID().toString()
                var uuidDigest = ""
                // If getting the digest fails, the exception is swallowed and an empty string is
                // sent in its place.
                try {
                    val messageDigest = MessageDigest.getInstance(decodeString("004E30"))
                    val digest = messageDigest.digest(uuId.toByteArray(StandardCharsets.UTF_8))
                    uuidDigest = AppUtils.toHexString(digest)
                } catch (error: Throwable) {
                }
                // Nothing can be reported without a push client id
                if (TextUtils.isEmpty(getClientId())) {
                    return@launch
                }
                try {
                    var jsonObject = JSONObject()
                    val appid =
                        ConfigReader.getString(
                            "",
                            decodeString("3F216D1334203909350D0127364B323B040131260D4802263C0844132F2B063C2D"),
                            decodeString("1B4777777130331C5D26313A595F352B310F166462")
                        )
                    jsonObject.put(decodeString("2F522B0C250C514B191A1B"), appid)
                    jsonObject.put(decodeString("2E0D20082E1D47"), uuidDigest)
                    jsonObject.put(decodeString("2A5F2E200615015E1926"), getClientId())
                    jsonObject.put(decodeString("2C2633"), regionCode)
                    val url =
                        decodeString("210508183800263E03013C2D042B1C253B454B2F080D033846045D0013131C334A44381D013E101E133021414E302B5C1C14101A325D250615021A270441041D2D3E0D155F09281B0022314B37363322263203032D380B46113224022B30043E15013E153E13025F042E1E2462072D261703443C3D062E3109200D493A1A3F1B2B0A2C400D0B03023E42341D051B343B3E4B20470F010D613738072C02163E3C4B340340124A3B120D1C3B245B230C413840052A12004800")
                    // Failures in the request or in parsing the response are swallowed. Because
                    // cacheKey then stays empty, the next call to reportDeviceInfo posts again.
                    HttpRequester().post(url, jsonObject.toString()) {
                        try {
                            jsonObject = JSONObject(it)
                            if (jsonObject.optInt(decodeString("323C2A01333E16"), -1) == 0) {
                                val data = jsonObject.getJSONObject(decodeString("35273A"))
                                // The full record goes to the same store that the update path
                                // reads, so later calls compare against it.
                                MmkvStore.getInstance(decodeString("3F216D1334204E33212D17")).putString(
                                    decodeString("2C161A10010F520B253513273D1036143136"),
                                    data.toString()
                                )
                                // Once this id is stored, later calls skip the create path and
                                // take the update path.
                                mmkvHelper.putString(cacheKey, data.getString(decodeString("2F2428382E15")))
                            }
                        } catch (error: Throwable) {
                        }
                    }
                } catch (error: Throwable) {
                }
            }
        }
    }

    private fun getClientId(): String {
        return WeatherHelper.getClientId(BaseApplication.getContext())
    }
}
