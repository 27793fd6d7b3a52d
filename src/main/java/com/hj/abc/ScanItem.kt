/*
 * A row keyed by package name. bind reads the check state from CpuDataHolder.selectedKeys and
 * writes clicks back through setSelected, so the selection lives outside the view and survives
 * recycling.
 */
package com.hj.abc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.view.CheckBoxLargeView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/** A running app in the CPU cooler's list, with its check box. */
class ScanItem(val key: String, val value: CoolerApp) : AbstractFlexibleItem<ScanItem.ViewHolder>() {

    /**
     * Key equality means two items with one package are one row to the adapter.
     */
    override fun equals(other: Any?) = other is ScanItem && other.key == key

    override fun hashCode() = key.hashCode()

    override fun getLayoutRes() = R.layout.cpu_item_app

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder, position: Int,
                                payloads: MutableList<Any>) {
        val packageManager = holder.itemView.context.packageManager
        // For an app removed since the scan, getApplicationIcon throws, and the row then shows no
        // icon.
        holder.icon.setImageDrawable(try { packageManager.getApplicationIcon(key) } catch (e: Exception) { null })
        holder.label.text = value.label
        holder.checkBox.checked = CpuDataHolder.selectedKeys.contains(key)
        // The listener is reset at each bind, so a recycled view reports clicks for its current
        // key, with the box state read at click time.
        holder.checkBox.setOnClickListener { CpuDataHolder.setSelected(key, holder.checkBox.checked) }
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val icon: ImageView = view.findViewById(R.id.app_icon_view)!!
        val label: TextView = view.findViewById(R.id.app_name_label)!!
        val checkBox: CheckBoxLargeView = view.findViewById(R.id.app_check_box)!!
    }
}
