/*
 * A ScrollView that reports each vertical scroll offset to a listener. It can also stop
 * intercepting touches, based on a check supplied by the caller.
 */
package com.oh.app.main.forecast.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import java.util.function.Supplier

class CustomScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var topActionProvider: Supplier<Boolean>? = null

    interface OnScrollListener {
        fun onScrolled(scrollY: Int)
    }

    private var scrollListener: OnScrollListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When the supplier returns true, returning false leaves the gesture to child views; with
        // no supplier, the scroll view intercepts as usual.
        val isTop: Boolean = topActionProvider?.get() ?: false
        return if (isTop) {
            false
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is the new vertical offset.
        scrollListener?.onScrolled(t)
    }

    fun setIsTopAction(action: Supplier<Boolean>) {
        topActionProvider = action
    }

    fun setScrollChangedListener(listener: OnScrollListener) {
        scrollListener = listener
    }
}
