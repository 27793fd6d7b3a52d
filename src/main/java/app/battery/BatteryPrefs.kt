/*
 * Saves battery start and end timestamps as longs in a private SharedPreferences file, through a
 * context that callers must assign first.
 */
package app.battery

import android.content.Context
import app.text.StringDecoder

object BatteryPrefs {
    val prefsName = StringDecoder.decodeString("")
    val startTimeKey = StringDecoder.decodeString("")
    val endTimeKey = StringDecoder.decodeString("")

    /**
     * If this is read before it is assigned, either setter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun setStartTime(time: Long) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putLong(startTimeKey, time)
        editor.apply()
    }

    fun setEndTime(time: Long) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putLong(endTimeKey, time)
        editor.apply()
    }
}
