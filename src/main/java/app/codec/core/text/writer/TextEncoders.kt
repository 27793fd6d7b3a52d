/*
 * Holds one single-method interface, so a lambda can serve as the encoder.
 */
package app.codec.core.text.writer

object TextEncoders {
    /** Turns text into its encoded form. */
    fun interface TextEncodedWriter {
        fun encode(text: String): Any?
    }
}
