/*
 * Widens the signed byte, then ANDs it with mask; with a mask of 0xFF, the byte -1 gives 255.
 */
package n.a

// Byte helpers of the request signature: a byte read as an unsigned value under a mask.
object ByteUtils {
    fun maskValue(value: Byte, mask: Int): Int = value.toInt() and mask
}
