/*
 * Shows a day's summary: weather icon, night/day temperature range and the weather source label,
 * above a three-column grid of six detail tiles. Each holder builds its own nested FlexibleAdapter
 * with six SummarySubItem tiles in its init block. bindViewHolder fills the header views from day,
 * then copies day and detail into every tile and refreshes the nested adapter so each tile
 * rebinds. ForecastPageItem sets day and detail on this item before its own nested list is
 * refreshed.
 */
package app.forecast.ui.item

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.attribution.model.WeatherRecord
import app.attribution.model.WeatherReport
import app.ui.SharedRecyclerPool
import app.ui.binding2.IconListBinding
import com.oh.app.R
import com.oh.app.view.OhTypefaceTextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * context is only used to format the temperature text; the tiles take their context from the
 * holder's root view instead.
 */
class SummaryInfoItem(val context: Context): AbstractFlexibleItem<SummaryInfoItem.SummaryInfoHolder>() {

  var day: WeatherRecord? = null
  var detail: WeatherReport? = null


  override fun getLayoutRes(): Int = R.layout.day15_item_summary_info

  override fun createViewHolder(
      view: View,
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SummaryInfoHolder {
    // The id of the child view being looked up names the missing one in the exception
    var viewId = R.id.recycler_view
    val recyclerView = view.findViewById<RecyclerView?>(R.id.recycler_view)
    if (recyclerView != null) {
      viewId = R.id.right_icon_view
      val iconView = view.findViewById<AppCompatImageView?>(R.id.right_icon_view)
      if (iconView != null) {
        viewId = R.id.space_view
        val spaceView = view.findViewById<View?>(R.id.space_view)
        if (spaceView != null) {
          viewId = R.id.temperature_label
          val temperatureLabel = view.findViewById<OhTypefaceTextView?>(R.id.temperature_label)
          if (temperatureLabel != null) {
            viewId = R.id.weather_type_label
            val weatherTypeLabel = view.findViewById<AppCompatTextView?>(R.id.weather_type_label)
            if (weatherTypeLabel != null) {
              // The cast requires the layout root to be a ConstraintLayout.
              val binding = IconListBinding(
                  view as ConstraintLayout, recyclerView, iconView, spaceView, temperatureLabel, weatherTypeLabel)
              return SummaryInfoHolder(binding = binding, adapter = adapter)
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(viewId)
    throw NullPointerException(StringDecoder.decode("") + resourceName)
  }

  override fun bindViewHolder(
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
      holder: SummaryInfoHolder,
      position: Int,
      payloads: MutableList<Any?>?) {
    // Falls back to the unknown-weather icon when the day or its daytime weather is missing.
    val iconRes = day?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow

	holder.binding.iconImage.setImageResource(iconRes)

    // The night temperature is passed first, then the day temperature; with no day both arguments
    // are null.
    holder.binding.valueText.text = context.getString(
        R.string.temperatures, day?.nightTemperature, day?.dayTemperature)

    holder.binding.labelText.text = day?.dayWeather?.source

    val pageDetail = detail
    val dayItem = day
    // Any item that is not a SummarySubItem is skipped; all six tiles built in init are, so each
    // receives the same day and detail.
    holder.subItems.forEach { item ->
      val subItem = (item as? SummarySubItem) ?: return@forEach
      subItem.detail = pageDetail
      subItem.day = dayItem
    }
    // Tiles are updated in place, so this call is what makes the grid rebind them with the new
    // values.
    holder.subAdapter.updateDataSet(holder.subItems, false)
  }

  override fun equals(other: Any?): Boolean {
    return other === this
  }

  override fun hashCode(): Int {
    return SummaryInfoItem::class.java.hashCode()
  }

  class SummaryInfoHolder(
      val binding: IconListBinding,
      adapter: FlexibleAdapter<*>)
      : FlexibleViewHolder(binding.rootLayout, adapter) {

    /**
     * Holds exactly the six tiles added in init; SummarySubItem picks its content by adapter
     * position 0 to 5, so the count and order here decide which tile shows what.
     */
    val subItems = arrayListOf<AbstractFlexibleItem<*>>()
    /**
     * Each holder has its own adapter over its own tiles, so tiles are never shared between
     * holders.
     */
    var subAdapter = FlexibleAdapter(subItems)

    init {
      // Three columns over six tiles gives two rows of three.
      binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(
          binding.rootLayout.context, 3, RecyclerView.VERTICAL, false)
      binding.recyclerView.adapter = subAdapter
      binding.recyclerView.setHasFixedSize(true)
      // Child views come from a shared view pool, so tile holders can be reused across different
      // summary grids.
      SharedRecyclerPool.getInstance().usePool(binding.recyclerView)

      for (index in 0 until 6) {
        subItems.add(SummarySubItem(binding.rootLayout.context))
      }
      // The tiles appear at once with null data until the first bindViewHolder supplies day and
      // detail.
      subAdapter.updateDataSet(subItems, false)
    }
  }
}
