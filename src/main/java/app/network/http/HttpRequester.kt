/*
 * Sends signed GET, POST and PUT requests one at a time and hands the response body text to a
 * callback on the main thread. Each method returns at once while activeCall is set. Otherwise it
 * reads a nonce from ConfigReader, signs the body (an empty string for GET) with ApiClient.sign,
 * adds the token and nonce headers, and enqueues the request on a newly built client. Both enqueue
 * callbacks clear activeCall before reporting. Network failures and unreadable bodies are reported
 * as an empty string.
 */
package app.network.http

import android.os.Handler
import android.os.Looper
import app.text.StringDecoder
import config.ConfigReader
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpRequester {
    var isLoading: Boolean = false

    /**
     * A non-null value means a request is in flight. Any get, post or put made meanwhile is
     * dropped, and its onResult is never called.
     */
    var activeCall: Call? = null

    fun get(url: String, onResult: (String) -> Unit) {
        if (activeCall != null) {
            return
        }

        val nonce = ConfigReader.getString("", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // GET has no body, so only the nonce and timestamp carry content in the signed message.
        val token = ApiClient.sign("", nonce)
        val request = Request.Builder()
            .url(url)
            .header(StringDecoder.decodeString(""), token)
            .header(StringDecoder.decodeString(""), nonce)
            .build()
        // Set before enqueue, so the guard rejects new requests from this point until a callback
        // clears it.
        activeCall = ApiClient.buildClient().newCall(request)
        activeCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                // Cleared before notifying, so onResult can start the next request.
                activeCall = null
                notifyFinished("", onResult)
            }

            override fun onResponse(call: Call, response: Response) {
                activeCall = null
                var responseText = ""
                try {
                    // string() reads the whole body and closes it. A null body gives an empty
                    // string, and a read error leaves responseText empty.
                    responseText = response.body?.string().orEmpty()
                } catch (error: Throwable) {
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("") + error
                }
                notifyFinished(responseText, onResult)
            }
        })
    }

    fun post(url: String, body: String, onResult: (String) -> Unit) {
        if (activeCall != null) {
            return
        }

        StringDecoder.decodeString("") + url
        val nonce = ConfigReader.getString("", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // The same body string is signed and sent. Both sign and toRequestBody use UTF-8 here, so
        // the signed bytes match the bytes sent.
        val token = ApiClient.sign(body, nonce)
        val request = Request.Builder()
            .url(url)
            .post(body.toRequestBody())
            .header(StringDecoder.decodeString(""), token)
            .header(StringDecoder.decodeString(""), nonce)
            .build()
        activeCall = ApiClient.buildClient().newCall(request)
        activeCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString("") + exception
                activeCall = null
                notifyFinished("", onResult)
            }

            override fun onResponse(call: Call, response: Response) {
                activeCall = null
                var responseText = ""
                try {
                    responseText = response.body?.string().orEmpty()
                } catch (error: Throwable) {
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("") + error
                }
                // The caller is notified before the remaining string work in this callback runs.
                notifyFinished(responseText, onResult)
                StringDecoder.decodeString("")
                StringDecoder.decodeString("") + responseText
            }
        })
    }

    /**
     * Follows the same path as post, but uses the PUT method.
     */
    fun put(url: String, body: String, onResult: (String) -> Unit) {
        if (activeCall != null) {
            return
        }

        val nonce = ConfigReader.getString("", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        val token = ApiClient.sign(body, nonce)
        val request = Request.Builder()
            .url(url)
            .put(body.toRequestBody())
            .header(StringDecoder.decodeString(""), token)
            .header(StringDecoder.decodeString(""), nonce)
            .build()
        activeCall = ApiClient.buildClient().newCall(request)
        activeCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                activeCall = null
                notifyFinished("", onResult)
            }

            override fun onResponse(call: Call, response: Response) {
                activeCall = null
                var responseText = ""
                try {
                    responseText = response.body?.string().orEmpty()
                } catch (error: Throwable) {
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("") + error
                }
                notifyFinished(responseText, onResult)
            }
        })
    }

    /**
     * Wraps the result in a closure so it can be handed to the main-thread dispatcher.
     */
    private fun notifyFinished(result: String, onResult: (String) -> Unit) {
        val action: () -> Unit = { onResult(result) }
        action.runOnMainThread()
    }

    /**
     * Runs inline when already on the main looper. Otherwise it posts to a Handler on the main
     * looper, which is the usual path because OkHttp calls enqueue callbacks on its own dispatcher
     * threads.
     */
    private fun (() -> Unit).runOnMainThread() {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            runCallback(this)
        } else {
            Handler(mainLooper).post {
                runCallback(this)
            }
        }
    }

    private fun runCallback(callback: () -> Unit) {
        callback.invoke()
    }

    companion object {
        val LABEL = StringDecoder.decodeString("")
    }
}
