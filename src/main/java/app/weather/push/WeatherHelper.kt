/*
 * Picks a background drawable for a weather code, choosing a day or night image from the current
 * clock for some codes. It also forwards ID updates to registered listeners and reads the push
 * client ID. Listeners are held as weak references in a concurrent map keyed by any caller-chosen
 * object. A listener that has been garbage-collected is skipped silently, and notification walks
 * the map under a lock on it. getWeatherBackground needs no setup; it reads the clock and a
 * decoded time pattern on every call.
 */
package app.weather.push

import android.content.Context
import app.text.StringDecoder
import com.igexin.sdk.PushManager
import com.oh.push.R
import com.zx.sdk.api.ZXID
import com.zx.sdk.api.ZXManager
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 天气数据管理器
 */
object WeatherHelper {

    /**
     * Decoded once, when the object is first initialized, and exposed to Java as a static field.
     */
    @JvmField
    val logTag = StringDecoder.decodeString("")

    /**
     * 天气数据更新监听器
     */
    interface WeatherListener {
        fun onWeatherLoaded(data: WeatherData)
        fun onWeatherChanged(data: WeatherData)
        fun onWeatherRefreshed(data: WeatherData)
        fun onError(message: String)
        fun onIdUpdated(id: String)
    }

    /**
     * Supplies empty defaults only for onError and onIdUpdated, so subclasses must still implement
     * the three data callbacks.
     */
    abstract class WeatherListenerAdapter : WeatherListener {
        override fun onError(message: String) {}

        override fun onIdUpdated(id: String) {}
    }

    /**
     * The values are weak references, so this map never keeps a listener alive. Entries whose
     * listener was collected stay in the map but are ignored when notifying. A second put under
     * the same key replaces the earlier listener.
     */
    @JvmField
    val weatherListeners = ConcurrentHashMap<Any, WeakReference<WeatherListener>>()

    @JvmStatic
    fun notifyListeners(zxid: ZXID) {
        // Built for debug output; the result is not used.
        val details = (StringDecoder.decodeString("") + zxid.value +
                StringDecoder.decodeString("") + zxid.aids.optString(StringDecoder.decodeString(""), "") +
                StringDecoder.decodeString("") + zxid.aids.optString(StringDecoder.decodeString(""), "") +
                StringDecoder.decodeString("") + zxid.expiredTime +
                StringDecoder.decodeString("") + ZXManager.getVersion()).trimIndent()
        StringDecoder.decodeString("")
        StringDecoder.decodeString("") + details
        // Iterating a ConcurrentHashMap does not throw on concurrent change. The lock only
        // serializes this walk with other code that synchronizes on the same map.
        synchronized(weatherListeners) {
            // Listeners run on the caller's thread while the lock is held, so a listener that
            // blocks delays every later notification.
            weatherListeners.values.forEach { ref ->
                ref.get()?.let { listener ->
                    listener.onIdUpdated(zxid.value)
                }
            }
        }
    }

    /**
     * Maps a null client ID from PushManager to an empty string, so callers never receive null.
     */
    @JvmStatic
    fun getClientId(context: Context): String = PushManager.getInstance().getClientid(context) ?: ""

    /**
     * 根据天气代码和当前时间获取背景图片资源ID
     *
     * @param weatherCode 天气代码
     * @return 对应的背景图片资源ID（未知天气时使用晴天图作为兜底）
     */
    fun getWeatherBackground(weatherCode: String): Int {
        // A null parse result or any exception while parsing falls back to day, so the day image
        // is used when the time cannot be read.
        val isNight: Boolean = try {
            val now = Calendar.getInstance()
            val df = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
            val nightStart = df.parse(StringDecoder.decodeString(""))

            if (nightStart != null) {
                // Copying today's year, month and day onto the parsed value leaves only its time
                // of day, which makes the comparison with now meaningful.
                val nightStartTime = Calendar.getInstance().apply {
                    time = nightStart
                    set(Calendar.YEAR, now.get(Calendar.YEAR))
                    set(Calendar.MONTH, now.get(Calendar.MONTH))
                    set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
                }
                // Night means now is at or after the start time, and there is no end time. For a
                // start time T, the minute before T is day and T itself is night. Every time after
                // midnight counts as day again until T.
                !(now < nightStartTime)
            } else false
        } catch (e: Exception) {
            false
        }

        // Codes are compared by string equality in the order written, and the first matching
        // branch wins.
        return when (weatherCode) {
            // Only this pair and the cloudy group depend on isNight. The two single-code branches
            // that follow always give the day image or the night image, whatever the clock says.
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> if (isNight) R.drawable.push_bg_sunny_night else R.drawable.push_bg_sunny
            StringDecoder.decodeString("") -> R.drawable.push_bg_sunny
            StringDecoder.decodeString("") -> R.drawable.push_bg_sunny_night
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> if (isNight) R.drawable.push_bg_cloudy_night else R.drawable.push_bg_cloudy
            // Overcast has no night variant, so it looks the same at any hour.
            StringDecoder.decodeString("") -> R.drawable.push_bg_overcast
            // The rain, snow, sand, fog and wind groups also ignore isNight.
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> R.drawable.push_bg_rain
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> R.drawable.push_bg_snow
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> R.drawable.push_bg_sand
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> R.drawable.push_bg_foggy
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> R.drawable.push_bg_wind
            // These codes return the same image as the fallback, so removing them would not change
            // the result.
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> R.drawable.push_bg_sunny

            // 兜底使用晴天图
            else -> R.drawable.push_bg_sunny
        }
    }
}
