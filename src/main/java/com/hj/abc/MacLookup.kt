/*
 * Reverse-resolves ip on the caller's thread. canonicalHostName returns the address text when no
 * name exists, and that text is mapped to empty.
 */
package com.hj.abc

import java.net.InetAddress

/** The name that the network gives a device's address; empty when it has none. */
class MacLookup(private val ip: String) {
    fun lookup(): String {
        val name = InetAddress.getByName(ip).canonicalHostName
        return if (name == ip) "" else name
    }
}
