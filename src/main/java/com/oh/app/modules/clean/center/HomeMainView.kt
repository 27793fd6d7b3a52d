/*
 * Inflates the home layout into this constraint layout, builds a single clean page, hands the page
 * list to a pager adapter and sets the alpha of the title and the two dot indicators from the
 * pager position. The init block must look up every child view before it creates CleanView and
 * calls refreshDots, because both read the lateinit fields. Taps on the detail label go through
 * detailAction, which stays null until setDetailAction is called, so earlier taps do nothing.
 * setCleanAction forwards straight to cleanView.
 */
package com.oh.app.modules.clean.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.hj.abc.CleanView
import com.hj.abc.HomePageChangeListener
import com.hj.abc.HomePagerAdapter
import com.hj.abc.PagerAdapterBase
import com.oh.app.R
import com.oh.app.view.GradientView
import java.util.ArrayList

class HomeMainView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var backgroundView: GradientView

    private lateinit var viewPager: ViewPager

    private lateinit var scanBottomLabel: TextView

    private lateinit var clickToDetailLabel: TextView

    private lateinit var titleContainer: ViewGroup

    private lateinit var dotView1: View

    private lateinit var dotView2: View

    /**
     * Public and filled only with cleanView here, so its size is 1 after init. refreshDots
     * branches on this size. The 2 is only the initial capacity.
     */
    val pageViews = ArrayList<View>(2)

    private lateinit var cleanView: CleanView

    private var detailAction: (() -> Unit)? = null

    private lateinit var pagerAdapter: PagerAdapterBase

    init {
        LayoutInflater.from(context).inflate(R.layout.main_home_main_view, this, true).also {
            backgroundView = it.findViewById(R.id.background_view)
            viewPager = it.findViewById(R.id.view_pager)
            scanBottomLabel = it.findViewById(R.id.scan_bottom_label)
            clickToDetailLabel = it.findViewById(R.id.clickToDetailTextView)
            titleContainer = it.findViewById(R.id.title_container)
            dotView1 = it.findViewById(R.id.main_dot_view_1)
            dotView2 = it.findViewById(R.id.main_dot_view_2)

            // detailAction is read when the tap happens, so a later setDetailAction takes effect
            // without rebinding the listener.
            clickToDetailLabel.setOnClickListener {

                detailAction?.invoke()

            }

            cleanView = CleanView(context, backgroundView, scanBottomLabel, clickToDetailLabel).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
            pageViews.add(cleanView)

            pagerAdapter = HomePagerAdapter(this@HomeMainView)
            viewPager.adapter = pagerAdapter
            viewPager.offscreenPageLimit = 1
            viewPager.addOnPageChangeListener(HomePageChangeListener(this@HomeMainView))


            // With one page, this shows the title fully and hides both dots.
            refreshDots(0)
        }


    }

    fun setCleanAction(action: (Int) -> Unit) {
        cleanView.setCleanAction(action)
    }

    fun setDetailAction(action: () -> Unit) {
        detailAction = action
    }

    /**
     * With two or more pages, position 0 shows the title and dims the second dot to 0.48. Any
     * other position hides the title and swaps the dots: for position 1 the title is 0, dot1 is
     * 0.48 and dot2 is 1.0.
     */
    fun refreshDots(position: Int) {
        if (pageViews.size == 1) {
            titleContainer.alpha = 1.0f

            dotView1.alpha = 0.0f
            dotView2.alpha = 0.0f
        } else {
            if (position == 0) {
                titleContainer.alpha = 1.0f

                dotView1.alpha = 1.0f
                dotView2.alpha = 0.48f
            } else {
                titleContainer.alpha = 0.0f

                dotView1.alpha = 0.48f
                dotView2.alpha = 1.0f
            }
        }
    }
}
