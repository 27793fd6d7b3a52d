/*
 * One put per value, addressed by an index that the caller chooses.
 */
package app.codec.core.io

/** Where encoded values are written, each at its index. */
interface EncodedOutput {
    fun put(index: Int, value: Any?)
}
