/*
 * Int, string, map and list reads go straight to AppUtils. Float and boolean reads take the raw
 * value from AppUtils.getNestedValue and cast it here.
 */
package app.ads.config

import app.util2.AppUtils

/**
 * Reads a value from the nested maps of a parsed JSON config by its path of keys, as AppUtils' map readers do, with
 * the float and boolean readers that the ad code also needs; a missing value or one of another type answers the default.
 */
object JsonMaps {

    @JvmStatic
    fun getInt(map: Map<*, *>?, default: Int, vararg path: String): Int = AppUtils.getIntValue(map, default, *path)

    /**
     * Any Number counts, so an Int 3 at the path reads as 3.0f, while a String "3" answers the
     * default.
     */
    @JvmStatic
    fun getFloat(map: Map<*, *>?, default: Float, vararg path: String): Float =
        (AppUtils.getNestedValue(map, *path) as? Number)?.toFloat() ?: default

    /**
     * Only a real Boolean counts, so a string "true" answers the default.
     */
    @JvmStatic
    fun getBoolean(map: Map<*, *>?, default: Boolean, vararg path: String): Boolean =
        AppUtils.getNestedValue(map, *path) as? Boolean ?: default

    @JvmStatic
    fun getString(map: Map<*, *>?, default: String?, vararg path: String): String? =
        AppUtils.getStringValue(map, default, *path)

    @JvmStatic
    fun getMap(map: Map<*, *>?, default: Map<String, *>?, vararg path: String): Map<String, *>? =
        AppUtils.getMapValue(map, default, *path)

    @JvmStatic
    fun getList(map: Map<*, *>?, default: List<*>?, vararg path: String): List<*>? =
        AppUtils.getListValue(map, default, *path)
}
