/*
 * Holds a single global, mutable on/off switch that starts out off.
 */
package app.flags2

object FeatureFlags {
    var enabled = false
}
