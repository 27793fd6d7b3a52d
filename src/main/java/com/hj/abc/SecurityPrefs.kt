/*
 * Holds only names: a store name and a key, for callers to use.
 */
package com.hj.abc

/** Where the Wi-Fi security check keeps when it last ran. */
object SecurityPrefs {
    const val prefsName = "wifi_security"
    const val lastCheckTimeKey = "last_check_time"
}
