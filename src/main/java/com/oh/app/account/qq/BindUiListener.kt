/*
 * Receives a response and, when it is a JSON object, reads a QQ token from it and asks
 * UserSystemManager to bind that token to the account. The bind outcome is shown as a short toast
 * and then passed to CompletionCallback, so the caller hears back only after the manager answers.
 * The activity is held through a WeakReference, so this listener does not keep it alive, and each
 * toast fetches it again.
 */
package com.oh.app.account.qq

import android.app.Activity
import android.widget.Toast
import app.net.callback.Response2
import app.net.callback.ResponseListener
import app.text.StringDecoder
import com.oh.app.account.user.UserSystemManager
import org.json.JSONObject
import java.lang.ref.WeakReference

class BindUiListener(
    private val activityRef: WeakReference<Activity>,
    private val callback: CompletionCallback
) : ResponseListener {
    override fun onSuccess(response: Any) {
        // Any other response type skips the bind, so onResult is never called for that response.
        if (response is JSONObject) {
            StringDecoder.decodeString("")
            val jsonObject: JSONObject = response
            jsonObject.toString()
            val qqToken = jsonObject.optString(StringDecoder.decodeString(""))
            val openId = jsonObject.optString(StringDecoder.decodeString(""))
            UserSystemManager.bind(
                UserSystemManager.ActionType.ACTION_TYPE_QQ,
                qqToken = qqToken,
                callBack = { isSuccess, msg ->
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("") + isSuccess
                    if (isSuccess) {
                        Toast.makeText(activityRef.get(), StringDecoder.decodeString(""), Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // On failure the toast shows the manager's own message rather than a fixed
                        // text.
                        Toast.makeText(activityRef.get(), msg, Toast.LENGTH_SHORT).show()
                    }
                    callback.onResult(isSuccess)
                }
            )
        }
    }

    override fun onCancel() {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    override fun onResponse(response: Response2) {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    override fun onProgress(progress: Int) {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("") + progress
    }

    interface CompletionCallback {
        fun onResult(isSuccess: Boolean)
    }

}
