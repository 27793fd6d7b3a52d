/*
 * Intercepts a downward drag only when the first child list is at its top. It then moves that
 * child by half the finger's travel and reports the distance to the listener. Releasing at or past
 * refreshDistance calls autoRefresh, which posts a RefreshPoller after pollInterval. isPolling
 * counts its calls while a refresh runs and ends the refresh on the third call. refreshing blocks
 * a new pull or refresh until then.
 */
package com.oh.app.main.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.main.tabs.RefreshPoller

/**
 * Pull-to-refresh around one list: pulling the list down past a threshold, or autoRefresh(), starts a
 * refresh. The listener hears the pull distance and state (0 under the threshold, 1 past it), the start of
 * the refresh and, once its polls run out, its end.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnSwipeRefreshListener {
        fun onPull(mySwipeRefreshLayout: View?, pullDistance: Int, pullState: Int)
        fun onRefresh(mySwipeRefreshLayout: View?)
        fun onStateChanged(mySwipeRefreshLayout: View?, state: Boolean)
    }

    val pollHandler = Handler(Looper.getMainLooper())
    val pollInterval = 1000L
    /**
     * Reset to 0 by autoRefresh and incremented by each isPolling call.
     */
    var pollCounter = 0

    private var headerStateListener: OnSwipeRefreshListener? = null
    private var refreshing = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 64 dp of moved distance, which takes 128 dp of finger travel because the pull is halved.
     */
    private val refreshDistance = (64 * resources.displayMetrics.density).toInt()
    private var downY = 0f
    private var pullDistance = 0

    fun setHeaderStateListener(listener: OnSwipeRefreshListener?) {
        headerStateListener = listener
    }

    fun autoRefresh() {
        if (refreshing) return
        refreshing = true
        pollCounter = 0
        headerStateListener?.onRefresh(this)
        pollHandler.postDelayed(RefreshPoller(this), pollInterval)
    }

    fun isPolling(): Boolean {
        // Example: after autoRefresh sets pollCounter to 0, calls one and two return true. Call
        // three brings it to 3, clears refreshing and fires onStateChanged(true). Later calls
        // return false and fire nothing.
        if (refreshing && ++pollCounter < MAX_POLL_COUNT) return true
        if (refreshing) {
            refreshing = false
            headerStateListener?.onStateChanged(this, true)
        }
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                val list = getChildAt(0)
                // Takes the gesture only when the drag goes down past touchSlop, no refresh is
                // running, and the list cannot scroll further up; otherwise the list keeps the
                // touch.
                return !refreshing && event.y - downY > touchSlop && list != null && !list.canScrollVertically(-1)
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                // Half the finger's travel, never negative: a 200 px drag gives 100 px of pull,
                // and a drag back above the start gives 0.
                pullDistance = ((event.y - downY) / 2).toInt().coerceAtLeast(0)
                getChildAt(0)?.translationY = pullDistance.toFloat()
                headerStateListener?.onPull(this, pullDistance, if (pullDistance >= refreshDistance) 1 else 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                getChildAt(0)?.translationY = 0f
                if (pullDistance >= refreshDistance) {
                    autoRefresh()
                } else {
                    // A short pull reports 0 with state 0 so the header can reset itself.
                    headerStateListener?.onPull(this, 0, 0)
                }
                pullDistance = 0
            }
        }
        return true
    }

    companion object {
        private const val MAX_POLL_COUNT = 3
    }
}
