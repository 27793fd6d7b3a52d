/*
 * Shows a fixed row that carries no data. Its only behaviour is to run the callback given at
 * construction when the root layout is tapped. Binding does nothing except attach that listener,
 * so everything the row shows comes from the layout resource.
 */
package app.forecast.day15

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.LabelBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Day15ForecastSub3Item(private val clickAction: () -> Unit) : AbstractFlexibleItem<Day15ForecastSub3Item.Sub3ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.main_item_day15_forecast_sub3
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: Sub3ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The cast narrows the nullable parameter to a non-null Sub3ViewHolder and throws if the
        // adapter passes null.
        holder as Sub3ViewHolder
        // The safe call leaves the row without a listener when rootLayout is null.
        holder.binding.rootLayout?.setOnClickListener(::onItemClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): Sub3ViewHolder {
        return Sub3ViewHolder(LabelBinding.bind(view), adapter)
    }

    class Sub3ViewHolder(val binding: LabelBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)

    private fun onItemClick(view: View?) {
        clickAction.invoke()
    }

    /**
     * Identity equality means an adapter lookup by equals matches only this exact instance.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
