/*
 * Shows a horizontal, fixed-size strip of date items inflated from a layout and backed by a
 * FlexibleAdapter over the public items list. Selecting a position highlights only that item,
 * refreshes the adapter, then on later UI passes smooth-scrolls the strip so the chosen item sits
 * near the centre. Because this needs the RecyclerView's measured width, the companion helpers
 * re-enter setSelectedPosition or scrollToChild through post until layout has happened. Item width
 * and spacing are density-scaled pixel values used only in that scroll arithmetic.
 */
package com.oh.app.main.day15

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ListBinding
import app.forecast.ui.HeadItemClickListener
import app.forecast.ui.item.DateHeadItem
import app.ui.SharedRecyclerPool
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import kotlin.math.roundToInt

class ForecastHeadView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Date items shown in the horizontal head list.
     */
    val items: MutableList<DateHeadItem> = ArrayList()
    private var itemWidth = 0
    private var itemSpacing = 0
    private var binding: ListBinding
    private var adapter: FlexibleAdapter<DateHeadItem>
    var itemListener: ItemListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.day15_forecast_head_view, this, false)
        addView(root)
        binding = ListBinding.bind(root)
        val scale = resources.displayMetrics.density
        itemWidth = (62 * scale).roundToInt() // recycler view item width
        itemSpacing = (10 * scale).roundToInt() // recycler view item spacing width

        adapter = FlexibleAdapter(items)
        binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        SharedRecyclerPool.getInstance().usePool(binding.recyclerView)
        adapter.addListener(HeadItemClickListener(this))
    }

    interface ItemListener {
        fun onItemSelected(itemIndex: Int)
    }

    /**
     * Does nothing for an empty list; a position outside the items' indices still clears every
     * highlight.
     */
    fun setSelectedPosition(position: Int) {
        if (items.isEmpty()) {
            return
        }
        val rv = binding.recyclerView
        // A zero width means the list has not been laid out yet; depending on the layout params,
        // the call is either re-posted through selectPositionDelayed or dropped.
        if (rv.width == 0) {
            val lp = rv.layoutParams
            if (lp != null && (rv.width != 0 || View.MeasureSpec.getMode(lp.width) != View.MeasureSpec.EXACTLY)) {
                post { selectPositionDelayed(this, position) }
            }
            return // Can't pre-select, head view hasn't been laid out yet
        }
        for (i in items.indices) {
            items[i].highlighted = i == position
        }
        adapter.updateDataSet(items, false)

        // The view will be laid out to set the child position after recycler view been laid out
        post { scrollToPositionWhenLaidOut(rv, this, position) }
    }

    /* scroll fixed item to center */
    fun scrollToChild(child: View, selectedPosition: Int) {
        val parentWidth = binding.recyclerView.width
        val childIdx = binding.recyclerView.getChildAdapterPosition(child)
        // Worked example at density 2 (item 124 px, spacing 20 px): width 1080, target 5 and first
        // child index 2 at left 0 give dx0 372 and dx1 -540; adding 72 gives -468, so dx2 is -96.
        val dx0 = (selectedPosition - childIdx) * itemWidth
        val dx1 = -(parentWidth / 2f - child.left)
        val dx2 = dx0 + (dx1 + (itemWidth + itemSpacing) / 2f).toInt()
        binding.recyclerView.smoothScrollBy(dx2, 0)
    }

    companion object {
        fun selectPositionDelayed(emoView: ForecastHeadView, position: Int) {
            emoView.setSelectedPosition(position)
        }

        fun scrollToPositionWhenLaidOut(rv: RecyclerView, emoView: ForecastHeadView, position: Int) {
            val child = rv.getChildAt(0)
            if (child != null) {
                emoView.scrollToChild(child, position)
            } else {
                // With no child yet, waits one more UI pass; scrollToFirstChild makes a single
                // final attempt and otherwise gives up.
                emoView.post { scrollToFirstChild(rv, emoView, position) }
            }
        }

        fun scrollToFirstChild(rv: RecyclerView, emoView: ForecastHeadView, position: Int) {
            val child = rv.getChildAt(0)
            if (child != null) {
                emoView.scrollToChild(child, position)
            }
        }
    }
}
