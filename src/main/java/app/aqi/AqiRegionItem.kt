/*
 * Shows one row of a region ranking: an index title, region title and subtitle, and an AQI value
 * in a badge. The badge colour comes from AqiLevelHelper, which turns the value text into a level
 * and the level into a colour. The caller sets visible and indexTitle before the row is bound.
 */
package app.aqi

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import com.oh.app.main.view.CircleCornerLabel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AqiRegionItem(val regionTitle: String, val regionSubtitle: String, val valueText: String) : AbstractFlexibleItem<AqiRegionItem.AqiRegionViewHolder>() {

    var visible = false
    var indexTitle: String = ""
    /**
     * Text that is not an integer, such as "--" or "", gives 0, so such rows count as zero
     * wherever numericValue is compared.
     */
    val numericValue: Int = try {
        valueText.toInt()
    } catch (e: Throwable) {
        // ignore
        0
    }

    /**
     * The hash mixes all four strings with a multiplier of 31, while equals is identity.
     * indexTitle is mutable, so the hash changes if it is reassigned.
     */
    override fun hashCode(): Int {
        var hash = indexTitle.hashCode()
        hash = hash * 31 + regionTitle.hashCode()
        hash = hash * 31 + regionSubtitle.hashCode()
        hash = hash * 31 + valueText.hashCode()
        return hash
    }

    class AqiRegionViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        /**
         * Each lookup is non-null asserted, so the layout must contain all five ids or the holder
         * throws when it is created.
         */
        val backgroundView = view.findViewById<View>(R.id.background_view)!!
        val indexTitleLabel = view.findViewById<TextView>(R.id.index_title_label)!!
        val regionTitleLabel = view.findViewById<TextView>(R.id.region_title_label)!!
        val regionSubtitleLabel = view.findViewById<TextView>(R.id.region_subtitle_label)!!
        val valueLabel = view.findViewById<CircleCornerLabel>(R.id.value_label)!!
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_aqi_air_region_item
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: AqiRegionViewHolder, position: Int, payloads: MutableList<Any>?) {
        // INVISIBLE hides the highlight but keeps its space, so the row's size does not change
        // between states.
        if (this.visible) holder.backgroundView.visibility = View.VISIBLE else holder.backgroundView.visibility = View.INVISIBLE
        holder.indexTitleLabel.text = indexTitle
        holder.regionTitleLabel.text = this.regionTitle
        holder.regionSubtitleLabel.text = this.regionSubtitle
        holder.valueLabel.text = valueText
        // The badge text is the raw value, but its colour goes through the level, so values in the
        // same level share a colour.
        holder.valueLabel.cornerFillColor = AqiLevelHelper.getAqiColor(AqiLevelHelper.getAqiLevel(valueText))
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AqiRegionViewHolder {
        return AqiRegionViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
