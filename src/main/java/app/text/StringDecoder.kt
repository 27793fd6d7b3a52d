package app.text

/**
 * The program's own strings are hidden behind calls to this class, and the tree holds them empty.
 * It decodes nothing: each call hands back the text it is given.
 */
object StringDecoder {
    @JvmStatic
    fun decode(text: String): String = text

    @JvmStatic
    fun decodeString(text: String): String = text

    @JvmStatic
    fun getString(text: String): String = text

    @JvmStatic
    fun s(text: String): String = text

    @JvmName("decodeReceiver")
    fun String.decodeString(): String = this
}
