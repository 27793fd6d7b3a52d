/*
 * Shows the current-location row of the city picker. When a region is set, it displays the
 * region's path or name with the relocate control; otherwise it shows the add-current-city prompt.
 * createViewHolder looks up five child views and wraps them in an ImageFrameBinding.
 * bindViewHolder sets their visibility from the mutable region field on each bind. Both click
 * handlers open the locating dialog through the LocationDialogController built at construction.
 */
package app.city.choose.item

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.ImageFrameBinding
import app.location.LocationDialogController
import app.ui.BaseActivity
import com.oh.app.R
import com.oh.app.repositories.region.Region
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ChooseLocationItem(val context: Context,
                         var region: Region?) : AbstractFlexibleItem<ChooseLocationItem.LocationViewHolder>() {
    /**
     * Built eagerly from the constructor's context, so a context that is not a BaseActivity makes
     * construction throw ClassCastException.
     */
    var locator: LocationDialogController? = LocationDialogController(
        context as BaseActivity
    )

    override fun equals(other: Any?) =
        other === this

    override fun hashCode() =
        ChooseLocationItem::class.java.hashCode()

    override fun getLayoutRes() =
        R.layout.city_item_choose_location

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): LocationViewHolder {
        // Remember which view is looked up, to report it when missing
        var missingId = R.id.located_icon_view
        val locatedIcon = view.findViewById<AppCompatImageView>(R.id.located_icon_view)
        // missingId moves on just before each lookup, so at the throw it names the first view not
        // found. For example, if located_icon_view exists but right_locate_icon_view does not, the
        // exception reports right_locate_icon_view.
        if (locatedIcon != null) {
            missingId = R.id.right_locate_icon_view
            val rightLocateIcon = view.findViewById<AppCompatImageView>(R.id.right_locate_icon_view)
            if (rightLocateIcon != null) {
                missingId = R.id.tv_add_current_city
                val addCurrentCity = view.findViewById<AppCompatTextView>(R.id.tv_add_current_city)
                if (addCurrentCity != null) {
                    missingId = R.id.tv_current_city
                    val currentCity = view.findViewById<AppCompatTextView>(R.id.tv_current_city)
                    if (currentCity != null) {
                        missingId = R.id.tv_relocate
                        val relocate = view.findViewById<FrameLayout>(R.id.tv_relocate)
                        if (relocate != null) {
                            // Reached only when all five lookups returned views; the root must
                            // also be a ConstraintLayout for the cast.
                            return LocationViewHolder(
                                ImageFrameBinding(
                                    view as ConstraintLayout,
                                    locatedIcon,
                                    rightLocateIcon,
                                    addCurrentCity,
                                    currentCity,
                                    relocate,
                                ),
                                adapter)
                        }
                    }
                }
            }
        }
        // Thrown when any lookup returned null; the message ends with the full resource name of
        // that missing id.
        throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(missingId))
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: LocationViewHolder,
                                position: Int,
                                payloads: MutableList<Any>) {
        // Populate the region label
        region?.let {
            // A null regionPath is treated as empty, so a null or empty path falls back to
            // regionName. For example, with regionPath null and a name set, the label shows the
            // name.
            val path: CharSequence = it.regionPath ?: ""
            holder.binding.subtitleText.text = if (path.isNotEmpty()) path else region?.regionName
            holder.binding.subtitleText.visibility = View.VISIBLE
            holder.binding.iconImage.visibility = View.VISIBLE
            holder.binding.frameLayout.visibility = View.VISIBLE

            // With a region, the add-city prompt and its badge leave the layout, so only the
            // location label, icon and relocate control show.
            holder.binding.titleText.visibility = View.GONE
            holder.binding.badgeImage.visibility = View.GONE
        } ?: run {
            holder.binding.subtitleText.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
            holder.binding.iconImage.visibility = View.INVISIBLE
            holder.binding.frameLayout.visibility = View.GONE

            holder.binding.titleText.visibility = View.VISIBLE
            holder.binding.badgeImage.visibility = View.VISIBLE
        }

        // Both listeners are attached on every bind whatever the region. A GONE view takes no
        // clicks, so only the control shown for the current state responds.
        holder.binding.titleText.setOnClickListener(::onAddCityClick)
        holder.binding.frameLayout.setOnClickListener(::onRelocateClick)
    }

    private fun onAddCityClick(v: View) {
        // Calls showLocatingDialog with true, the same call onRelocateClick makes; it does nothing
        // if locator has been set to null.
        locator?.showLocatingDialog(true)
    }

    /**
     * Triggered when the user clicks on the relocate button.
     */
    private fun onRelocateClick(ve: View) {
        locator?.showLocatingDialog(true)
    }

    class LocationViewHolder(val binding: ImageFrameBinding,
                             adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)
}
