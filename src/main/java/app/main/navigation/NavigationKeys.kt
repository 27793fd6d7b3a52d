/*
 * Holds two string keys, decoded once on first access to the object.
 */
package app.main.navigation

import app.text.StringDecoder

object NavigationKeys {
    val KEY_TAB: String = StringDecoder.decodeString("")
    val KEY_PAGE: String = StringDecoder.decodeString("")
}
