/*
 * Receives ID results through the SDK's ZXIDListener and reports them to one nullable-String
 * lambda: the ID value on success, null on failure. Each SDK callback posts to a new main-looper
 * Handler. The lambda therefore runs on the main thread, after the current message, even when the
 * SDK already calls from the main thread. The companion functions deliver synchronously when
 * called directly.
 */
package app.weather.push

import android.os.Handler
import android.os.Looper
import app.text.StringDecoder
import com.zx.sdk.api.ZXID
import com.zx.sdk.api.ZXIDListener
import com.zx.sdk.api.ZXManager

class ZxidResultListener(
    @JvmField val callback: (String?) -> Unit
) : ZXIDListener {

    /**
     * The code and message never reach the lambda; callers only learn that the call failed.
     */
    override fun onFailed(code: Int, msg: String) {
        // 切换到主线程回调
        Handler(Looper.getMainLooper()).post {
            notifyFailure(code, msg, callback)
        }
    }

    override fun onSuccess(zxid: ZXID) {
        // 切换到主线程回调
        Handler(Looper.getMainLooper()).post {
            notifySuccess(zxid, callback)
        }
    }

    companion object {
        /**
         * 通知成功回调
         */
        @JvmStatic
        fun notifySuccess(
            zxid: ZXID,
            callback: (String?) -> Unit
        ) {
            // Built for debug output; the result is not used.
            val details = (StringDecoder.decodeString("") + zxid.value +
                    StringDecoder.decodeString("") + zxid.aids.optString(StringDecoder.decodeString(""), "") +
                    StringDecoder.decodeString("") + zxid.aids.optString(StringDecoder.decodeString(""), "") +
                    StringDecoder.decodeString("") + zxid.expiredTime +
                    StringDecoder.decodeString("") + ZXManager.getVersion()).trimIndent()
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + details

            // Only the ID string is passed on; aids and expiry are used just for the debug text.
            callback.invoke(zxid.value)
        }

        /**
         * 通知失败回调
         */
        @JvmStatic
        fun notifyFailure(
            code: Int,
            msg: String,
            callback: (String?) -> Unit
        ) {
            // Built for debug output; the result is not used.
            StringDecoder.decodeString("")
            (StringDecoder.decodeString("") + code +
                    StringDecoder.decodeString("") + msg +
                    StringDecoder.decodeString("") + ZXManager.getVersion()).trimIndent()

            // Null is the only failure signal, so different failure codes cannot be told apart
            // downstream.
            callback.invoke(null)
        }
    }
}
