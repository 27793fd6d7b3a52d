/*
 * Supplies the items a FlexibleAdapter shows for the scan result: ResultSection headers that own a
 * list of child rows, and TextRow children whose subclasses fill one shared holder type. A
 * section's rows list is the very object set as its sub items, so rows added after construction
 * are its children too. Sections hash by title resource but are equal only to themselves, while
 * rows use identity for both. Row layouts may leave out the icon and value views, which bind then
 * skips.
 */
package com.hj.abc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import eu.davidea.viewholders.FlexibleViewHolder

// The rows of the Wi-Fi security result: three sections, each shown expanded under its title, with their rows.

/** A section of the result, titled, with its rows as sub items. */
abstract class ResultSection<S : IFlexible<*>>(private val titleRes: Int, capacity: Int) :
    AbstractExpandableItem<ResultSection.ViewHolder, S>() {

    val rows: MutableList<S> = ArrayList(capacity)

    init {
        mSubItems = rows
        mExpanded = true
    }

    /**
     * Identity equality with a title-based hash keeps the contract: two sections with the same
     * title share a hash yet stay unequal.
     */
    override fun equals(other: Any?) = other === this

    override fun hashCode() = titleRes

    override fun getLayoutRes() = R.layout.wifi_item_section

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder, position: Int,
                                payloads: MutableList<Any>) {
        holder.titleLabel.setText(titleRes)
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter) {
        /**
         * The !! makes a section layout without title_label fail with a NullPointerException as
         * soon as the holder is created.
         */
        val titleLabel: TextView = view.findViewById(R.id.title_label)!!
    }
}

/** The devices on the network, this one first. */
class InfoSection(capacity: Int) : ResultSection<InfoItem>(R.string.wifi_security_devices_title, capacity) {
    /**
     * items, buttons and details are typed names for rows and return the same list, not a copy.
     */
    val items get() = rows
}

class ButtonSection : ResultSection<ButtonItem>(R.string.wifi_security_protection_title, 4) {
    val buttons get() = rows
}

class DetailSection : ResultSection<DetailItem>(R.string.wifi_security_details_title, 6) {
    val details get() = rows
}

/** A row of two texts. */
abstract class TextRow(private val layoutRes: Int) : AbstractFlexibleItem<TextRow.ViewHolder>() {

    abstract fun bind(holder: ViewHolder)

    override fun equals(other: Any?) = other === this

    /**
     * The identity hash matches the identity equals, so two rows with the same texts are still
     * different items.
     */
    override fun hashCode() = System.identityHashCode(this)

    override fun getLayoutRes() = layoutRes

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: ViewHolder, position: Int,
                                payloads: MutableList<Any>) = bind(holder)

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val icon: ImageView? = view.findViewById(R.id.icon_view)
        val titleLabel: TextView = view.findViewById(R.id.title_label)!!
        val valueLabel: TextView? = view.findViewById(R.id.value_label)
    }
}

/** A device: 0 a computer, 1 a phone, 2 any other; [isSelf] marks this device. */
class InfoItem(val type: Int, val name: String, val ip: String, val isSelf: Boolean) : TextRow(R.layout.wifi_item_device) {
    override fun bind(holder: ViewHolder) {
        // Any type besides 0 and 1, negatives included, gets the generic icon; type 5, for
        // example, shows wifi_device_other.
        holder.icon?.setImageResource(when (type) {
            0 -> R.drawable.wifi_device_computer
            1 -> R.drawable.wifi_device_phone
            else -> R.drawable.wifi_device_other
        })
        // For the self row the name is the argument of the this-device string resource; other rows
        // show the name unchanged.
        holder.titleLabel.text = if (isSelf) holder.itemView.resources.getString(R.string.wifi_security_this_device, name) else name
        holder.valueLabel?.text = ip
    }
}

class ButtonItem(val text: String) : TextRow(R.layout.wifi_item_button) {
    override fun bind(holder: ViewHolder) {
        holder.titleLabel.text = text
    }
}

class DetailItem(val title: String, val value: String) : TextRow(R.layout.wifi_item_detail) {
    override fun bind(holder: ViewHolder) {
        holder.titleLabel.text = title
        holder.valueLabel?.text = value
    }
}
