/*
 * moveAlongPath places an overlay image at the point lying animatedValue units along a measured
 * path, and reuses the PathAnimator's two-element position array on every frame.
 */
package app.profile.items

import android.animation.ValueAnimator
import android.graphics.PathMeasure
import android.widget.ImageView

class PathAnimator {
    val position = FloatArray(2)
    
    companion object { 
        fun moveAlongPath(measure: PathMeasure, pathAnim: PathAnimator, overlayView: ImageView, animator: ValueAnimator) {
            // No tangent is needed, so null is passed; position[0] receives x and position[1]
            // receives y.
            measure.getPosTan(animator.animatedValue as Float, pathAnim.position, null)
            overlayView.translationX = pathAnim.position[0]
            overlayView.translationY = pathAnim.position[1]
        }
    }
}
