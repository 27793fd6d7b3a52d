/*
 * Places a static header row, inflated from its own layout, in a FlexibleAdapter list; binding
 * sets no data, so the layout alone decides what appears.
 */
package app.weather.widget.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class HelpTopItem : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    class HelpTopViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter)

    override fun getLayoutRes() = com.oh.app.R.layout.app_widget_help_top_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = HelpTopViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: RecyclerView.ViewHolder,
                                position: Int, payloads: MutableList<Any?>?) {
        val topViewHolder = holder as HelpTopViewHolder
    }

    /**
     * Equality is by identity, so two instances count as different items to the adapter, while the
     * class-level hash puts them all in one hash bucket.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode() = HelpTopItem::class.java.hashCode()
}
