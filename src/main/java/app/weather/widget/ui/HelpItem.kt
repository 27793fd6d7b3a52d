/*
 * Supplies one row of a FlexibleAdapter list: the item names its layout, wraps the inflated view
 * in a holder that keeps the view binding, and on bind copies its title, subtitle and icon into
 * that binding. Items compare equal only to themselves, while every instance shares one hash code.
 */
package app.weather.widget.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.TitleIconBinding as WidgetHelpItemTitleIconBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class HelpItem(
        private val title: String,
        private val subtitle: String,
        private val iconResId: Int,
) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    class HelpItemViewHolder(val binding: WidgetHelpItemTitleIconBinding, adapter: FlexibleAdapter<*>) :
            FlexibleViewHolder(binding.rootLayout, adapter)

    override fun getLayoutRes() = com.oh.app.R.layout.app_widget_help_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = HelpItemViewHolder(WidgetHelpItemTitleIconBinding.bind(view), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: RecyclerView.ViewHolder,
                                position: Int, payloads: MutableList<Any?>?) {
        // The cast relies on createViewHolder having built this holder for the same layout.
        val itemViewHolder = holder as HelpItemViewHolder
        // The title is shown in valueText and the subtitle in titleText.
        itemViewHolder.binding.valueText.text = title
        itemViewHolder.binding.titleText.text = subtitle
        itemViewHolder.binding.iconImage.setImageResource(iconResId)
    }

    /**
     * A hash shared by the whole class stays consistent with identity-based equals, since equal
     * objects are always the same instance.
     */
    override fun hashCode() = HelpItem::class.java.hashCode()

    override fun equals(other: Any?) = other === this


}
