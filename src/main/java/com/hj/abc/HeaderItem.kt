/*
 * A FlexibleAdapter row bound from its summary. When the summary is empty, it falls back to a
 * count read from CpuDataHolder at bind time, so a rebind picks up the latest scan.
 */
package com.hj.abc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/** The first row of a cleaner result list: the summary, or the count of hot apps when there is none. */
class HeaderItem(val summary: String = "") : AbstractFlexibleItem<HeaderItem.ViewHolder>() {

    /**
     * Identity equality means two headers with the same summary are still different items to the
     * adapter. hashCode from summary stays consistent with it, since equal items are the same
     * instance.
     */
    override fun equals(other: Any?) = other === this

    override fun hashCode() = summary.hashCode()

    override fun getLayoutRes() = R.layout.cleaner_item_header

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder, position: Int,
                                payloads: MutableList<Any>) {
        holder.summaryLabel.text = summary.ifEmpty {
            // Formats cpu_cooler_hot_apps with entries.size; for example, a four-app scan shows a
            // count of 4.
            holder.itemView.resources.getString(R.string.cpu_cooler_hot_apps, CpuDataHolder.entries.size)
        }
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val summaryLabel: TextView = view.findViewById(R.id.summary_label)!!
    }
}
