/*
 * Shows a row of page indicators as a horizontal list that the user can neither scroll nor touch.
 * populateIndicators rebuilds the items from a count and the selected index, copying the current
 * theme and elevation onto each one. Each item's bindViewHolder styles its card: the selected card
 * gets wider padding, a stronger colour and elevation, and the others stay flat.
 */
package com.oh.app.main.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.CardFrameBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlin.math.roundToInt

class IndicatorView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /**
     * This list is shared with the adapter, which is built from it; populateIndicators refills it
     * in place.
     */
    private val items = mutableListOf<AbstractFlexibleItem<*>>()
    private var indicatorElevation = 0f

    private var indicatorTypeLight = true
    private val adapter = FlexibleAdapter(items)

    init {
        layoutManager = SmoothScrollLinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
        // Lets the elevated selected card draw its shadow outside the bounds of its item.
        clipChildren = false
        setHasFixedSize(true)
    }

    override fun canScrollHorizontally(direction: Int): Boolean = false

    override fun canScrollVertically(direction: Int): Boolean = false

    /**
     * Touches are not intercepted, so they pass through to the item views.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean = false

    fun setIndicatorElevation(elevation: Float) {
        // Only items created by a later populateIndicators call get this elevation; items already
        // in the list keep the old value.
        this.indicatorElevation = elevation
    }

    fun setIndicatorTypeLight(isLight: Boolean) {
        // Changes only the flags on existing items; their cards show the new colours the next time
        // they are bound.
        this.indicatorTypeLight = isLight

        for (item in items) {
            if (item !is IndicatorItem) {
                continue
            }

            item.lightTheme = isLight
        }
    }

    fun populateIndicators(count: Int, currentPos: Int) {
        items.clear()

        for (i in 0 until count) {
            items.add(IndicatorItem().apply {
                lightTheme = indicatorTypeLight
                // If currentPos is outside 0 until count, no indicator is selected.
                selected = i == currentPos
                cardElevation = indicatorElevation
            })
        }

        adapter.updateDataSet(items, false)
    }

    class IndicatorItem : AbstractFlexibleItem<IndicatorItem.IndicatorViewHolder>() {
        var cardElevation = 0f
        var selected = false
        var lightTheme = true

        /**
         * Every item has the same hash code, which stays consistent with equals because equals
         * compares by identity.
         */
        override fun hashCode(): Int = IndicatorItem::class.java.hashCode()

        override fun equals(other: Any?): Boolean = other === this

        override fun getLayoutRes() = R.layout.main_indicator_view_item

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: IndicatorViewHolder, position: Int, payloads: MutableList<Any?>?) {
            with (holder.binding) {
                if (selected) {
                    // The selected card is padded by 2 dp on each side, which makes it wider than
                    // the unselected cards.
                    val horizontalPadding = (2f * rootLayout.context.resources.displayMetrics.density).roundToInt()
                    cardView.setContentPadding(horizontalPadding, 0, horizontalPadding, 0)

                    if (lightTheme) {
                        cardView.setCardBackgroundColor(Color.WHITE)
                    } else {
                        cardView.setCardBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                    }

                    cardView.cardElevation = cardElevation
                } else {
                    if (lightTheme) {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(rootLayout.context, R.color.white_54_transparent))
                    } else {
                        cardView.setCardBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                    }

                    // The unselected branch must reset padding and elevation because holders are
                    // reused and may have been bound as selected before.
                    cardView.setContentPadding(0, 0, 0, 0)
                    cardView.cardElevation = 0f
                }
            }
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
                IndicatorViewHolder(CardFrameBinding.bind(view), adapter)

        class IndicatorViewHolder(val binding: CardFrameBinding, adapter: FlexibleAdapter<*>)
            : FlexibleViewHolder(binding.rootLayout, adapter)
    }
}
