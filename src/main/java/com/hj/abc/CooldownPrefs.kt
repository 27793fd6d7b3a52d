/*
 * Writes the given time as a long under LAST_COOL_TIME in the store that MmkvStore opens by
 * PREFS_NAME.
 */
package com.hj.abc

import app.prefs.MmkvStore

/** When the CPU was last cooled. */
object CooldownPrefs {
    const val PREFS_NAME = "cpu_cooler"
    const val LAST_COOL_TIME = "last_cool_time"

    fun saveLastCoolTime(time: Long) {
        MmkvStore.open(PREFS_NAME).putLong(LAST_COOL_TIME, time)
    }
}
