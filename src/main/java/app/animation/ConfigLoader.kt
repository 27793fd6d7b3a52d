/*
 * Wraps one LottieDrawable and forwards drawing, alpha, color filter, scale and playback to it.
 * Until a composition is set, playback calls wait as Runnables in listeners. setComposition runs
 * them in order, and stop, cancel and clear discard them. This class also serves as the
 * LottieDrawable's callback and passes its redraw and scheduling requests on as its own, so the
 * view that hosts this drawable receives them.
 */
package app.animation

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.airbnb.lottie.LottieDrawable

/**
 * The drawable that LottieSurfaceView draws each frame: the Lottie library's LottieDrawable playing a loaded
 * composition. Calls made before a composition is set wait in listeners until it is.
 */
class ConfigLoader : Drawable(), Drawable.Callback {

    private val lottie = LottieDrawable()

    val animator = Playback()
    val listeners = ArrayList<Runnable>()

    var systemAnimationsEnabled = true
    var isInitialized = false

    var scale: Float
        get() = lottie.scale
        set(value) {
            lottie.scale = value
        }

    var imageAssetsFolder: String?
        get() = lottie.imageAssetsFolder
        set(value) {
            lottie.setImagesAssetsFolder(value)
        }

    val isAnimating: Boolean
        get() = lottie.isAnimating

    val repeatMode: Int
        get() = lottie.repeatMode

    val repeatCount: Int
        get() = lottie.repeatCount

    init {
        // Without this callback, the inner drawable's invalidateSelf would reach no view and new
        // frames would not be redrawn.
        lottie.callback = this
    }

    fun setComposition(composition: LottieComposition): Boolean {
        // Only a LoadedComposition carries the library's composition. Any other composition
        // answers false, and the queued tasks do not run.
        val source = (composition as? LoadedComposition)?.source ?: return false
        if (!lottie.setComposition(source)) return false
        // The queue is copied and emptied before the tasks run, so each task runs once and in the
        // order it was queued.
        val pending = ArrayList(listeners)
        listeners.clear()
        pending.forEach { it.run() }
        return true
    }

    fun clearComposition() {
        listeners.clear()
        lottie.clearComposition()
    }

    fun getProgress(): Float = lottie.progress

    fun setProgress(progress: Float) = whenLoaded { lottie.progress = progress }

    fun setFrame(frame: Int) = whenLoaded { lottie.frame = frame }

    /** Plays from the start; with the system's animations off, shows the last frame instead. */
    fun playAnimation() = whenLoaded {
        // The caller sets systemAnimationsEnabled. When it is false, progress 1f jumps to the last
        // frame and nothing animates.
        if (systemAnimationsEnabled) lottie.playAnimation() else lottie.progress = 1f
    }

    fun resumeAnimation() = whenLoaded { lottie.resumeAnimation() }

    /**
     * Clearing the queue keeps a play call queued before loading from starting once the
     * composition arrives.
     */
    fun stopAnimation() {
        listeners.clear()
        lottie.pauseAnimation()
    }

    private fun whenLoaded(task: Runnable) {
        // Whether the library holds a composition decides between running now and queueing. For
        // example, setFrame(10) called before loading runs only after setComposition.
        if (lottie.composition != null) task.run() else listeners.add(task)
    }

    override fun draw(canvas: Canvas) = lottie.draw(canvas)

    override fun setAlpha(alpha: Int) {
        lottie.alpha = alpha
    }

    override fun getAlpha(): Int = lottie.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        lottie.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) = scheduleSelf(what, time)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)

    /** Repeat, speed and frame of the running animation. */
    inner class Playback {
        var repeatCount: Int
            get() = lottie.repeatCount
            set(value) {
                lottie.repeatCount = value
            }

        var repeatMode: Int
            get() = lottie.repeatMode
            set(value) {
                lottie.repeatMode = value
            }

        var speed: Float
            get() = lottie.speed
            set(value) {
                lottie.speed = value
            }

        val frame: Int
            get() = lottie.frame

        // Like stopAnimation, this drops the queued calls first, then cancels the library's
        // animation.
        fun cancel() {
            listeners.clear()
            lottie.cancelAnimation()
        }
    }
}
