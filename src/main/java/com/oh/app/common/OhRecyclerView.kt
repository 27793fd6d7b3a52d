/*
 * A RecyclerView that decides, while intercepting touches, whether a drag belongs to itself or to
 * a scrollable view nested inside it. On a down it records the start point and pointer. On each
 * move it hands the gesture to a touched child that can scroll in the dominant direction, and
 * otherwise claims it once movement along its own orientation passes touch slop. The dragging and
 * ignoreGesture flags last until up or cancel.
 */
package com.oh.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import kotlin.math.abs

class OhRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var lastY = 0f
    private var lastX = 0f

    private var dragging = false
    private var ignoreGesture = false
    private var activePointerId = -1
    private var touchSlop: Int = 0

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Super runs first on every event so RecyclerView keeps its own touch state current, and
        // its answer gates every decision below.
        val res = super.onInterceptTouchEvent(event)

        //Workround for gesture compnination of RecyclerView and SubRecyclerView
        val action = event.action and MotionEvent.ACTION_MASK
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false
            ignoreGesture = false
            activePointerId = -1
            return false
        }

        if (action != MotionEvent.ACTION_DOWN) {
            //While dragging, keep RecyclerView's own decision.
            if (dragging) return res

            // Once the gesture has been given away, no later event of it is intercepted.
            if (ignoreGesture) return false
        }

        val pointerId = activePointerId
        if (action == MotionEvent.ACTION_MOVE && pointerId != -1) {
            val index = event.findPointerIndex(pointerId)
            val x = event.getX(index)
            val y = event.getY(index)

            // Deltas are measured from the previous event, not from the down point, and truncated
            // to whole pixels; moving from y 100.0 to 112.7 gives dy 12.
            val dx = (x - lastX).toInt()
            val dxAbs = abs(dx)
            val dy = (y - lastY).toInt()
            val dyAbs = abs(dy)

            lastX = x
            lastY = y
            if (res) {
                //Check sub-recyclers are caputuring dragging or not.
                if (dxAbs > dyAbs && canChildScrollHorizontally(this, dx, x.toInt(), y.toInt())) {
                    // A horizontal step that a touched child can follow leaves the whole gesture
                    // to that child.
                    ignoreGesture = true
                    return false
                } else if (dyAbs > dxAbs && canChildScrollVertically(this, dy, x.toInt(), y.toInt())) {
                    ignoreGesture = true
                    return false
                }
                val lm = layoutManager
                //Use the layout manager's orientation, vertical by default
                if ((if (lm is LinearLayoutManager) (lm as LinearLayoutManager).orientation else VERTICAL) == HORIZONTAL) {
                    // With slop 8, dx 20 and dy 9 claims the drag (10 > 9), while dx 20 and dy 10
                    // does not, and because dy exceeds the slop the gesture is given up instead.
                    if (dxAbs > touchSlop && dxAbs * 0.5f > dyAbs) {
                        dragging = true
                        val parent = parent
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (dyAbs > touchSlop) {
                        ignoreGesture = true
                    }
                } else {
                    // The vertical layout uses the same rule with the axes swapped.
                    if (dyAbs > touchSlop && dyAbs * 0.5f > dxAbs) {
                        dragging = true
                        val parent = parent
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (dxAbs > touchSlop) {
                        ignoreGesture = true
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.x
            event.x
            lastY = event.y
            event.y
            activePointerId = event.getPointerId(0)
            ignoreGesture = false
            dragging = false
        } else {
            // Secondary pointer down or up: when the tracked pointer lifts, tracking moves to
            // pointer index 0, or to 1 if index 0 lifted, and its position becomes the new
            // reference so the next delta does not jump.
            val index = event.actionIndex
            val id = event.getPointerId(index)
            if (id == activePointerId) {
                val otherIndex = if (index == 0) 1 else 0
                lastX = event.getX(otherIndex)

                lastY = event.getY(otherIndex)

                activePointerId = event.getPointerId(otherIndex)
            }
        }

        //Intercept only while dragging along this view's own orientation.
        return if (res && dragging) true else false
    }

    /**
     * Searches the views under the point, topmost first, converting coordinates by scroll offset
     * and position. Any hit that can scroll against the finger's direction wins. The view itself
     * never counts.
     */
    private fun canChildScrollVertically(child: View, direction: Int, x: Int, y: Int): Boolean {
        //If this view is tagged as locked tag, stop propagation of event
        if (child.tag == scrollLockTag) {
            // A locked view stops the search, counting as scrollable only while its top is at or
            // above its parent's top.
            return if (child.top > 0) false else true
        }

        //Find touching child
        if (child is ViewGroup) {
            val offsetX = child.scrollX
            val offsetY = child.scrollY
            for (i in child.childCount - 1 downTo 0) {
                val childView = child.getChildAt(i)
                if (x + offsetX >= childView.left && x + offsetX < childView.right && y + offsetY >= childView.top && y + offsetY < childView.bottom) {
                    if (canChildScrollVertically(childView, direction, x + offsetX - childView.left, y + offsetY - childView.top)) {
                        return true
                    }
                }
            }
        }

        //Detect directly
        return if (child == this) {
            false
        } else child.canScrollVertically(-direction)
    }

    private fun canChildScrollHorizontally(child: View, direction: Int, x: Int, y: Int): Boolean {
        //Find touching child
        if (child is ViewGroup) {
            val offsetX = child.scrollX
            val offsetY = child.scrollY
            for (i in child.childCount - 1 downTo 0) {
                val childView = child.getChildAt(i)
                if (x + offsetX >= childView.left && x + offsetX < childView.right && y + offsetY >= childView.top && y + offsetY < childView.bottom) {
                    if (canChildScrollHorizontally(childView, direction, x + offsetX - childView.left, y + offsetY - childView.top)) {
                        return true
                    }
                }
            }
        }

        //Detect directly
        return if (child == this) {
            false
        } else child.canScrollHorizontally(-direction)
    }

    companion object {
        private val viewTag = StringDecoder.decodeString("")

        /**
         * Public so callers can tag views with it; it is matched against View.tag by equality.
         */
        val scrollLockTag = StringDecoder.decodeString("")
    }
}
