/*
 * Draws a row of page markers, one per region returned by RegionStore.getRegions(), with the
 * selected page in white and the others in the white_54 color. Regions whose isFlagOne() is true
 * get a tinted location icon; every other region gets a filled dot. setupWithViewPager stores the
 * adapter's page count, which onMeasure uses for the width, and a page listener updates
 * currentPage and redraws. Drawing walks the region list, while measuring uses pageCount.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import app.db.asset.RegionStore
import com.oh.app.R

class PagerIndicator(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var dotRadius = 6f
    private var pageCount = 4
    private var currentPage = 0
    private val paint = Paint().apply { isAntiAlias = true }
    private var locationIcon: VectorDrawableCompat? = null

    init {
        locationIcon = VectorDrawableCompat.create(context.resources, R.drawable.ic_city_vp_indicator_location, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var offset = 0f
        val regions = RegionStore.getRegions()
        for (index in 0 until regions.size) {
            val region = regions[index]
            // The marker at the same index as currentPage is white; all other markers use the
            // white_54 color.
            val color = if (currentPage == index) Color.WHITE else ContextCompat.getColor(context, R.color.white_54)
            paint.color = color
            val padding = 2
            val locationWidth = 16
            // Icon slot is 16 wide plus a 12 gap, so it advances 28. A dot with the default radius
            // 6 is 12 wide plus a 12 gap, so it advances 24.
            if (region.isFlagOne()) {
                locationIcon?.setBounds(offset.toInt(), 0, offset.toInt() + locationWidth, 0 + locationWidth)
                locationIcon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                locationIcon?.draw(canvas)
                offset += 28
            } else {
                canvas.drawCircle(offset + dotRadius, dotRadius + padding, dotRadius, paint)
                offset += 24
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = 16

        // Width is all dot diameters plus one gap per page after the first. With pageCount 4 and
        // dotRadius 6: 4*12 + 3*24 = 120. With pageCount 1 the gap term is zero, so the width is
        // 12.
        if (pageCount == 1) {
            setMeasuredDimension(((pageCount) * 2 * dotRadius + (pageCount - 1) * 28).toInt(), height)
        } else {
            setMeasuredDimension(((pageCount) * 2 * dotRadius + (pageCount - 1) * 24).toInt(), height)
        }
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        // A ViewPager without an adapter gives a count of 0.
        pageCount = viewPager.adapter?.count ?: 0
        invalidate()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only page selection triggers a redraw. Scroll progress is ignored, so the
                // highlight jumps between markers rather than sliding.
                currentPage = position
                invalidate()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
