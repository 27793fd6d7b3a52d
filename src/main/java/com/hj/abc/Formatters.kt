/*
 * Formatters shares two instances of the divide-until-it-fits formatter, one stepping by 1024 and
 * one by 1000.
 */
package com.hj.abc

import java.util.Locale

/** Formats a count in the largest unit that keeps it at or above 1, to one decimal below 10. */
class UnitFormatter(private val units: Array<String>, private val step: Double) {
    fun format(value: Long, withUnit: Boolean): String {
        var amount = value.toDouble()
        var unit = 0
        while (amount >= step && unit < units.size - 1) {
            amount /= step
            unit++
        }
        // Whole numbers are truncated: 15360 B gives 15 KB and 1536 gives 1.5 KB, while 10239
        // gives 9.999, which %.1f rounds to 10.0 KB. Locale.US fixes the decimal dot.
        val number = if (unit > 0 && amount < 10) String.format(Locale.US, "%.1f", amount) else amount.toLong().toString()
        return if (withUnit) number + " " + units[unit] else number
    }
}

object Formatters {
    /** Bytes. */
    val size = UnitFormatter(arrayOf("B", "KB", "MB", "GB", "TB"), 1024.0)
    /** Milliseconds. */
    val latency = UnitFormatter(arrayOf("ms", "s"), 1000.0)
}
