/*
 * Shows a horizontal row of page dots as a RecyclerView that does not scroll or intercept touches.
 * updateIndicators refills the shared items list with one IndicatorItem per page and hands it to
 * the FlexibleAdapter. The adapter then binds each item to a card whose background color depends
 * on whether that item is selected. Items compare by identity, so every rebuild produces entirely
 * new items.
 */
package com.oh.app.calvilor.day40.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.oh.app.R

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

import app.text.StringDecoder
import app.ui.binding2.CardOnlyBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class IndicatorView(context: Context, attr: AttributeSet?) : RecyclerView(context, attr) {

    private val items = ArrayList<AbstractFlexibleItem<*>>()

    var indicatorEnabled = true

    /**
     * Wraps the same items list that updateIndicators clears and refills.
     */
    private var adapter: FlexibleAdapter<AbstractFlexibleItem<*>> = FlexibleAdapter(items)

    init {
        layoutManager = SmoothScrollLinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(this.adapter)
        setHasFixedSize(true)
    }

    // Rebuilds the dots, marking the one at the current position as selected
    fun updateIndicators(count:Int, current:Int) {
        items.clear()
        // With count 3 and current 1 this makes three items, and only the middle one is selected;
        // a current outside 0 until count selects none.
        for (i in 0 until count) {
            items.add(IndicatorItem().apply {
                selected = i == current
            })
        }
        adapter.updateDataSet(items, false)
    }

    /**
     * The dots stay fixed, since the list never reports that it can scroll in either direction and
     * it never intercepts touches.
     */
    override fun canScrollVertically(direction: Int) = false

    override fun canScrollHorizontally(direction: Int) = false

    override fun onInterceptTouchEvent(e: MotionEvent?) = false

    class IndicatorItem: AbstractFlexibleItem<IndicatorItem.IndicatorViewHolder>() {

        var selected = false

        override fun getLayoutRes() = R.layout.day40_indicator_view

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = IndicatorViewHolder(
            CardOnlyBinding.bind(
                view as CardView
            ), adapter)

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: IndicatorViewHolder, position: Int, payloads: MutableList<Any?>) {

            if (selected) {
                holder.binding.rootCard.setCardBackgroundColor(Color.parseColor(StringDecoder.decodeString("")))
            } else {
                holder.binding.rootCard.setCardBackgroundColor(Color.parseColor(StringDecoder.decodeString("")))
            }

        }

        /**
         * Every IndicatorItem shares one hash while equals matches only the same instance, so
         * equal items still have equal hashes.
         */
        override fun hashCode() = this::class.java.hashCode()

        override fun equals(other: Any?) = other === this

        class IndicatorViewHolder(val binding: CardOnlyBinding, adapter: FlexibleAdapter<*>): FlexibleViewHolder(binding.rootCard, adapter)
    }

}
