/*
 * A fun interface, so any lambda from String to a value works as the encoder.
 */
package app.codec.core.writer

object Encoders {
    /** Turns text into its encoded form. */
    fun interface EncodedWriter {
        fun encode(text: String): Any?
    }
}
