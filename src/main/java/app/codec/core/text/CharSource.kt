/*
 * Gives one character per index, and the implementation decides the valid index range.
 */
package app.codec.core.text

/** Text read one character at a time by index. */
interface CharSource {
    fun charAt(index: Int): Char
}
