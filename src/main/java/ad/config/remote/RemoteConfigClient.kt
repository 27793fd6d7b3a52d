/*
 * Sends signed POST requests to an ad configuration service with OkHttp and turns the replies into
 * a callback. postDeviceRequest and postConfigRequest fill the URL templates with the app key (and
 * secret), add a body digest from digestHex and the app key as headers, and enqueue the call
 * asynchronously. Their callbacks hand a reply to handleResponse, which stores the returned unique
 * id in MmkvStore and DeviceIdentity, then delivers the result code, template and a combined flag
 * on the main thread. postReport sends ad event data the same way, but its reply is only read and
 * dropped. Network or parsing failures reach the callback as three nulls.
 */
package ad.config.remote

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import app.ads.config.JsonMaps
import app.ads.settings.DeviceIdentity
import app.client.ClientInfo
import activity.BaseApplication
import app.prefs.MmkvStore
import app.text.StringDecoder
import com.oh.ad.core.config.OhAdConfig
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Handles the low-level HTTP calls for the ad configuration service.
 */
object RemoteConfigClient {

    @JvmField
    val defaultTemplate: String = StringDecoder.decodeString("")
    /**
     * Token in each URL template that is replaced by the app key.
     */
    @JvmField
    val placeholderKey: String = StringDecoder.decodeString("")
    /**
     * Token replaced by the secret; shortUrlTemplate never gets this substitution.
     */
    @JvmField
    val placeholderValue: String = StringDecoder.decodeString("")

    init {
        StringDecoder.decodeString("")
    }

    @JvmField
    val shortUrlTemplate: String = StringDecoder.decodeString("")
    @JvmField
    val fullUrlTemplate: String = StringDecoder.decodeString("")
    @JvmField
    val reportUrlTemplate: String = StringDecoder.decodeString("")

    /**
     * Builds a fresh OkHttpClient per call and posts the body unchanged; the reply goes through
     * ReportResponseCallback, so it is parsed by handleResponse like a config reply.
     */
    fun postDeviceRequest(appKey: String, body: String, callback: (Int?, String?, Boolean?) -> Unit) {
        StringDecoder.decodeString("") + body
        val client = OkHttpClient()
        val url = shortUrlTemplate.replace(placeholderKey, appKey)
        StringDecoder.decodeString("") + url
        StringDecoder.decodeString("") + body
        val mediaType = StringDecoder.decodeString("").toMediaTypeOrNull()
        // The digest header is computed over the exact body string that is sent, so the body must
        // not be changed after this point.
        val request = Request.Builder()
            .header(StringDecoder.decodeString(""), digestHex(body))
            .header(StringDecoder.decodeString(""), appKey)
            .header(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            .url(url)
            .post(body.toRequestBody(mediaType))
            .build()
        client.newCall(request).enqueue(ReportResponseCallback(callback))
    }

    /**
     * Differs from postDeviceRequest only in the URL, which also carries the secret, and in the
     * callback class.
     */
    fun postConfigRequest(appKey: String, secret: String, body: String, callback: (Int?, String?, Boolean?) -> Unit) {
        StringDecoder.decodeString("") + body
        val client = OkHttpClient()
        val url = fullUrlTemplate.replace(placeholderKey, appKey).replace(placeholderValue, secret)
        StringDecoder.decodeString("") + url
        StringDecoder.decodeString("") + body
        val mediaType = StringDecoder.decodeString("").toMediaTypeOrNull()
        val request = Request.Builder()
            .header(StringDecoder.decodeString(""), digestHex(body))
            .header(StringDecoder.decodeString(""), appKey)
            .header(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            .url(url)
            .post(body.toRequestBody(mediaType))
            .build()
        client.newCall(request).enqueue(ConfigResponseCallback(callback))
    }

    /**
     * Reply is never returned to the caller; LoggingCallback only reads it.
     */
    fun postReport(
        appKey: String,
        secret: String,
        id: String,
        data: AdRequestParams
    ) {
        StringDecoder.decodeString("")
        val client = OkHttpClient()
        val payload = JSONObject().apply {
            put(StringDecoder.decodeString(""), id)
            put(StringDecoder.decodeString(""), JSONObject().apply {
                put(StringDecoder.decodeString(""), StringDecoder.decodeString("") + ClientInfo.get())
            })
            put(StringDecoder.decodeString(""), JSONObject().apply {
                val versionKey = StringDecoder.decodeString("")
                val packageName: String? = BaseApplication.getContext().packageName
                // Falls back to an empty string when the package name is null or blank, the
                // package is not found, or getPackageInfo returns null.
                val versionName: String? =
                    if (packageName != null && !packageName.all { Character.isWhitespace(it) }) {
                        try {
                            val packageInfo = BaseApplication.getContext().packageManager.getPackageInfo(packageName, 0)
                            if (packageInfo != null) packageInfo.versionName else ""
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            ""
                        }
                    } else {
                        ""
                    }
                // If the platform reports a null versionName, org.json's put removes the key
                // instead of storing a value.
                put(versionKey, versionName)
            })
            put(StringDecoder.decodeString(""), JSONObject().apply {
                put(StringDecoder.decodeString(""), data.platformId)
                put(StringDecoder.decodeString(""), data.adnName)
                put(StringDecoder.decodeString(""), data.network)
                put(StringDecoder.decodeString(""), data.placementId)
                put(StringDecoder.decodeString(""), data.revenue)
                put(StringDecoder.decodeString(""), data.imageUrl)
                put(StringDecoder.decodeString(""), data.clickUrl)
                put(StringDecoder.decodeString(""), data.vendorName)
            })
        }
        val bodyContent = payload.toString()
        val url = reportUrlTemplate
            .replace(placeholderKey, appKey)
            .replace(placeholderValue, secret)
        StringDecoder.decodeString("") + url
        StringDecoder.decodeString("") + bodyContent
        val mediaType = StringDecoder.decodeString("").toMediaTypeOrNull()
        val request = Request.Builder()
            .header(StringDecoder.decodeString(""), digestHex(bodyContent))
            .header(StringDecoder.decodeString(""), appKey)
            .header(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            .url(url)
            .post(bodyContent.toRequestBody(mediaType))
            .build()
        client.newCall(request).enqueue(LoggingCallback())
    }

    fun handleResponse(response: Response, callback: (Int?, String?, Boolean?) -> Unit) {
        try {
            // string() reads the whole body in one go; a null body skips to the three-null
            // callback below.
            val content = response.body?.string()
            StringDecoder.decodeString("") + content
            if (content != null) {
                val jsonObject = JSONObject(content)
                // A missing code or data field makes getInt or getJSONObject throw, which the
                // catch turns into the failure callback.
                val code = jsonObject.getInt(StringDecoder.decodeString(""))
                if (code == 0) {
                    val dataObject = jsonObject.getJSONObject(StringDecoder.decodeString(""))
                    val uniqueId = dataObject.getString(StringDecoder.decodeString(""))
                    // The id is persisted and cached before the result is posted, so later readers
                    // of DeviceIdentity see it even if the callback does nothing.
                    MmkvStore.of(DeviceIdentity.prefsName)
                        .putString(DeviceIdentity.uniqueIdKey, uniqueId)
                    DeviceIdentity.cachedUniqueId = uniqueId
                    val resultCode = dataObject.getInt(StringDecoder.decodeString(""))
                    val template = dataObject.getString(StringDecoder.decodeString(""))
                    val firstFlag = dataObject.optBoolean(StringDecoder.decodeString(""), false)
                    val secondFlag = dataObject.optBoolean(StringDecoder.decodeString(""), false)
                    val thirdFlag = dataObject.optBoolean(StringDecoder.decodeString(""), false)
                    // Unlike the other three flags, a missing fourth field defaults to true. A
                    // reply with none of the four fields therefore gives flagged = false, and one
                    // with only the fourth set to false gives true.
                    val fourthFlag = dataObject.optBoolean(StringDecoder.decodeString(""), true)
                    // Set when any of the first three flags is on or the fourth is off
                    val flagged =
                        firstFlag || secondFlag || thirdFlag || !fourthFlag
                    // Only the success path switches to the main looper; the failure callback
                    // below runs directly on OkHttp's callback thread.
                    Handler(Looper.getMainLooper()).post {
                        deliverOnMainThread(callback, resultCode, template, flagged)
                    }
                    // Returning here keeps the failure callback below from also firing.
                    return
                }
            }
        } catch (throwable: Throwable) {
            // Catches every Throwable, including JSON and storage errors, so the callback still
            // fires once with nulls.
            StringDecoder.decodeString("") + throwable
        }
        callback(null, null, null)
    }

    /**
     * Runs on the main thread only because handleResponse posts it there.
     */
    fun deliverOnMainThread(
        callback: (Int?, String?, Boolean?) -> Unit,
        resultCode: Int,
        template: String?,
        flagged: Boolean
    ) {
        callback(resultCode, template, flagged)
    }

    /**
     * Upper-case hex digest of the input with the configured salt appended.
     */
    fun digestHex(input: String): String {
        // A null salt from the config lookup is treated as no salt on the next step.
        val salt = JsonMaps.getString(
            OhAdConfig.optMap(
                null,
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            ),
            "",
            StringDecoder.decodeString("")
        )
        val data = input + (salt ?: "")
        // String.toByteArray() encodes with UTF-8 by default in Kotlin, so the digest is over
        // UTF-8 bytes.
        val digest = MessageDigest.getInstance(StringDecoder.decodeString(""))
            .digest(data.toByteArray())
        val builder = StringBuilder()
        for (byte in digest) {
            // Masking turns signed bytes into 0..255: a byte of -1 becomes 255 and then "ff".
            val hex = Integer.toHexString(0xFF and byte.toInt())
            if (hex.length == 1) {
                builder.append("").append(hex)
            } else {
                builder.append(hex)
            }
        }
        // Locale.ROOT keeps "ff" becoming "FF" on every device locale.
        return builder.toString().uppercase(Locale.ROOT)
    }

    /**
     * Bridges OkHttp to the caller's three-argument callback for config requests.
     */
    class ConfigResponseCallback(
        val callback: (Int?, String?, Boolean?) -> Unit
    ) : Callback {
        /**
         * Ensures the caller's callback fires at most once per instance, even if both onFailure
         * and onResponse run.
         */
        var responded = false

        override fun onFailure(call: Call, e: IOException) {
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + e
            if (!responded) {
                responded = true
                callback(null, null, null)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            if (!responded) {
                responded = true
                handleResponse(response, callback)
            }
        }
    }

    /**
     * Behaves the same as ConfigResponseCallback; postDeviceRequest uses it.
     */
    class ReportResponseCallback(
        val callback: (Int?, String?, Boolean?) -> Unit
    ) : Callback {
        var responded = false

        override fun onFailure(call: Call, e: IOException) {
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + e
            if (!responded) {
                responded = true
                callback(null, null, null)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            if (!responded) {
                responded = true
                handleResponse(response, callback)
            }
        }
    }

    /**
     * Used only by postReport; neither outcome reaches any caller.
     */
    class LoggingCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + e
        }

        override fun onResponse(call: Call, response: Response) {
            StringDecoder.decodeString("")
            // Reading the body consumes it; the text is combined with a decoded string and then
            // dropped.
            StringDecoder.decodeString("") + response.body?.string()
        }
    }
}
