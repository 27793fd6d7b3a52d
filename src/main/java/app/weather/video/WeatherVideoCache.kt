/*
 * Caches one downloaded text per key in a key-value store and fills it from the network.
 * fetchVideos enqueues an OkHttp request, and its callback trims the body and saves it. It then
 * runs the caller's callback on the main thread. Each cache method rebuilds its key by appending
 * the current time, formatted with a decoded pattern, to a decoded prefix, so all three only agree
 * while that formatted time stays the same.
 */
package app.weather.video

import android.os.Handler
import android.os.Looper
import app.text.StringDecoder
import app.prefs.MmkvStore
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object WeatherVideoCache {
    private val keyPrefix = StringDecoder.decode("")
    private val cache = MmkvStore.getInstance(StringDecoder.decode(""))
    private val httpClient = OkHttpClient()

    /**
     * Responses arrive on an OkHttp worker thread, so control goes back to the main looper only
     * after the body has been saved.
     */
    private class WeatherVideoCallback(val callback: () -> Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                var html = response.body!!.string()
                // Drops everything before the first occurrence of a decoded marker. If the marker
                // is absent, indexOf gives -1 and substring throws; the catch below then absorbs
                // it, so nothing is saved and the callback is not run.
                html = html.substring(html.indexOf(StringDecoder.decode("")), html.length)
                html = html.replace(StringDecoder.decode(""), "")
                // Saving before posting means the caller's callback can read the new value through
                // getTodayCache.
                saveTodayCache(html)
                Handler(Looper.getMainLooper()).post(::runCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun runCallback() {
            callback()
        }
    }

    fun hasTodayCache(): Boolean {
        val time = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(Calendar.getInstance().time)
        return cache.contains(keyPrefix + time)
    }

    fun getTodayCache(): String? {
        val time = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(Calendar.getInstance().time)
        return cache.getString(keyPrefix + time, "")
    }

    fun saveTodayCache(json: String) {
        val time = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(Calendar.getInstance().time)
        cache.putString(keyPrefix + time, json)
    }

    /**
     * The caller's callback runs only when the response is parsed and saved without an exception.
     */
    fun fetchVideos(callback: () -> Unit) {
        val request = Request.Builder().url(StringDecoder.decode("")).build()
        httpClient.newCall(request).enqueue(WeatherVideoCallback(callback))
    }
}
