/*
 * Collects text parts and joins them in toString in a fixed order: columns, tables, conditions,
 * notes, separator, footers, then the range. Each part that is present gets its own decoded
 * prefix. The result is trimmed and a decoded suffix is appended.
 */
package h.n.b.text

import app.text.StringDecoder
import app.util2.AppUtils

class ContentBuilder : TextSegment {

    val columns = ArrayList<String>()
    val tables = ArrayList<String>()
    var separator = ""

    var rangeStart: Int = -1
    var rangeEnd: Int = -1

    val conditions = ArrayList<String>()
    val notes = ArrayList<String>()

    val footers = ArrayList<String>()

    /**
     * Returns this typed as TextSegment, which declares no members, so further add calls need the
     * ContentBuilder reference.
     */
    fun addColumns(vararg columns: String): TextSegment {
        this.columns.addAll(columns)
        return this
    }

    fun addTables(vararg tables: String): TextSegment {
        this.tables.addAll(tables)
        return this
    }

    /**
     * Empty conditions are dropped. The first kept condition is stored bare and each later one
     * gets a fixed prefix; toString then joins them with spaces.
     */
    fun addCondition(condition: String): TextSegment {
        if (condition.isNotEmpty()) {
            if (conditions.isEmpty()) {
                conditions.add(condition)
            } else {
                conditions.add(StringDecoder.decode("") + condition)
            }
        }
        return this
    }

    override fun toString(): String {
        var content = ""
        if (columns.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(columns)
        }
        if (tables.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(tables)
        }
        if (conditions.isNotEmpty()) {
            content += StringDecoder.decode("")
            conditions.forEach { content += " $it" }
        }
        if (notes.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(notes)
        }
        // isBlank skips separators that are empty or only whitespace.
        if (!separator.isBlank()) {
            content += StringDecoder.decode("") + separator
        }
        if (footers.isNotEmpty()) {
            content += StringDecoder.decode("") + AppUtils.joinStrings(footers)
        }
        // -1 marks an unset bound, and rangeEnd is written only after a set rangeStart. For
        // example, 10 and 20 give "10,20" after the prefix, while an end with no start is dropped.
        if (rangeStart != -1) {
            content += StringDecoder.decode("") + rangeStart
            if (rangeEnd != -1) {
                content += "," + rangeEnd
            }
        }
        return content.trim() + StringDecoder.decode("")
    }

}
