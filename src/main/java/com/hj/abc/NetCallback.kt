/*
 * Wraps each response body in a counting source, so the caller's per-URL map grows only as the
 * consumer reads, not when intercept returns.
 */
package com.hj.abc

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer

/** Counts, per address, the bytes of the response bodies as they arrive. */
class NetCallback(private val received: HashMap<HttpUrl, Long>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        val url = chain.request().url
        val counting = object : ForwardingSource(body.source()) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // Only positive reads count, so end of stream adds nothing; reads of 8192 and then
                // 1808 leave 10000 under the URL.
                if (read > 0) synchronized(received) { received[url] = (received[url] ?: 0L) + read }
                return read
            }
        }
        // Content type and length are copied, so readers of the new body see the original values.
        return response.newBuilder().body(counting.buffer().asResponseBody(body.contentType(), body.contentLength())).build()
    }
}
