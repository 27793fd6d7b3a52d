/*
 * Takes a possibly null Throwable as a ByteCodec result and hands it, with two encoded strings, to
 * LogMessages.logDecodedThrowable.
 */
package app.animation

import app.text.StringDecoder
import app.util.LogMessages

object LottieErrorLogger : ByteCodec<Throwable> {
    override fun onResult(t: Throwable?) {
        LogMessages.logDecodedThrowable(
            StringDecoder.decode("FRYTEwULEAUaHBcUDC89OSAQHw=="),
            t,
            "PzguKzk8KhomPSUwIQ8QQ0kwaEpH"
        )
    }
}
