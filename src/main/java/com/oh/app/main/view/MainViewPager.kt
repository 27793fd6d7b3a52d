/*
 * Makes every single-argument page change jump directly, without a smooth scroll animation.
 */
package com.oh.app.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MainViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun setCurrentItem(item: Int) = super.setCurrentItem(item, false)
}
