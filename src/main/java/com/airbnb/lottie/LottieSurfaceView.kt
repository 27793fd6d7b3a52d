/*
 * Renders an animation onto a SurfaceView from its own background thread, set up from XML
 * attributes when the view is built. Each loading method installs a CompositionTask, whose success
 * listener passes the finished LottieComposition to setComposition. That method hands it to the
 * ConfigLoader in drawable, fades alpha in, and works out a fit scale and centring offsets. The
 * thread started in surfaceCreated locks the holder's canvas about every 16 ms and paints the
 * background colour, an optional preview bitmap and then drawable; surfaceDestroyed interrupts it.
 * Play requests wait in the playOnAttach, pendingStart and resumeOnVisible flags until the view is
 * attached and shown, and SavedState carries the source, progress and repeat settings across
 * recreation.
 */
package com.airbnb.lottie

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.core.view.ViewCompat

import app.animation.ByteCodec
import app.animation.CompositionTask
import app.animation.ConfigLoader
import app.animation.Encryptor
import app.animation.LottieComposition
import app.animation.LottieErrorLogger

import app.text.StringDecoder

import com.oh.lottie.R

/**
 * SurfaceView based Lottie renderer with attribute-driven initialization.
 */
class LottieSurfaceView(
    context: android.content.Context,
    attrs: android.util.AttributeSet?
) : android.view.SurfaceView(context, attrs), android.view.SurfaceHolder.Callback {
    /**
     * Receives every composition, playback setting and draw call. The view itself only keeps flags
     * and geometry around it.
     */
    private val drawable = ConfigLoader()
    private val bitmapPaint = android.graphics.Paint()
    /**
     * Shared by the UI thread and the render thread. Whoever wins compareAndSet(false, true) owns
     * the frame until it resets the flag, so invalidateDrawable is skipped while a frame is being
     * drawn.
     */
    private val isDrawing = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * Set to null by setCompositionTask until the new task delivers. getDuration and
     * updateHardwareAcceleration read it, so both see "no composition" while a load is pending.
     */
    private var composition: LottieComposition? = null
    private var compositionTask: CompositionTask<LottieComposition>? = null

    /**
     * Null means no render loop is running. surfaceCreated will not start a second thread while
     * this is set.
     */
    private var renderThread: Thread? = null
    /**
     * Decoded from an asset by setPreviewResourceName and drawn under the animation on every
     * frame. It stays null when the asset is absent or cannot be decoded.
     */
    private var previewBitmap: android.graphics.Bitmap? = null
    private var previewResourceName: String = ""
    private var bitmapMatrix = android.graphics.Matrix()

    /**
     * Computed by fitComposition and multiplied by userScale to give drawable.scale. It is 0 when
     * either the view or the composition bounds are empty.
     */
    private var fitScale = 1f
    private var translateX = 0f
    private var translateY = 0f
    private var userScale = 1f
    /**
     * Becomes true once fitComposition has run to its end. Until then drawFrame paints only the
     * background and preview, not drawable.
     */
    private var layoutReady = false
    /**
     * Recomputed by updateHardwareAcceleration after every play, stop and composition change.
     * drawFrame only honours it on API 26 and later.
     */
    private var useHardwareCanvas = false

    /**
     * True only while drawable.setComposition runs, so unscheduleDrawable does not treat an
     * unschedule triggered by that call as a request to stop.
     */
    private var isSettingComposition = false
    private var isFirstTask = true
    /**
     * Ask for play on the next onAttachedToWindow. onDetachedFromWindow sets it again when it
     * interrupts a running animation.
     */
    private var playOnAttach = false
    /**
     * When the view is next shown, resume instead of restarting. onVisibilityChanged checks this
     * flag before pendingStart.
     */
    private var resumeOnVisible = false
    private var pendingStart = false
    /**
     * Chooses the cached Encryptor loaders. It only affects setAnimation and setAnimationFromUrl
     * calls made after it changes.
     */
    private var cacheComposition = true
    private var autoPlay = false

    // Animation state used by view-state save/restore.
    private var animationName: String? = null
    /**
     * Zero means no raw resource source. Each setAnimation overload clears the other source field,
     * so saved state records only the last one set.
     */
    private var animationResId = 0

    // Default view background painted before the composition frame is drawn.
    private var backgroundColor = Color.parseColor(StringDecoder.decode(""))

    /**
     * A single listener instance, so setCompositionTask can remove it from the previous task by
     * identity.
     */
    private val compositionListener: ByteCodec<LottieComposition> =
        ByteCodec<LottieComposition> { setComposition(it) }
    /**
     * Defaults to LottieErrorLogger. The same instance is detached from the old task and attached
     * to the new one on every switch.
     */
    private var failureListener: ByteCodec<Throwable> = LottieErrorLogger

    /**
     * Attributes are read only when attrs is non-null. The surface callback is registered in every
     * case, so the render thread starts whenever a surface exists.
     */
    init {
        bitmapPaint.isAntiAlias = true
        bitmapPaint.style = Paint.Style.FILL
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.LottieSurfaceView)
            // A missing attribute yields -1, which as an ARGB int is opaque white. It replaces the
            // colour parsed in the field initializer.
            backgroundColor = array.getColor(R.styleable.LottieSurfaceView_lottie_surface_background_color, -1)
            cacheComposition = array.getBoolean(R.styleable.LottieSurfaceView_lottie_surface_cacheComposition, true)
            val hasRawRes = array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_rawRes)
            val hasFileName = array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_fileName)
            val hasUrl = array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_url)
            // rawRes and fileName cannot both be set; doing so throws. url is used only when
            // neither of the other two is present.
            if (hasRawRes && hasFileName) {
                throw IllegalArgumentException(StringDecoder.decode(""))
            }
            if (hasRawRes) {
                val resId = array.getResourceId(R.styleable.LottieSurfaceView_lottie_surface_rawRes, 0)
                if (resId != 0) {
                    setAnimation(resId)
                }
            } else if (hasFileName) {
                val fileName = array.getString(R.styleable.LottieSurfaceView_lottie_surface_fileName)
                if (fileName != null) {
                    setAnimation(fileName)
                }
            } else if (hasUrl) {
                val url = array.getString(R.styleable.LottieSurfaceView_lottie_surface_url)
                if (url != null) {
                    setAnimationFromUrl(url)
                }
            }
            // Called whatever the attribute holds, with 0 when it is absent.
            setFallbackResource(array.getResourceId(R.styleable.LottieSurfaceView_lottie_surface_fallbackRes, 0))
            if (array.getBoolean(R.styleable.LottieSurfaceView_lottie_surface_autoPlay, false)) {
                // Both flags are consumed and cleared by the first onAttachedToWindow outside edit
                // mode.
                playOnAttach = true
                autoPlay = true
            }
            if (array.getBoolean(R.styleable.LottieSurfaceView_lottie_surface_loop, false)) {
                // A repeatCount attribute, applied a few lines below, overwrites this value.
                drawable.animator.repeatCount = -1
            }
            if (array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_repeatMode)) {
                setRepeatMode(array.getInt(R.styleable.LottieSurfaceView_lottie_surface_repeatMode, 1))
            }
            if (array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_repeatCount)) {
                setRepeatCount(array.getInt(R.styleable.LottieSurfaceView_lottie_surface_repeatCount, -1))
            }
            if (array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_speed)) {
                setSpeed(array.getFloat(R.styleable.LottieSurfaceView_lottie_surface_speed, 1f))
            }
            // Always applied, so a missing attribute resets progress to 0. setProgress clamps
            // out-of-range values into 0..1.
            setProgress(array.getFloat(R.styleable.LottieSurfaceView_lottie_surface_progress, 0f))
            if (array.hasValue(R.styleable.LottieSurfaceView_lottie_surface_scale)) {
                userScale = array.getFloat(R.styleable.LottieSurfaceView_lottie_surface_scale, 1f)
                // fitScale is still 1 here, so this is only userScale. fitComposition multiplies
                // the two again once a composition and a size exist.
                drawable.scale = userScale * fitScale
            }
            setImageAssetsFolder(
                array.getString(R.styleable.LottieSurfaceView_lottie_surface_imageAssetsFolder) ?: ""
            )
            array.recycle()
            // Enabled unless the global setting reads exactly 0. A missing setting defaults to 1,
            // which counts as enabled.
            drawable.systemAnimationsEnabled =
                Settings.Global.getFloat(context.contentResolver, StringDecoder.decode(""), 1f) != 0f
            updateHardwareAcceleration()
            drawable.isInitialized = true
        }
        holder.addCallback(this)
    }

    @SuppressLint("RestrictedApi")
    private fun updateHardwareAcceleration() {
        // Hardware drawing requires all of: API 28 or later, or no composition, or one not yet
        // ready; at most 4 warnings; and API other than 24 or 25. Example: API 27 with a ready
        // composition gives false, and API 30 with 6 warnings gives false. Any exception also
        // yields false.
        useHardwareCanvas = try {
            val comp = composition
            when {
                (Build.VERSION.SDK_INT >= 28 || comp == null || !comp.ready) &&
                    (comp?.warningCount ?: 0) <= 4 &&
                    Build.VERSION.SDK_INT != 24 &&
                    Build.VERSION.SDK_INT != 25 ->
                    true
                else -> false
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Reached through compositionListener when a task succeeds. If drawable reports no change, it
     * returns before the fade and refit, so repeated deliveries of the same composition do not
     * flash.
     */
    private fun setComposition(composition: LottieComposition) {
        StringDecoder.decode("")
        drawable.callback = this
        this.composition = composition
        isSettingComposition = true
        val changed = drawable.setComposition(composition)
        isSettingComposition = false
        updateHardwareAcceleration()
        if (!changed) return

        // Fades drawable from transparent to opaque over 200 ms. Each update writes the animated
        // Int into drawable.alpha.
        val alphaAnimator = ValueAnimator.ofInt(0, 255).apply {
            addUpdateListener {
                drawable.alpha = it.animatedValue as Int
            }
            duration = 200L
        }
        alphaAnimator.start()
        fitComposition(composition)
        // Replays the visibility logic, so a play or resume deferred while nothing was loaded
        // starts now.
        onVisibilityChanged(this, visibility)
    }

    /**
     * Clears the current composition before switching, then detaches both listeners from the old
     * task. This is done under the old task's monitor, so a late result from it cannot reach this
     * view after the new task is attached.
     */
    private fun setCompositionTask(task: CompositionTask<LottieComposition>) {
        if (isFirstTask) {
            isFirstTask = false
        }
        composition = null
        drawable.clearComposition()
        compositionTask?.apply {
            synchronized(this) {
                successListeners.remove(compositionListener)
            }
        }
        compositionTask?.apply {
            synchronized(this) {
                failureListeners.remove(failureListener)
            }
        }
        compositionTask = task
        task.addListener(compositionListener)
        task.addFailureListener(failureListener)
    }

    fun getDuration(): Long {
        // Returns 0 while no composition is loaded. Otherwise the duration in milliseconds is
        // truncated to Long.
        return composition?.getDurationMs()?.toLong() ?: 0L
    }

    fun getFrame(): Int = drawable.animator.frame.toInt()

    fun getProgress(): Float = drawable.getProgress()

    /**
     * Ignores its argument and always invalidates this view's drawable. A call that arrives while
     * the render thread holds isDrawing is dropped rather than queued.
     */
    override fun invalidateDrawable(drawable: android.graphics.drawable.Drawable) {
        if (isDrawing.compareAndSet(false, true)) {
            super.invalidateDrawable(this.drawable)
            isDrawing.set(false)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // playIfShown may only set pendingStart if the view is hidden. Both auto-play flags are
        // cleared either way, so play is requested at most once per attach.
        if (!isInEditMode && (autoPlay || playOnAttach)) {
            playIfShown()
            autoPlay = false
            playOnAttach = false
        }
        // On API levels below 23 the visibility check is run by hand here when attaching.
        if (Build.VERSION.SDK_INT < 23) onVisibilityChanged(this, visibility)
    }

    override fun onDetachedFromWindow() {
        // Cancelling clears the deferred flags and drawable's listeners. playOnAttach is then set
        // to true last, so the next attach restarts play and a save made while detached records
        // wasPlaying.
        if (drawable.isAnimating) {
            playOnAttach = false
            resumeOnVisible = false
            pendingStart = false
            drawable.listeners.clear()
            drawable.animator.cancel()
            updateHardwareAcceleration()
            playOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(state: android.os.Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        // Restores the source first, then progress, so the progress applies to the reloaded
        // animation. Play starts only after that.
        super.onRestoreInstanceState(state.superState)
        animationName = state.animationName
        // An empty name is skipped. If both a name and a resource id were saved, the resource id
        // loads last and wins.
        if (animationName != null && !TextUtils.isEmpty(animationName as CharSequence?)) {
            setAnimation(animationName!!)
        }
        animationResId = state.animationResId
        if (animationResId != 0) {
            setAnimation(animationResId)
        }
        setProgress(state.progress)
        if (state.wasPlaying) {
            playIfShown()
        }
        // Assigned directly, bypassing setImageAssetsFolder. A null folder is passed through as
        // saved.
        drawable.imageAssetsFolder = state.imageAssetsFolder
        setRepeatMode(state.repeatMode)
        setRepeatCount(state.repeatCount)
    }

    override fun onSaveInstanceState(): android.os.Parcelable {
        val savedState = SavedState(super.onSaveInstanceState()).apply {
            animationName = this@LottieSurfaceView.animationName
            animationResId = this@LottieSurfaceView.animationResId
            progress = drawable.getProgress()
            // Also counts an animation that was interrupted by detaching and is waiting to restart
            // on attach.
            wasPlaying = drawable.isAnimating ||
                !ViewCompat.isAttachedToWindow(this@LottieSurfaceView) && playOnAttach
            imageAssetsFolder = drawable.imageAssetsFolder
            repeatMode = drawable.repeatMode
            repeatCount = drawable.repeatCount
        }
        return savedState
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Only the preview bitmap is refitted here. The composition fit comes from
        // fitComposition's posted retry.
        updateBitmapMatrix()
    }

    override fun onVisibilityChanged(changedView: android.view.View, visibility: Int) {
        if (isShown) {
            // Showing prefers resume over a fresh play, then clears both flags whichever path ran.
            if (resumeOnVisible) resumeIfShown() else if (pendingStart) playIfShown()
            resumeOnVisible = false
            pendingStart = false
        } else if (drawable.isAnimating) {
            // stopAnimation resets resumeOnVisible, so the flag must be set after it for the
            // animation to continue when shown again.
            stopAnimation()
            resumeOnVisible = true
        }
    }

    fun setAnimation(resId: Int) {
        // Records the source for onSaveInstanceState. In the cached path the key comes from
        // Encryptor.cacheKeyForRawRes, and otherwise a null key is passed.
        this.animationResId = resId
        animationName = null
        StringDecoder.decode("")
        setCompositionTask(
            if (cacheComposition) {
                val cacheKey = Encryptor.cacheKeyForRawRes(context, resId)
                Encryptor.fromRawRes(context, resId, cacheKey)
            } else {
                Encryptor.fromRawRes(context, resId, null)
            }
        )
    }

    fun setAnimation(name: String) {
        this.animationName = name
        this.animationResId = 0
        StringDecoder.decode("")
        setCompositionTask(
            if (cacheComposition) Encryptor.fromAssetCached(context, name)
            else Encryptor.fromAsset(context, name, null)
        )
    }

    /**
     * animationName and animationResId are left unchanged, so saved state still refers to whatever
     * source was set before this call.
     */
    fun setAnimationFromUrl(url: String) {
        setCompositionTask(
            if (cacheComposition) Encryptor.fromUrlCached(context, url)
            else Encryptor.fromUrl(context, url, null)
        )
    }

    fun setCacheComposition(cache: Boolean) {
        cacheComposition = cache
    }

    fun setFallbackResource(resId: Int) = Unit

    fun setFrame(frame: Int) {
        drawable.setFrame(frame)
    }

    fun setImageAssetsFolder(folder: String) {
        drawable.imageAssetsFolder = folder
    }

    fun setPreviewResourceName(previewResourceName: String) {
        this.previewResourceName = previewResourceName
        try {
            // Any failure while opening or decoding, including a null result from decodeStream,
            // leaves previewBitmap null. When that happens, drawFrame draws no preview.
            val stream = context.assets.open(this.previewResourceName)
            previewBitmap = BitmapFactory.decodeStream(stream)
            updateBitmapMatrix()
        } catch (e: Throwable) {
            previewBitmap = null
        }
    }

    fun setProgress(progress: Float) {
        // Example: 1.4 becomes 1, -0.2 becomes 0 and 0.5 passes through.
        val clampedProgress = if (progress < 0f) 0f else if (progress > 1f) 1f else progress
        drawable.setProgress(clampedProgress)
    }

    fun setRepeatCount(count: Int) {
        drawable.animator.repeatCount = count
    }

    fun setRepeatMode(mode: Int) {
        drawable.animator.repeatMode = mode
    }

    fun setSpeed(speed: Float) {
        // Negative speeds become 0. There is no upper limit.
        val clampedSpeed = if (speed < 0f) 0f else speed
        drawable.animator.speed = clampedSpeed
    }

    override fun surfaceCreated(holder: android.view.SurfaceHolder) {
        // Creating the surface again while a thread is still referenced does nothing.
        if (renderThread != null) return
        renderThread = Thread { renderLoop() }.also { it.start() }
    }

    override fun surfaceChanged(holder: android.view.SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: android.view.SurfaceHolder) {
        // The loop ends at its next Thread.sleep, which throws because the interrupt flag is set.
        // Clearing the field lets a later surfaceCreated start a fresh thread.
        renderThread?.interrupt()
        renderThread = null
    }

    override fun unscheduleDrawable(drawable: android.graphics.drawable.Drawable?) {
        // Stops play when the unscheduled drawable is this view's own drawable or any animating
        // ConfigLoader. Neither applies while setComposition is in progress.
        if (!isSettingComposition && drawable == this.drawable && this.drawable.isAnimating) {
            stopAnimation()
        } else if (!isSettingComposition && drawable is ConfigLoader && drawable.isAnimating) {
            stopAnimation()
        }
        super.unscheduleDrawable(drawable)
    }

    private fun renderLoop() {
        try {
            while (true) {
                // Each pass claims isDrawing, draws one frame, and releases the flag in finally so
                // that a throwing frame still frees it. It then sleeps 16 ms, giving roughly 60
                // frames per second.
                if (isDrawing.compareAndSet(false, true)) {
                    try {
                        drawFrame()
                    } catch (error: Throwable) {
                        val message = StringDecoder.decode("") + error
                    } finally {
                        isDrawing.set(false)
                    }
                    Thread.sleep(16L)
                }
            }
        } catch (error: InterruptedException) {
            val message = StringDecoder.decode("") + error
        }
    }

    /**
     * Plays at once when the view is shown. Otherwise it leaves pendingStart for
     * onVisibilityChanged to act on.
     */
    fun playIfShown() {
        if (isShown) {
            drawable.playAnimation()
            updateHardwareAcceleration()
        } else {
            pendingStart = true
        }
    }

    fun resumeIfShown() {
        if (isShown) {
            drawable.resumeAnimation()
            updateHardwareAcceleration()
        } else {
            // Both flags are set, and onVisibilityChanged checks resumeOnVisible first, so showing
            // the view resumes rather than restarts.
            pendingStart = true
            resumeOnVisible = true
        }
    }

    fun stopAnimation() {
        // Clears every deferred flag, so no later attach or visibility change restarts play on its
        // own.
        autoPlay = false
        playOnAttach = false
        resumeOnVisible = false
        pendingStart = false
        drawable.stopAnimation()
        updateHardwareAcceleration()
    }

    private fun fitComposition(composition: LottieComposition) {
        StringDecoder.decode("")
        val width = getWidth()
        val height = getHeight()
        if (width == 0 || height == 0) {
            val layoutParams = getLayoutParams()
            // Retry after layout unless a zero size was requested exactly.
            if (layoutParams != null &&
                (width != 0 || View.MeasureSpec.getMode(layoutParams.width) != View.MeasureSpec.EXACTLY) &&
                (height != 0 || View.MeasureSpec.getMode(layoutParams.height) != View.MeasureSpec.EXACTLY)
            ) {
                post { fitComposition(composition) }
                return
            }
            // A zero size with no retry sets a zero fit and returns before layoutReady is set.
            fitScale = 0f
            translateX = 0f
            translateY = 0f
            return
        }

        val bounds = composition.bounds
        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()
        if (boundsWidth <= 0 || boundsHeight <= 0) {
            fitScale = 0f
            translateX = 0f
            translateY = 0f
        } else {
            val scaleX = width.toFloat() / boundsWidth.toFloat()
            val scaleY = height.toFloat() / boundsHeight.toFloat()
            // Uses the larger ratio, so the bounds cover the view and any overflow is cropped
            // evenly. Example: a 1080x1920 view with 540x540 bounds gives scaleX 2 and scaleY
            // about 3.556. The scaled bounds are about 1920x1920, so translateX is (1080-1920)/2 =
            // -420 and translateY is 0.
            fitScale = if (scaleX > scaleY) scaleX else scaleY
            drawable.scale = fitScale * userScale
            translateX = (width.toFloat() - boundsWidth.toFloat() * fitScale) / 2f
            translateY = (height.toFloat() - fitScale * boundsHeight.toFloat()) / 2f
        }
        layoutReady = true
    }

    private fun drawFrame() {
        // A null canvas, which happens while the surface is unavailable, skips the frame without
        // unlocking.
        val canvas = if (Build.VERSION.SDK_INT >= 26 && useHardwareCanvas) {
            holder.lockHardwareCanvas()
        } else {
            holder.lockCanvas()
        } ?: return
        canvas.drawColor(backgroundColor)
        previewBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint)
        }
        if (layoutReady) {
            // The save and restore pair keeps the centring translate from building up across draws
            // on the same canvas.
            canvas.save()
            canvas.translate(translateX, translateY)
            drawable.draw(canvas)
            canvas.restore()
        }
        holder.unlockCanvasAndPost(canvas)
    }

    private fun updateBitmapMatrix() {
        // Uses the same cover rule as fitComposition. Example: a 100x200 bitmap in a 300x300 view
        // gives scaleX 3 and scaleY 1.5, so baseScale is 3 and the image is 300x600 with
        // translateY (300-600)/2 = -150. The offsets use baseScale alone, while the scale also
        // includes userScale.
        previewBitmap?.let { bitmap ->
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            if (bitmapWidth <= 0 || bitmapHeight <= 0) return

            val scaleX = width.toFloat() / bitmapWidth.toFloat()
            val scaleY = height.toFloat() / bitmapHeight.toFloat()
            val baseScale = if (scaleX > scaleY) scaleX else scaleY
            val scale = baseScale * userScale
            bitmapMatrix.setScale(scale, scale)
            bitmapMatrix.postTranslate(
                (width.toFloat() - bitmapWidth.toFloat() * baseScale) / 2f,
                (height.toFloat() - bitmapHeight.toFloat() * baseScale) / 2f
            )
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")
    }

    /**
     * The parcel constructor must read fields in exactly the order writeToParcel writes them.
     * Reordering either side misreads every field after the change.
     */
    class SavedState : View.BaseSavedState {
        var animationName: String? = null
        var animationResId = 0
        var progress = 0f
        var wasPlaying = false
        var imageAssetsFolder: String? = null
        var repeatMode = 0
        var repeatCount = 0

        constructor(superState: android.os.Parcelable?) : super(superState)

        constructor(parcel: android.os.Parcel) : super(parcel) {
            animationName = parcel.readString()
            animationResId = parcel.readInt()
            progress = parcel.readFloat()
            wasPlaying = parcel.readInt() == 1
            imageAssetsFolder = parcel.readString()
            repeatMode = parcel.readInt()
            repeatCount = parcel.readInt()
        }

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeString(animationName)
            parcel.writeInt(animationResId)
            parcel.writeFloat(progress)
            // Booleans travel as 1 or 0. The reader treats only 1 as true.
            parcel.writeInt(if (wasPlaying) 1 else 0)
            parcel.writeString(imageAssetsFolder)
            parcel.writeInt(repeatMode)
            parcel.writeInt(repeatCount)
        }

        companion object {
            /**
             * Android uses this creator to rebuild SavedState through the Parcel constructor
             * during restore.
             */
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<SavedState> =
                object : android.os.Parcelable.Creator<SavedState> {
                    override fun createFromParcel(parcel: android.os.Parcel): SavedState {
                        return SavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
