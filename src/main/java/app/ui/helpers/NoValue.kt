/*
 * Holds -1 as the marker for unset Int and Float values; both are mutable.
 */
package app.ui.helpers

object NoValue {
    var unsetInt: Int = -1
    var unsetFloat: Float = -1f
}
