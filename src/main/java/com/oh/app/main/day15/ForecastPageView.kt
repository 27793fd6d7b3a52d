/*
 * Shows one vertical page of forecast content: a RecyclerView backed by a FlexibleAdapter over the
 * items list. The list is filled once at construction with summary, air-quality, ad and calendar
 * items, in that order. The RecyclerView shares a view pool with other lists and reports scrolling
 * to a PageScrollListener built around this view. Callers register a PageListener through
 * setForecastPageViewListener, which only stores it in pageListener.
 */
package com.oh.app.main.day15

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.binding2.ListBinding
import app.forecast.ui.PageScrollListener
import app.forecast.ui.item.AqiInfoItem
import app.forecast.ui.item.CalendarInfoItem
import app.forecast.ui.item.SummaryInfoItem
import app.home.expressad.ExpressAdAdapter
import app.ui.SharedRecyclerPool
import com.oh.ad.core.OhAds
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible

class ForecastPageView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val items: MutableList<IFlexible<*>> = ArrayList()
    var binding: ListBinding
    var adapter: FlexibleAdapter<IFlexible<*>>
    var pageListener: PageListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.day15_forecast_page_view, this, false)
        addView(root)
        binding = ListBinding.bind(root)
        adapter = FlexibleAdapter(items)
        binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        SharedRecyclerPool.getInstance().usePool(binding.recyclerView)
        binding.recyclerView.addOnScrollListener(PageScrollListener(this))

        val adItemArg = StringDecoder.decode(if (OhAds.isNatureUser()) "" else "")
        items.add(SummaryInfoItem(context))
        items.add(AqiInfoItem(context))
        items.add(ExpressAdAdapter(context, adItemArg))
        items.add(CalendarInfoItem(context))
        // Pushes all four items to the adapter at once, without animation, after the whole list
        // has been built.
        adapter.updateDataSet(items, false)
    }

    interface PageListener {
        fun onPageSelected()
    }

    fun setForecastPageViewListener(listener: PageListener?) {
        pageListener = listener
    }
}
