/*
 * Takes a possibly null AnimationComposition as a ByteCodec result and passes it, with the bound
 * surface view, to LottieSurfaceView.setCompositionOnUi.
 */
package app.animation

import app.text.StringDecoder
import com.airbnb.lottie.LottieSurfaceView

class LottieSurfaceBinder<T>(val surfaceView: LottieSurfaceView) : ByteCodec<AnimationComposition> {
    override fun onResult(t: AnimationComposition?) {
        StringDecoder.decode("")
        StringDecoder.decode("")
        LottieSurfaceView.setCompositionOnUi(surfaceView, t)
    }
}
