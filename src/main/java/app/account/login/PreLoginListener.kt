/*
 * Handles the ePreLogin result: on failure it formats a decoded prefix, the response code and the
 * message into one text, and on success it decodes two strings.
 */
package app.account.login

import app.text.StringDecoder
import com.g.bratanix.GYResponse
import com.g.bratanix.GyCallBack

class PreLoginListener : GyCallBack {
    override fun onFailed(response: GYResponse?) {
        val builder = StringBuilder("")
        builder.append(StringDecoder.decodeString(""))
            .append(response?.code)
            .append(' ')
            .append(response?.msg)
        builder.toString()
    }

    override fun onSuccess(response: GYResponse?) {
        val key = StringDecoder.decodeString("")
        val message = StringDecoder.decodeString("")
    }
}
