/*
 * A ViewPager whose swiping can be switched off through canScroll, and whose height is forced to
 * match its grandparent when it has one.
 */
package com.oh.app.main.forecast.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When canScroll is false, neither interception nor touch handling consumes events.
        if (canScroll) return super.onInterceptTouchEvent(ev)
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (canScroll) return super.onTouchEvent(ev)
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parent = parent?.parent
        if (parent != null && parent is View) {
            // Uses the grandparent's last laid-out height, which is 0 before that view's first
            // layout.
            val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)
            return super.onMeasure(widthMeasureSpec, height)
        }

        return super.onMeasure(widthMeasureSpec, height)
    }
}
