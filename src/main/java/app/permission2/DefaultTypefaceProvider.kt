/*
 * Font delegate that ignores the requested font name and always returns the platform default
 * typeface.
 */
package app.permission2

import android.graphics.Typeface
import app.animation.FontAssetDelegate

class DefaultTypefaceProvider : FontAssetDelegate() {
    override fun fetchTypeface(fontName: String?): Typeface {
        return Typeface.DEFAULT
    }
}
