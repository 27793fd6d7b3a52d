/*
 * Draws a summary card with the selected region's rank as "position/" and the total number of
 * regions, and opens AirRegionsActivity when tapped. The caller fills regions and sets
 * selectedRegionId. Each entry's source is matched against that id, and its content is read as an
 * integer AQI.
 */
package app.aqi

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.UtmParams
import app.ui.binding2.ProfileTextBinding
import app.util2.AppUtils
import com.oh.app.R
import com.oh.app.calvilor.aqi.AirRegionsActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AqiRegionMoreItem(val context: Context) : AbstractFlexibleItem<AqiRegionMoreItem.AqiRegionMoreViewHolder>() {

    /**
     * Compared with UtmParams.source when the card is bound.
     */
    var selectedRegionId: String = ""// regionId

    val regions = ArrayList<UtmParams>()

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun openAirRegions(item: AqiRegionMoreItem, view: View?) {
            val intent = Intent(item.context, AirRegionsActivity::class.java)
            AppUtils.addActivityFlags(intent, item.context)
            item.context.startActivity(intent)
        }
    }

    override fun hashCode() = AqiRegionMoreItem::class.java.hashCode()

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_region_info
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: AqiRegionMoreViewHolder, position: Int, payloads: MutableList<Any>?) {
        // Both labels are cleared when no region has a matching source or when the match's content
        // is not an integer.
        val selected = regions.find { it.source == selectedRegionId }
        val selectedAqi = selected?.content?.toIntOrNull()
        if (selected == null || selectedAqi == null) {
            holder.binding.titleText.text = ""
            holder.binding.subtitleText.text = ""
        } else {
            // The rank starts at 1 and goes up once for every other region whose AQI is lower.
            // Example: selected 80 with others 50, 120 and "n/a" gives "2/" and "4". Ties and
            // unparsable values leave the rank unchanged.
            var position = 1
            regions.forEach {
                // return@forEach skips only this entry, like continue. Because it uses ==, any
                // entry equal to the selected one is skipped too.
                if (it == selected) return@forEach
                val value = it.content.toIntOrNull()
                if (value != null && value < selectedAqi) {
                    position++
                }
            }
            holder.binding.titleText.text = "$position/"
            holder.binding.subtitleText.text = "${regions.size}"
        }
        // The listener is set again on every bind, so it always refers to this item.
        holder.binding.root.setOnClickListener {
            openAirRegions(this, it)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AqiRegionMoreViewHolder {
        return AqiRegionMoreViewHolder(ProfileTextBinding.bind(view), adapter)
    }

    class AqiRegionMoreViewHolder(val binding: ProfileTextBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)

    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
