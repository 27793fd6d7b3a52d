/*
 * Builds a request signature. It computes an HMAC over the secret, the current millisecond
 * timestamp and the body, keyed by appKey, hex-encodes it, then joins it with that timestamp and a
 * decoded third part using a decoded separator.
 */
package app.account.login.net

import app.text.StringDecoder
import n.a.ByteUtils
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class RequestSigner {
    companion object {
        fun sign(body: String, secret: String, appKey: String): String {
            val timestamp = System.currentTimeMillis().toString()

            val source = secret + timestamp + body

            // Any failure leaves an empty signature, and computeMac already returns an empty array
            // on error, which toHex turns into an empty string.
            val signature = runCatching {
                computeMac(appKey.toByteArray(Charsets.UTF_8),
                    source.toByteArray(Charsets.UTF_8)).toHex()
            }.getOrElse { "" }

            return arrayOf(signature, timestamp, StringDecoder.decodeString(""))
                .joinToString(StringDecoder.decodeString(""))
        }

        fun ByteArray.toHex(): String {
            val hexChars = StringDecoder.decodeString("").toCharArray()
            val result = CharArray(size * 2)
            for (i in indices) {
                val value = ByteUtils.maskValue(this[i], 255)
                // Each byte yields two characters, high nibble first, so the result is twice the
                // array length; for a value of 171, highBits is 10 and lowBits is 11.
                val highBits = value ushr 4
                val lowBits = value and 15
                result[i * 2] = hexChars[highBits]
                result[i * 2 + 1] = hexChars[lowBits]
            }
            return String(result)
        }

        fun computeMac(key: ByteArray, data: ByteArray): ByteArray {
            return runCatching {
                val mac = Mac.getInstance(StringDecoder.decodeString(""))
                mac.init(SecretKeySpec(key, StringDecoder.decodeString("")))
                mac.doFinal(data)
            }.getOrElse { ByteArray(0) }
        }
    }
}
