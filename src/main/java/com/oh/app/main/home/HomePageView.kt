/*
 * Hosts a pull-to-refresh list whose rows are the flexible items kept in `items`. Construction
 * inflates the binding, wires the adapter, the shared view pool and the swipe-header forwarder,
 * then shows the current items. Callers change `items` and then call `updateItems`; the adapter
 * only sees the list when that runs. `scrolledY` holds a vertical scroll offset that `scrollToTop`
 * resets to zero.
 */
package com.oh.app.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.binding2.RefreshListBinding
import app.home.animation.HomeScrollListener
import app.home.animation.HomeSwipeForwarder
import app.ui.SharedRecyclerPool
import com.oh.app.main.view.CustomSwipeRefreshLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class HomePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    lateinit var binding: RefreshListBinding

    internal var swipeRefreshListener: CustomSwipeRefreshLayout.OnSwipeRefreshListener? = null
    var scrolledY: Int = 0
    var homePageViewListener: HomePageViewListener? = null

    /**
     * Must stay declared above the init block, because property initializers run in source order
     * and `inflateViews` hands this list to the adapter.
     */
    val items = ArrayList<AbstractFlexibleItem<*>>()
    private lateinit var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>
    val presenter = HomeScrollListener(this)

    init {
        // Lets child views draw outside this layout's bounds.
        setClipChildren(false)
        inflateViews(context)
    }

    fun setSwipeRefreshListener(listener: CustomSwipeRefreshLayout.OnSwipeRefreshListener?) {
        swipeRefreshListener = listener
    }

    fun setHomePageViewLister(listener: HomePageViewListener?) {
        homePageViewListener = listener
    }

    private fun inflateViews(context: Context) {
        binding = RefreshListBinding.inflate(LayoutInflater.from(context), this, true)

        //*********************** adapter ******************************
        adapter = FlexibleAdapter(items)
        binding.listView.layoutManager = SmoothScrollLinearLayoutManager(context)
        binding.listView.adapter = adapter
        binding.listView.setHasFixedSize(true)

        val sharedRecyclerPool = SharedRecyclerPool.getInstance()
        // Row view holders come from a pool shared with any other list registered with it.
        sharedRecyclerPool.usePool(binding.listView)

        // Header and footer are each made one full screen tall, in pixels.
        val height = context.resources.displayMetrics.heightPixels
        binding.headerView.layoutParams?.height = height
        binding.footerView.layoutParams?.height = height
        binding.refreshLayout.setHeaderStateListener(HomeSwipeForwarder(this))

        updateItems()
    }

    fun updateItems() {
        adapter.updateDataSet(items, false)
    }

    interface HomePageViewListener {
        fun onRefresh()
    }

    fun scrollToTop() {
        binding.listView.scrollToPosition(0)
        // Resets the tracked offset so it matches the list now shown from the top.
        scrolledY = 0
    }

    companion object {
        private val defaultText = StringDecoder.decode("")
    }
}
