/*
 * Each value stays null until the ad config first stores it.
 */
package app.ads.config

/** Screen values that the ad config reads once and keeps. */
object CachedValues {
    var density: Float? = null
    var screenWidth: Int? = null
    var screenHeight: Int? = null
}
