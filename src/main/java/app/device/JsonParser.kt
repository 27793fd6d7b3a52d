/*
 * Turns a JSON object read from a stream into nested Kotlin collections with
 * android.util.JsonReader. parse opens the reader with a decoded charset name and hands it to
 * readObject. readObject calls readValue for each member, and readValue recurses into readObject
 * or into itself for nested objects and arrays. Objects become insertion-ordered LinkedHashMaps,
 * arrays become ArrayLists, and every number becomes a Double.
 */
package app.device

import android.util.JsonReader
import android.util.JsonToken
import app.text.StringDecoder
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

object JsonParser {
    @JvmField val CHARSET_NAME = StringDecoder.decodeString("")

    @Throws(IOException::class)
    fun parse(`in`: InputStream): Map<String, Any?> {
        var reader: JsonReader? = null
        val result: Map<String, Any?>
        try {
            val charset = Charset.forName(StringDecoder.decodeString(""))
            reader = JsonReader(InputStreamReader(`in`, charset))
            result = readObject(reader)
        } catch (ignored: Throwable) {
            return LinkedHashMap()
        } finally {
            reader?.close()
        }
        return result
    }

    @Throws(IOException::class)
    fun readObject(reader: JsonReader): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        reader.beginObject()
        while (reader.peek() == JsonToken.NAME) {
            val name = reader.nextName()
            // Members with an empty name are dropped together with their value; a repeated name
            // keeps its last value.
            if (name != null && name.isNotEmpty()) {
                map[name] = readValue(reader)
            } else {
                // name is missing or empty, skip its value
                reader.skipValue()
            }
        }
        reader.endObject()
        return map
    }

    @Throws(IOException::class)
    fun readValue(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonToken.BEGIN_OBJECT -> readObject(reader)
            JsonToken.BEGIN_ARRAY -> {
                val values = ArrayList<Any?>()
                reader.beginArray()
                while (reader.peek() != JsonToken.END_ARRAY) {
                    values.add(readValue(reader))
                }
                reader.endArray()
                values
            }
            JsonToken.STRING -> reader.nextString()
            // Integers come back as Double too, so 3 is read as 3.0.
            JsonToken.NUMBER -> reader.nextDouble()
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // token type is not supported, skip value
                reader.skipValue()
                null
            }
        }
    }
}
