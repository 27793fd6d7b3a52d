/*
 * Handles a response and, when it is a JSON object, reads a QQ token and an open id from it and
 * logs the user in through UserSystemManager with both. On success it shows a toast and, if the
 * stored user info has no phone number, opens BindPhoneActivity; on failure it only shows a toast.
 * The activity is held through a WeakReference, so every use fetches it again and may find it
 * gone. Unlike BindUiListener there is no completion callback, so the outcome surfaces only
 * through these UI effects.
 */
package com.oh.app.account.qq

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import app.net.callback.Response2
import app.net.callback.ResponseListener
import app.text.StringDecoder
import com.oh.app.account.user.BindPhoneActivity
import com.oh.app.account.user.UserSystemManager
import org.json.JSONObject
import java.lang.ref.WeakReference

class LoginUiListener(private val activityRef: WeakReference<Activity>) :
    ResponseListener {
    override fun onSuccess(response: Any) {
        if (response is JSONObject) {
            StringDecoder.decodeString("")
            val jsonObject: JSONObject = response
            jsonObject.toString()
            val qqToken = jsonObject.optString(StringDecoder.decodeString(""))
            val openId = jsonObject.optString(StringDecoder.decodeString(""))
            UserSystemManager.login(
                UserSystemManager.ActionType.ACTION_TYPE_QQ,
                qqToken = qqToken,
                openId = openId,
                callBack = { isSuccess, msg ->
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("") + isSuccess
                    if (isSuccess) {
                        Toast.makeText(activityRef.get(), StringDecoder.decodeString(""), Toast.LENGTH_SHORT)
                            .show()
                        val userInfo = UserSystemManager.getUserInfo()
                        // Accounts without a phone number are sent to bind one
                        if (TextUtils.isEmpty(userInfo?.phone ?: "")) {
                            // The starting activity and the Intent's context both come from the
                            // weak reference; if it has been cleared, the ?. call skips
                            // startActivity entirely.
                            activityRef.get()?.startActivity(Intent(activityRef.get(), BindPhoneActivity::class.java))
                        }
                    } else {
                        Toast.makeText(activityRef.get(), StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
                    }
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


}
