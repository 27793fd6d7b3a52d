package com.hj.abc

/** A device of the Wi-Fi network, from the neighbour table: its address, hardware address, maker and name. */
class WifiScanResult(val ip: String, val mac: String, val manufacturer: String, val name: String)
