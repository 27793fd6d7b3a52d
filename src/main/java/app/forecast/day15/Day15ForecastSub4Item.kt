/*
 * Shows a fixed row that carries no data and only runs the callback given at construction when its
 * root layout is tapped. bindViewHolder just attaches that listener, and the row's visible content
 * comes wholly from the layout resource inflated by the adapter.
 */
package app.forecast.day15

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CaptionBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Day15ForecastSub4Item(private val clickAction: () -> Unit) : AbstractFlexibleItem<Day15ForecastSub4Item.Sub4ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.main_item_day15_forecast_sub4
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: Sub4ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // Narrows the nullable holder parameter to a non-null Sub4ViewHolder, throwing if the
        // adapter passes null.
        holder as Sub4ViewHolder
        // When rootLayout is null the safe call skips this step and taps on the row do nothing.
        holder.binding.rootLayout?.setOnClickListener(::onItemClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): Sub4ViewHolder {
        return Sub4ViewHolder(CaptionBinding.bind(view), adapter)
    }

    class Sub4ViewHolder(val binding: CaptionBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)

    private fun onItemClick(view: View?) {
        clickAction.invoke()
    }

    /**
     * With identity equality, no two instances ever compare equal, so each row stays a separate
     * adapter item.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
