package app.ads.config

/**
 * Reads a value from the nested maps and lists of a parsed JSON config by its path of keys; a missing value or one
 * of another type answers the default.
 */
object JsonMaps {

    @JvmStatic
    fun getValue(map: Map<*, *>?, vararg path: String): Any? {
        var node: Any? = map
        for (key in path) {
            node = (node as? Map<*, *>)?.get(key) ?: return null
        }
        return node
    }

    @JvmStatic
    fun getInt(map: Map<*, *>?, default: Int, vararg path: String): Int =
        (getValue(map, *path) as? Number)?.toInt() ?: default

    @JvmStatic
    fun getFloat(map: Map<*, *>?, default: Float, vararg path: String): Float =
        (getValue(map, *path) as? Number)?.toFloat() ?: default

    @JvmStatic
    fun getBoolean(map: Map<*, *>?, default: Boolean, vararg path: String): Boolean =
        getValue(map, *path) as? Boolean ?: default

    @JvmStatic
    fun getString(map: Map<*, *>?, default: String?, vararg path: String): String? =
        getValue(map, *path) as? String ?: default

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getMap(map: Map<*, *>?, default: Map<String, *>?, vararg path: String): Map<String, *>? =
        getValue(map, *path) as? Map<String, *> ?: default

    @JvmStatic
    fun getList(map: Map<*, *>?, default: List<*>?, vararg path: String): List<*>? =
        getValue(map, *path) as? List<*> ?: default
}
