/*
 * Fades the button to 0.4 alpha and back, 600 ms per cycle, each time startFlash runs; repeatCount
 * is read at that moment.
 */
package com.oh.ad.core.feature

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The call-to-action button of the native ad templates: it flashes [repeatCount] times to draw the eye. */
class OhAdFlashButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    var repeatCount = 0

    fun startFlash() {
        ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.4f, 1f).apply {
            duration = 600
            // Qualified to read the button's field, not the animator's; 0 plays one cycle.
            repeatCount = this@OhAdFlashButton.repeatCount
            repeatMode = ValueAnimator.RESTART
            start()
        }
    }
}
