package app.animation

import app.util.LogMessages

object LottieErrorLogger : ByteCodec<Throwable> {
    override fun onResult(t: Throwable?) {
        LogMessages.logError(
            "PzguKzk8KhomPSUwIQ8QQ0kwaEpH",
            LogMessages.decode("FRYTEwULEAUaHBcUDC89OSAQHw=="),
            t
        )
    }
}
