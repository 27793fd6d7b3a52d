/*
 * runRequest blocks its thread for the whole download, so it must run off the main thread. samples
 * is a plain list that callers fill.
 */
package com.hj.abc

import okhttp3.Call
import java.io.IOException

/** The speed test's download hosts and its per-100 ms speed samples. */
object SpeedTestSource {
    /** The download hosts are the app's own, behind hidden addresses: none here. */
    val hosts: List<String> = emptyList()
    val samples: MutableList<Long> = ArrayList()

    /** Downloads the call's body until it ends or is cancelled; the client's interceptor counts the bytes. */
    fun runRequest(call: Call) {
        try {
            call.execute().use { response ->
                val source = response.body?.source() ?: return
                val buffer = okio.Buffer()
                // Each chunk of up to 8192 bytes is cleared at once, so memory stays flat for any
                // body length. On a null body, use still closes the response, and an IOException,
                // including one from cancellation, ends the download silently.
                while (source.read(buffer, 8192L) != -1L) {
                    buffer.clear()
                }
            }
        } catch (e: IOException) {
        }
    }
}
