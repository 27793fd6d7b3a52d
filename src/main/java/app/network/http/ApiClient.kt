/*
 * Builds the OkHttp client used for API calls and produces the HMAC signature that goes with each
 * request. The client has a 10 MB disk cache, 10-second timeouts and three interceptors. The retry
 * interceptor sends a failing request again, the cache-control interceptor forces cached answers
 * while offline and rewrites response cache headers, and the logging interceptor formats request
 * and response details with timing. sign feeds nonce, timestamp and payload to hmac and
 * hex-encodes the digest with toHex. HttpRequester calls sign and buildClient once per request.
 */
package app.network.http

import activity.BaseApplication
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.text.StringDecoder
import app.util.LogMessages
import app.util2.AppUtils
import config.ConfigReader
import java.io.File
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import n.a.ByteUtils
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object ApiClient {
    val LABEL = StringDecoder.decodeString("")

    init {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    /**
     * Added first with addInterceptor, so it is the outermost interceptor and each retry passes
     * again through the cache-control and logging interceptors and OkHttp's own chain.
     */
    val retryInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var response = chain.proceed(request)
            var tryCount = 0
            // A failed response is closed before the request is sent again, which releases its
            // body. At most 6 attempts are made. For example, three failures followed by a success
            // gives tryCount 3 and returns the fourth response. If every attempt fails, the sixth
            // unsuccessful response is returned rather than an exception.
            while (!response.isSuccessful && tryCount < 5) {
                tryCount++
                response.close()
                StringDecoder.decodeString("")
                val message = StringDecoder.decodeString("") + request.url + " " + tryCount
                response = chain.proceed(request)
            }
            return response
        }
    }

    /**
     * Registered both as an application interceptor and as a network interceptor, so it runs
     * before OkHttp's cache layer and again around the network exchange.
     */
    val cacheControlInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            val connected = isNetworkConnected()
            // With no connectivity the request is rewritten to FORCE_CACHE, so OkHttp answers only
            // from the disk cache and does not try the network.
            if (!connected) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            }
            val response = chain.proceed(request)
            // Connectivity is checked again after proceed, because it may have changed while the
            // call ran.
            val networkActive = isNetworkConnected()
            return if (networkActive) {
                // While online, the response header is set to the request's own cache-control
                // directives, so cached entries follow what the request asked for. One further
                // header is removed by name.
                val maxAge = request.cacheControl.toString()
                val headerKey = StringDecoder.decodeString("")
                response.newBuilder()
                    .header(headerKey, maxAge)
                    .removeHeader(StringDecoder.decodeString(""))
                    .build()
            } else {
                // While offline, a fixed header value replaces the header that the online branch
                // derives from the request.
                val headerKey = StringDecoder.decodeString("")
                val headerValue = StringDecoder.decodeString("")
                response.newBuilder()
                    .header(headerKey, headerValue)
                    .removeHeader(StringDecoder.decodeString(""))
                    .build()
            }
        }
    }

    /**
     * Each formatting step is wrapped in runCatching, so an error while building the text,
     * including from the !! on the connection, cannot fail the call.
     */
    val loggingInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val startNs = System.nanoTime()

            runCatching {
                StringDecoder.decodeString("")
                val requestTemplate = StringDecoder.decodeString("")
                String.format(
                    requestTemplate,
                    request.url,
                    chain.connection()!!,
                    request.headers
                )
            }

            val response = chain.proceed(request)
            val endNs = System.nanoTime()

            runCatching {
                StringDecoder.decodeString("")
                val responseTemplate = StringDecoder.decodeString("")
                // Converts elapsed nanoseconds to milliseconds as a Double, so 250,000,000 ns
                // gives 250.0.
                val durationMs = (endNs - startNs) / 1e6
                String.format(
                    responseTemplate,
                    response.request.url,
                    durationMs,
                    response.headers
                )
            }

            return response
        }
    }

    /**
     * Returns false when the service lookup throws SecurityException (manager becomes null) or
     * when there is no active network.
     */
    private fun isNetworkConnected(): Boolean {
        val context: Context = BaseApplication.getContext()
        val manager = try {
            context.getSystemService(StringDecoder.decodeString("")) as ConnectivityManager
        } catch (e: SecurityException) {
            null
        }
        val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Each call creates a new Cache and OkHttpClient over the same cache directory.
     */
    fun buildClient(): OkHttpClient {
        val cacheDir = File(BaseApplication.getContext().cacheDir.absolutePath, StringDecoder.decodeString(""))
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        val cache = Cache(cacheDir, (10 * 1024 * 1024).toLong())
        return OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(retryInterceptor)
            .addInterceptor(cacheControlInterceptor)
            .addNetworkInterceptor(cacheControlInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    fun sign(payload: String, nonce: String): String {
        // The timestamp is read once and used both in the signed message and in the returned
        // token, so the two always match.
        val timestamp = System.currentTimeMillis().toString()
        val message = LogMessages.concatThree(nonce, timestamp, payload)
        val keyName = StringDecoder.decodeString("")
        val key = ConfigReader.getString("", keyName, StringDecoder.decodeString(""))
        // result stays empty if any step in the block throws. The joined token still carries the
        // timestamp.
        var result = ""
        runCatching {
            val secretBytes = key.toByteArray(Charsets.UTF_8)
            val dataBytes = message.toByteArray(Charsets.UTF_8)
            val hash = hmac(secretBytes, dataBytes)
            result = toHex(hash)
            StringDecoder.decodeString("") + result
        }

        return AppUtils.joinToStringSafe(
            arrayOf(result, timestamp, StringDecoder.decodeString("")),
            StringDecoder.decodeString("")
        )
    }

    /**
     * The output is twice the input length. Each byte is masked to 0..255, and its high nibble,
     * then its low nibble, index the lookup string, which must hold at least 16 characters. For
     * example, byte -1 becomes 255 and uses index 15 twice.
     */
    fun toHex(bytes: ByteArray): String {
        val lookup = StringDecoder.decodeString("")
        val chars = CharArray(bytes.size * 2)
        var index = 0
        while (index < bytes.size) {
            val value = ByteUtils.maskValue(bytes[index], 0xFF)
            chars[index * 2] = lookup[value ushr 4]
            chars[index * 2 + 1] = lookup[value and 0x0F]
            index++
        }
        return String(chars)
    }

    /**
     * Returns an empty array if getting the Mac, building the key or running init fails, and toHex
     * turns that into an empty string.
     */
    fun hmac(key: ByteArray, data: ByteArray): ByteArray {
        var result = ByteArray(0)
        runCatching {
            val algorithm = StringDecoder.decodeString("")
            val mac = Mac.getInstance(algorithm)
            val macKey = SecretKeySpec(key, StringDecoder.decodeString(""))
            mac.init(macKey)
            result = mac.doFinal(data)
        }
        return result
    }
}
