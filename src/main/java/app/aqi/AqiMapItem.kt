/*
 * Draws an air-quality map card: a static map image with a marker for one station, above a nested
 * list of station rows. Tapping the card opens AqiStationMapActivity with the whole station list.
 * The caller fills subItems and stations in parallel, so row i of the nested list must describe
 * stations[i]. createViewHolder stores the image and marker views in item fields and draws the
 * first station. Clicking a row marks only that row selected, rebinds the list and redraws the map
 * for the matching station.
 */
package app.aqi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.MapListBinding
import com.bumptech.glide.Glide
import com.oh.app.R
import com.oh.app.calvilor.aqi.AqiStationMapActivity
import com.oh.app.calvilor.aqi.view.MapMarkerView
import com.oh.app.repositories.weather.StationAqiData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AqiMapItem(val context: Context) : AbstractFlexibleItem<AqiMapItem.AqiMapViewHolder>() {

    private var mapMarkerView: MapMarkerView? = null
    private var mapImageView: ImageView? = null

    val subItems = ArrayList<AqiStationItem>()
    var stations = ArrayList<StationAqiData>()
    var regionName: String = ""

    companion object {
        fun openStationMap(item: AqiMapItem, v: View?) {
            val intent = Intent(item.context, AqiStationMapActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings back a map activity that is already on the back
            // stack instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Android refuses to start an activity from a non-Activity context unless NEW_TASK is
            // set.
            if (item.context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Every station goes with the intent, under a key returned by StringDecoder.decode, so
            // the map screen can show all of them.
            intent.putExtra(StringDecoder.decode(""), item.stations)
            item.context.startActivity(intent)
        }
    }

    /**
     * Every AqiMapItem has the same hash code, and equals is identity, so two items are equal only
     * when they are the same object.
     */
    override fun hashCode() = AqiMapItem::class.java.hashCode()

    fun showStation(station: StationAqiData) {
        // The URL puts longitude before latitude, joined by a comma, between two strings returned
        // by StringDecoder.decode.
        val url = StringDecoder.decode("") + station.longitude + "," + station.latitude + StringDecoder.decode("")
        // Nothing is loaded until createViewHolder has stored the image view; the marker is still
        // bound even if Glide throws.
        mapImageView?.apply {
            try {
                Glide.with(this@AqiMapItem.context)
                    .load(url)
                    .placeholder(R.drawable.jpg_aqi_map_placeholder)
                    .into(this)
            } catch (e: Throwable) {
            }
        }
        mapMarkerView?.bind(station, regionName)
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_map_info
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: AqiMapViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.binding.rootLayout.setOnClickListener {
            openStationMap(this, it)
        }
        // The nested adapter gets the shared subItems list on every bind, with animation turned
        // off.
        holder.adapter.updateDataSet(subItems, false)
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AqiMapViewHolder {
        val binding = MapListBinding.bind(view)
        // These fields point at the views of the most recently created holder, and showStation
        // draws into them.
        mapImageView = binding.iconTwo
        mapMarkerView = binding.mapMarker
        // With an empty stations list nothing is drawn until a row is clicked.
        stations.firstOrNull()?.apply {
            showStation(this)
        }
        return AqiMapViewHolder(context, binding, adapter)
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    inner class AqiMapViewHolder(context: Context, val binding: MapListBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter) {

        val adapter = FlexibleAdapter<AqiStationItem>(emptyList())

        init {
            binding.listView.layoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.listView.adapter = this.adapter
            this.adapter.addListener(object : FlexibleAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int): Boolean {
                    // Example: clicking position 2 in three rows gives selected = false, false,
                    // true.
                    subItems.forEachIndexed { index, item ->
                        item.selected = index == position
                    }
                    this@AqiMapViewHolder.adapter.updateDataSet(subItems, false)
                    // The clicked position indexes stations directly, so subItems and stations
                    // must stay in the same order.
                    showStation(stations[position])
                    return true
                }
            })
        }
    }

}
