/*
 * Pairs with an animation on an overlay image: showView appears when the animation starts, and at
 * its end the overlay is removed from its container and showView is hidden again.
 */
package app.profile.items

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class FadeOutRemoveListener(
    val showView: ImageView,
    val container: ViewGroup,
    val overlayView: ImageView
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) { showView.visibility = View.VISIBLE }
    override fun onAnimationEnd(animation: Animator) { container.removeView(overlayView); showView.visibility = View.GONE }
}
