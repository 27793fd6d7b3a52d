/*
 * Shows one station row in the list nested inside AqiMapItem: name, distance, raw AQI text and a
 * level badge coloured by that level. The selected flag is set by the map item's click handler,
 * and the next bind uses it to choose the row background.
 */
package app.aqi

import activity.BaseApplication
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import com.oh.app.main.view.CircleCornerLabel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AqiStationItem(val name: String, val distance: String, val aqi: String) : AbstractFlexibleItem<AqiStationItem.AqiStationViewHolder>() {

    /**
     * It only takes effect on the next bind, which the map item triggers with updateDataSet.
     */
    var selected = false

    /**
     * The hash combines name, distance and aqi with a multiplier of 31, while equals stays
     * identity.
     */
    override fun hashCode(): Int {
        var hash = name.hashCode()
        hash = 31 * hash + distance.hashCode()
        hash = 31 * hash + aqi.hashCode()
        return hash
    }

    class AqiStationViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        /**
         * Each view is non-null asserted, so the layout must contain all five ids.
         */
        val rootLayout = view.findViewById<View>(R.id.root_layout)!!
        val stationNameLabel = view.findViewById<TextView>(R.id.tv_station_name)!!
        val distanceLabel = view.findViewById<TextView>(R.id.tv_distance)!!
        val aqiLabel = view.findViewById<TextView>(R.id.tv_aqi)!!
        val aqiLevelLabel = view.findViewById<CircleCornerLabel>(R.id.aqi_level)!!
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_map_info_sub
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: AqiStationViewHolder, position: Int, payloads: MutableList<Any>?) {
        // The background is set in both branches so that a reused holder does not keep the
        // highlight of its previous row.
        if (selected) {
            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_map_item_bg))
        } else {
            holder.rootLayout.setBackgroundColor(Color.TRANSPARENT)
        }
        holder.stationNameLabel.text = name
        holder.distanceLabel.text = distance
        holder.aqiLabel.text = aqi
        // One level value from AqiLevelHelper supplies both the badge text and its colour, so the
        // two always agree.
        AqiLevelHelper.getAqiLevel(aqi).also {

            holder.aqiLevelLabel.text = it

            holder.aqiLevelLabel.cornerFillColor = AqiLevelHelper.getAqiColor(it)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AqiStationViewHolder {
        return AqiStationViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

}
