/*
 * connectStart stamps the wall-clock start per call, and connectionAcquired turns that stamp into
 * elapsed milliseconds, stored under the connection in the caller's map.
 */
package com.hj.abc

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import java.net.InetSocketAddress
import java.net.Proxy

/** Records, per connection, how long it took to connect. */
class LatencyRecorder(private val connections: HashMap<Connection, Long>) : EventListener() {
    private val starts = HashMap<Call, Long>()

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        synchronized(starts) { starts[call] = System.currentTimeMillis() }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        // With no stamp, as when no connect ran for the call, nothing is stored. For example, a
        // start at 1000 and acquisition at 1085 store 85.
        val start = synchronized(starts) { starts.remove(call) } ?: return
        synchronized(connections) { connections[connection] = System.currentTimeMillis() - start }
    }
}
