package app.display

import android.content.res.Resources

// Converts density-independent pixels to pixels with the screen's density.
object DensityUtils {
    fun dpToPx(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }
}
