/*
 * Supplies a single row for a FlexibleAdapter list that, when tapped, asks a
 * LocationDialogController to show its locating dialog. The controller is built once per item from
 * the hosting context, and each bind reattaches the click listener to the row's root layout.
 */
package app.city.choose.item

import android.content.Context
import android.view.View
import app.ui.binding2.IconLabelBinding2
import app.location.LocationDialogController
import app.ui.BaseActivity
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class LocateRegionItem(val context: Context) : AbstractFlexibleItem<LocateRegionItem.ViewHolder>() {
    /**
     * The context must be a BaseActivity; any other Context makes this cast throw as soon as the
     * item is constructed.
     */
    var presenter: LocationDialogController? = LocationDialogController(context as BaseActivity)

    /**
     * Every instance shares one hash code while equality is by identity, so two distinct items
     * never compare equal even though they hash alike.
     */
    override fun hashCode(): Int {
        return LocateRegionItem::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun getLayoutRes(): Int {
        return R.layout.city_item_region_list_locate
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(IconLabelBinding2.bind(view), adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ViewHolder, position: Int, payloads: List<Any?>?) {
        holder.binding.rootLayout.setOnClickListener { presenter?.showLocatingDialog(true) }
    }

    class ViewHolder(val binding: IconLabelBinding2, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)

}
