/*
 * Renders one saved region as a row in a FlexibleAdapter list, showing its name and path, its
 * current temperature and weather icon, and a control for making it the reminder region. The
 * mutable editing field switches the row between a remove-control layout and the normal content
 * layout on each bind. Taps on the title change flags across RegionStore.regionList and persist
 * them. Taps on the remove image are forwarded to listener, and taps on the row outside editing
 * finish the hosting Activity and select the region.
 */
package app.city.choose.item

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ui.binding2.ItemDetailBinding
import app.db.asset.RegionStore
import app.attribution.model.AdAttribution
import com.oh.app.R
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class RemindRegionItem(val context: Context, val region: Region) :
    AbstractFlexibleItem<RemindRegionItem.ViewHolder>() {
    /**
     * Set by the owner; it receives this item when its enabled remove image is tapped, and the tap
     * does nothing while it is null.
     */
    var listener: ((RemindRegionItem) -> Unit)? = null
    var editing = false

    /**
     * All instances hash alike but are equal only to themselves, so each item stays distinct
     * within the adapter.
     */
    override fun hashCode(): Int {
        return RemindRegionItem::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun getLayoutRes(): Int {
        return R.layout.city_item_region_list_remind
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): ViewHolder {
        return ViewHolder(ItemDetailBinding.bind(view), adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        val binding = holder.binding
        // With an empty regionPath only the name is shown, in the caption, and the value view
        // collapses; otherwise the path goes in the caption and the name in the value view.
        if (region.regionPath.isEmpty()) {
            binding.captionView.text = region.regionName
            binding.valueView.text = ""
            binding.valueView.visibility = View.GONE
        } else {
            binding.captionView.text = region.regionPath
            binding.valueView.text = region.regionName
            binding.valueView.visibility = View.VISIBLE
        }

        // Editing shows the image and left panel and hides the divider and content layout; not
        // editing is the exact inverse.
        if (editing) {
            binding.imageView.visibility = View.VISIBLE
            binding.dividerView.visibility = View.GONE
            binding.leftPanel.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.imageView.visibility = View.GONE
            binding.dividerView.visibility = View.VISIBLE
            binding.leftPanel.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        }

        if (region.isFlagFour()) {
            binding.titleView.text = context.getString(R.string.current_reminder_city)
            binding.titleView.setTextColor(ContextCompat.getColor(context, R.color.reminder_label_color))
            binding.titleView.setBackgroundResource(R.drawable.bg_current_reminder_city)
            // Replaces any set-reminder listener left from an earlier bind of this recycled view,
            // so tapping the label of the current reminder region does nothing.
            binding.titleView.setOnClickListener { }
            binding.subtitleView.visibility = View.VISIBLE
        } else {
            binding.titleView.text = context.getString(R.string.set_reminder_city)
            binding.titleView.setTextColor(ContextCompat.getColor(context, R.color.white_color))
            binding.titleView.setBackgroundResource(R.drawable.bg_set_reminder_city)
            binding.titleView.setOnClickListener { view: View ->
                if (!RegionStore.regionList.contains(region)) {
                    RegionStore.regionList.add(region)
                }
                // Only one region may carry the reminder flag
                for (r in RegionStore.regionList) {
                    // Clears the bit with value 4 on every stored region, this one included,
                    // before setFlagFour marks this region; the whole list is then persisted.
                    r.flags = r.flags and 4.inv()
                }
                region.setFlagFour()
                RegionStore.persistRegions()
                Toast.makeText(context, R.string.set_reminder_city_success, Toast.LENGTH_SHORT)
                    .show()
            }
            binding.subtitleView.visibility = View.GONE
        }

        // With no weather item or no current reading, the temperature is blanked and the badge is
        // made INVISIBLE, which keeps its layout space, unlike GONE.
        val weatherReport = OhWeather.getWeatherItem(region.regionCode)
        val attribution: AdAttribution? = weatherReport?.current
        if (attribution != null) {
            binding.labelView.text = context.getString(R.string.temperature, attribution.temperature)
            binding.badgeView.visibility = View.VISIBLE
            binding.badgeView.setImageResource(attribution.weather.iconRes)
        } else {
            binding.labelView.text = ""
            binding.badgeView.visibility = View.INVISIBLE
        }

        // Counts the RemindRegionItem rows currently in the adapter; removal is offered only when
        // more than one exists, so the last remaining row can't be removed.
        val regionList = adapter.currentItems.filterIsInstance<RemindRegionItem>()
        if (regionList.size > 1) {
            binding.imageView.setOnClickListener { view: View ->
                listener?.invoke(this@RemindRegionItem)
            }
            binding.imageView.setImageResource(R.drawable.ic_city_remove)
        } else {
            binding.imageView.setOnClickListener(null)
            binding.imageView.setImageResource(R.drawable.ic_city_remove_disabled)
        }
        // This block overrides the remove state set just above. A region with isFlagOne() true
        // always gets the location icon and a disabled remove image, even among several rows; for
        // example, with two rows where one has isFlagOne(), only the other row can be removed.
        if (region.isFlagOne()) {
            binding.captionView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_city_location),
                null
            )
            binding.imageView.setOnClickListener(null)
            binding.imageView.setImageResource(R.drawable.ic_city_remove_disabled)
        } else {
            binding.captionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            if (regionList.size > 1) {
                binding.imageView.setOnClickListener { view ->
                    listener?.invoke(this@RemindRegionItem)
                }
                binding.imageView.setImageResource(R.drawable.ic_city_remove)
            }
        }
        // Ignored while editing; otherwise it finishes the Activity when the context is one, then
        // passes the region to RegionStore.selectRegion.
        binding.rootLayout.setOnClickListener { view: View ->
            if (editing) {
                return@setOnClickListener
            }
            if (context is Activity) {
                context.finish()
            }
            RegionStore.selectRegion(region)
        }
    }

    class ViewHolder(val binding: ItemDetailBinding, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(binding.rootLayout, adapter) {
        init {
            // Touching the handle starts a drag of this row
            binding.iconView.setOnTouchListener(this)
        }
    }

}
