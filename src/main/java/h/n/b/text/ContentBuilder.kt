package h.n.b.text

import app.text.StringDecoder
import app.util2.AppUtils

class ContentBuilder : TextSegment {

    val headers = ArrayList<String>()
    val bodies = ArrayList<String>()
    var separator = ""

    var rangeStart: Int = -1
    var rangeEnd: Int = -1

    val tags = ArrayList<String>()
    val notes = ArrayList<String>()

    val footers = ArrayList<String>()

    fun addAllArray(vararg columns: String): TextSegment {
        headers.addAll(columns)
        return this
    }

    fun addTables(vararg tables: String): TextSegment {
        bodies.addAll(tables)
        return this
    }

    fun addTag(tag: String): TextSegment {
        if (tag.isNotEmpty()) {
            if (tags.isEmpty()) {
                tags.add(tag)
            } else {
                tags.add(StringDecoder.decode("") + tag)
            }
        }
        return this
    }

    override fun toString(): String {
        var content = ""
        if (headers.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(headers)
        }
        if (bodies.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(bodies)
        }
        if (tags.isNotEmpty()) {
            content += StringDecoder.decode("")
            tags.forEach { content += " $it" }
        }
        if (notes.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(notes)
        }
        if (!separator.isBlank()) {
            content += StringDecoder.decode("") + separator
        }
        if (footers.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(footers)
        }
        if (rangeStart != -1) {
            content += StringDecoder.decode("") + rangeStart
            if (rangeEnd != -1) {
                content += "," + rangeEnd
            }
        }
        return content.trim() + StringDecoder.decode("")
    }

}
