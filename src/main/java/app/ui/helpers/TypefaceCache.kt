package app.ui.helpers

import android.graphics.Typeface

import activity.BaseApplication

/**
 * Typefaces of the app's assets by path, each loaded once; a path with no font gives null.
 */
object TypefaceCache {

    private val typefaces = HashMap<String, Typeface?>()

    @JvmStatic
    fun getTypeface(path: String): Typeface? = synchronized(typefaces) {
        typefaces.getOrPut(path) {
            try {
                Typeface.createFromAsset(BaseApplication.getContext().assets, path)
            } catch (e: RuntimeException) {
                null
            }
        }
    }
}
