/*
 * Holds one string tag, decoded once when the object is first used.
 */
package h.n.a.b.visibility

import app.text.StringDecoder

internal object VisibilityUtils {
    val tag = StringDecoder.decode("")
}
