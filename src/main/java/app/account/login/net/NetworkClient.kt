/*
 * Sends signed HTTP requests through OkHttp and hands the response text back on the main thread.
 * post and put build a request signed by RequestSigner from the shared LoginConfig options and add
 * optional token headers. They then pass it to enqueue, which records the in-flight Call in call.
 * While call is non-null, further post or put calls return at once, and their callback never runs;
 * both OkHttp callbacks clear the field before notifyFinished forwards the result.
 */
package app.account.login.net

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.text.StringDecoder
import app.account.login.LoginConfig
import com.oh.app.account.request.NotifyFinishedAction
import com.oh.app.account.user.UserSystemManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class NetworkClient {
    var call: Call? = null
        private set

    var busy = false

    fun post(url: String, body: String, callback: (String) -> Unit) {
        val client = call
        // Only one request runs at a time, and a request refused here is dropped rather than
        // queued.
        if (client != null) {
            return
        }
        run {
            val options = LoginConfig.options
            val secret = options.secret
            // The first header carries this signature and the second carries the raw secret from
            // the options.
            val signature = RequestSigner.sign(body, secret, options.appKey)
            val signedRequest =
                Request.Builder().post(body.toRequestBody()).url(url)
                    .header(StringDecoder.decodeString(""), signature)
                    .header(StringDecoder.decodeString(""), secret).build()
            val request = run {
                val extra = LoginConfig.options.extraParams
                // Empty extraParams, text that is not valid JSON, or a missing or empty value
                // under the decoded key all fall back to signedRequest unchanged.
                if (TextUtils.isEmpty(extra)) return@run signedRequest
                try {
                    val extraJson = JSONObject(extra)
                    val defaultValue = ""
                    val key = StringDecoder.decodeString("")
                    val token = extraJson.optString(key, defaultValue)
                    if (TextUtils.isEmpty(token)) return@run signedRequest
                    signedRequest.newBuilder()
                        .addHeader(StringDecoder.decodeString(""), token)
                        .build()
                } catch (e: Exception) {
                    return@run signedRequest
                }
            }
            // The session header is added only when getUserInfo() returns a user whose
            // sessionToken is non-empty.
            val authorizedRequest =
                if (TextUtils.isEmpty(UserSystemManager.getUserInfo()?.sessionToken))
                    request
                else request.newBuilder()
                    .addHeader(
                        StringDecoder.decodeString(""),
                        UserSystemManager.getUserInfo()!!.sessionToken,
                    )
                    .build()
            enqueue(authorizedRequest, callback)
        }
    }

    /**
     * Uses the same signing and session header as post but skips the extraParams header.
     */
    fun put(url: String, body: String, callback: (String) -> Unit) {
        val client = call
        if (client != null) {
            return
        }
        run {
            val options = LoginConfig.options
            val secret = options.secret
            val signature = RequestSigner.sign(body, secret, options.appKey)
            val signedRequest =
                Request.Builder().put(body.toRequestBody()).url(url)
                    .header(StringDecoder.decodeString(""), signature)
                    .header(StringDecoder.decodeString(""), secret).build()
            val request =
                if (TextUtils.isEmpty(UserSystemManager.getUserInfo()?.sessionToken))
                    signedRequest
                else signedRequest.newBuilder()
                    .addHeader(
                        StringDecoder.decodeString(""),
                        UserSystemManager.getUserInfo()!!.sessionToken,
                    )
                    .build()
            enqueue(request, callback)
        }
    }

    fun enqueue(request: Request, callback: (String) -> Unit) {
        val client = OkHttpClient()
        val call = client.newCall(request).also {
            // Storing the Call here is what makes post and put refuse new requests until one of
            // the callbacks below resets it to null.
            call = it
        }
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure delivers an empty string, which the callback cannot tell apart
                // from an empty response body.
                this@NetworkClient.call = null
                notifyFinished(this@NetworkClient, "", callback)
            }

            override fun onResponse(call: Call, response: Response) {
                this@NetworkClient.call = null
                // A null body and an exception while reading it both give an empty payload. A
                // non-2xx status still delivers whatever body text came back.
                val payload =
                    runCatching { response.body?.string() ?: "" }
                        .getOrElse { cause ->
                            StringDecoder.decodeString("")
                            StringDecoder.decodeString("") + cause
                            ""
                        }
                notifyFinished(this@NetworkClient, payload, callback)
            }
        })
    }

    companion object {

        val tag = StringDecoder.decodeString("")

        // Hands the result to the callback on the main thread.
        @JvmStatic
        fun notifyFinished(client: NetworkClient, result: String, callback: (String) -> Unit) {
            val task = NotifyFinishedAction(client, callback, result)
            // On the main thread the task runs at once, before this method returns; from OkHttp's
            // worker thread it is posted to a main-looper Handler and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.invoke()
            } else {
                Handler(Looper.getMainLooper()).post { task.invoke() }
            }
        }
    }
}
