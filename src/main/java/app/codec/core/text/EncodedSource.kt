/*
 * Same shape as CharSource, but for text that is still in encoded form.
 */
package app.codec.core.text

/** Encoded text read one character at a time by index. */
interface EncodedSource {
    fun charAt(index: Int): Char
}
