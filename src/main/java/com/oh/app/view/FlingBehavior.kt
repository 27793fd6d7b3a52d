/*
 * An AppBarLayout behavior that records the direction of the latest nested pre-scroll and uses it
 * in onNestedFling. onNestedFling never calls the superclass and always returns false, so the
 * fling is reported as not consumed.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class FlingBehavior : AppBarLayout.Behavior {
    private var scrollingDown: Boolean = false

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // 速度方向与滚动方向不一致时取反
        var velocityY = velocityY
        // Flips velocityY when its sign disagrees with the last scroll direction. With
        // scrollingDown false, 1200 becomes -1200; zero is never flipped.
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            velocityY *= -1
        }
        if (target is RecyclerView && velocityY < 0) {
            val firstChild: View = target.getChildAt(0)
            target.getChildAdapterPosition(firstChild)
        }
        return false
    }

    /**
     * A dy of zero counts as not scrolling down.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray) {
        // 记录滚动方向
        scrollingDown = dy > 0

    }
}
