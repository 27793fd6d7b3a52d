/*
 * Lets the user drag the layout's content up or to the right and, past a distance threshold or a
 * fast fling, animates it off screen as an unlock. onTouch records the gesture, locks in one
 * direction once the touch passes the touch slop, and moves the content with scrollBy. A Scroller
 * then animates either the slide-out or the return to rest, stepped by computeScroll, which
 * reports the unlock when the slide-out finishes. The listener hears onSlideStart on touch down,
 * onSlideReset when a return starts, and onSlideUnlocked with the chosen direction.
 */
package com.oh.app.calvilor.smartday.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.widget.AbsListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Scroller
import app.display.DensityUtils

class SlideUnlockLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnTouchListener {
    interface SlideListener {
        fun onSlideStart()
        fun onSlideUnlocked(direction: Int)
        fun onSlideReset()
    }

    var slideListener: SlideListener? = null
    /**
     * Set when a slide-out begins; from then on onTouch ignores every event, and nothing here
     * clears it.
     */
    private var slidingOut = false
    private var scroller = Scroller(context, AccelerateInterpolator(), true)
    /**
     * Obtained once and reused; cleared on each ACTION_DOWN so velocity covers only the current
     * gesture.
     */
    private val velocityTracker = VelocityTracker.obtain()
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY: Int = 0
    private var downX: Int = 0
    private var lastTouchY: Int = 0
    private var lastTouchX: Int = 0
    /**
     * SCROLL_ON means no direction chosen yet; once it is set to up or right it stays fixed for
     * the rest of the gesture.
     */
    private var scrollDirection: Int = 0

    var upEnabled = true
    var rightEnabled = true

    override fun computeScroll() {
        // computeScrollOffset also returns true on the frame that ends the animation, so the
        // unlock callback below fires on that final frame.
        if (!scroller.computeScrollOffset()) {
            return
        }
        scrollTo(scroller.currX, scroller.currY)
        invalidate()
        if (scroller.isFinished && slidingOut) {
            slideListener?.onSlideUnlocked(scrollDirection)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (slidingOut) return false
        if (event.action == MotionEvent.ACTION_DOWN) velocityTracker.clear()
        velocityTracker.addMovement(event)
        // Units of 1500 give pixels per 1.5 seconds, which is the scale minFlingVelocity is
        // compared in.
        velocityTracker.computeCurrentVelocity(1500)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollDirection = SCROLL_ON
                lastTouchX = event.x.toInt()
                lastTouchY = event.y.toInt()
                downX = lastTouchX
                downY = lastTouchY
                slideListener?.onSlideStart()

            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x.toInt()
                val currentY = event.y.toInt()
                val deltaX = lastTouchX - currentX
                val deltaY = lastTouchY - currentY
                lastTouchX = currentX
                lastTouchY = currentY
                if (Math.abs(currentX - downX) >= touchSlop
                        || Math.abs(currentY - downY) >= touchSlop) {
                    // Sends a list view a copy of this event turned into ACTION_CANCEL, with the
                    // pointer index kept, once the drag passes the slop.
                    if (v is AbsListView) {
                        val cancelEvent = MotionEvent.obtain(event)
                        val cancelAction = MotionEvent.ACTION_CANCEL or (event.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                        cancelEvent.action = cancelAction
                        v.onTouchEvent(cancelEvent)
                    }
                    if (scrollDirection == SCROLL_ON) {
                        // Pick the slide direction from the movement since the touch went down
                        scrollDirection = if (currentX <= downX && currentY >= downY) {
                            SCROLL_ON
                        } else {
                            if (currentX > downX && currentY < downY) {
                                val rateX = (currentX - downX) / 0.2f
                                val rateY = (downY - currentY) / 0.333f
                                if (rateX >= rateY) SCROLL_RIGHT else SCROLL_UP
                            } else {
                                if (currentX > downX) SCROLL_RIGHT else SCROLL_UP
                            }
                        }
                    }
                    when (scrollDirection) {
                        SCROLL_UP -> if (upEnabled) {
                            // A negative y velocity means the finger moves up; a fast enough one
                            // starts the slide-out at once. Otherwise scrolling only goes ahead
                            // while scrollY stays at or above 0, so the content can't move below
                            // its rest position.
                            if (velocityTracker.yVelocity < -minFlingVelocity) {
                                slidingOut = true
                                slideOutUp()
                            } else if (scrollY + deltaY >= 0) {
                                scrollBy(0, deltaY)
                            }
                        }
                        SCROLL_RIGHT -> if (rightEnabled) {
                            // Dragging right gives a negative deltaX, and scrollX must stay at or
                            // below 0, so the content only moves right of its rest position.
                            if (velocityTracker.xVelocity > minFlingVelocity) {
                                slidingOut = true
                                slideOutRight()
                            } else if (scrollX + deltaX <= 0) {
                                scrollBy(deltaX, 0)
                            }
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                when (scrollDirection) {
                    // On release the content slides out if it has moved up more than a third of
                    // the height or right more than a fifth of the width (with a 1080-pixel width,
                    // scrollX below -216); otherwise it animates back.
                    SCROLL_UP -> if (scrollY > 0.333f * height) {
                        slidingOut = true
                        slideOutUp()
                    }
                    SCROLL_RIGHT -> if (scrollX < -0.2f * width) {
                        slidingOut = true
                        slideOutRight()
                    }
                }
                if (!slidingOut) {
                    resetScroll()
                }
            }
            else -> if (!slidingOut) {
                resetScroll()
            }
        }
        // Consumes the event for any view other than a ScrollView or list view; those receive the
        // event and their own result is returned.
        return if (v !is ScrollView && v !is AbsListView || v.onTouchEvent(event)) {
            true
        } else false

    }

    private fun slideOutRight() {
        // scrollX is 0 or negative here, so this is the distance left to travel. With width 1080
        // and scrollX -300 it is 780, the scroll ends at -1079, and it takes 140 ms (0.18 ms per
        // pixel).
        val distance = width + scrollX
        scroller.startScroll(scrollX, 0, -distance + 1, 0, (0.18f * Math.abs(distance)).toInt())
        postInvalidate()
    }

    private fun resetScroll() {
        val deltaX = -scrollX
        val deltaY = -scrollY
        // 0.18 ms per pixel of the longer axis: scrollY 400 gives 72 ms. onSlideReset below fires
        // when the return starts, not when it ends.
        val duration = (0.18f * (if (Math.abs(deltaX) > Math.abs(deltaY)) Math.abs(deltaX) else Math.abs(deltaY))).toInt()
        scroller.startScroll(scrollX, scrollY, deltaX, deltaY, duration)
        postInvalidate()
        slideListener?.onSlideReset()
    }

    private fun slideOutUp() {
        // The scroll ends at scrollY = height - 1, one pixel short of the full height, timed at
        // 0.18 ms per pixel.
        val distance = height - scrollY
        scroller.startScroll(0, scrollY, 0, distance - 1, (0.18f * Math.abs(distance)).toInt())
        postInvalidate()
    }

    companion object {
        private const val SCROLL_ON = 0
        private const val SCROLL_UP = 1
        private const val SCROLL_RIGHT = 2
        /**
         * 1000 dp converted to pixels, checked against velocities measured per 1.5 seconds.
         */
        private val minFlingVelocity = DensityUtils.dpToPx(1000F).toInt()
    }

    init {
        setOnTouchListener(this)
    }
}
