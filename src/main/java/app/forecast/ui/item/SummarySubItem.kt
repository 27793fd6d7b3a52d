/*
 * Renders one tile of the six-tile detail grid, choosing its content from its adapter position
 * rather than from any field of its own. Every tile carries the same day and detail, set by
 * SummaryInfoItem before the nested adapter refreshes; bindViewHolder then finds the matching
 * entries in detail by comparing them with the day's dateLabel. Position 0 shows precipitation, 1
 * air-quality index and level, 2 humidity, 3 wind level and direction, 4 sunrise and sunset, and 5
 * moon phase. Any other position leaves the holder's views unchanged.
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
import app.ui.binding2.IconTitleBinding
import com.oh.app.R
import com.oh.app.view.OhTypefaceTextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Identity equality keeps the six tiles distinct in the nested adapter even though they all share
 * one hash value.
 */
class SummarySubItem(val context: Context) : AbstractFlexibleItem<SummarySubItem.SummarySubHolder>() {

  var day: WeatherRecord? = null
  var detail: WeatherReport? = null

  override fun getLayoutRes(): Int {
    return R.layout.day15_item_summary_info_sub
  }

  override fun createViewHolder(
      view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SummarySubHolder {
    // The id of the child view being looked up names the missing one in the exception
    var viewId = R.id.icon_image_view
    val iconView = view.findViewById<AppCompatImageView?>(R.id.icon_image_view)
    if (iconView != null) {
      viewId = R.id.subtitle_label
      val subtitleLabel = view.findViewById<AppCompatTextView?>(R.id.subtitle_label)
      if (subtitleLabel != null) {
        viewId = R.id.title_label
        val titleLabel = view.findViewById<OhTypefaceTextView?>(R.id.title_label)
        if (titleLabel != null) {
          // The cast requires the layout root to be a ConstraintLayout.
          return SummarySubHolder(
              binding = IconTitleBinding(
                  view as ConstraintLayout,
                  iconView,
                  subtitleLabel,
                  titleLabel),
              adapter = adapter)
        }
      }
    }
    val resourceName = view.resources.getResourceName(viewId)
    throw NullPointerException(StringDecoder.decode("") + resourceName)
  }

  override fun bindViewHolder(
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
      holder: SummarySubHolder,
      position: Int,
      payloads: MutableList<Any?>?) {
    val dayItem = day
    // position is the index within the nested grid adapter, so for example the fourth tile added
    // in SummaryInfoHolder's init block, index 3, always shows wind.
    when (position) {
      0 -> {
        holder.binding.iconImage.setImageResource(R.drawable.ic_day15_rain)
        // When precipitation is null a fixed StringDecoder text stands in, and another fixed text
        // is appended in either case.
        holder.binding.valueText.text =
            (dayItem?.precipitation ?: StringDecoder.decode("")) + StringDecoder.decode("")
        holder.binding.titleText.text = context.getString(R.string.day15_rain)
      }
      1 -> {
        holder.binding.iconImage.setImageResource(R.drawable.ic_day15_aqi)
        var aqiText: String? = StringDecoder.decode("")
        var aqiLevel: String? = ""
        // Unlike the firstOrNull lookups elsewhere, this loop keeps overwriting, so if several
        // daily entries share the day's label the last one wins; with no match the initial texts
        // stay.
        detail?.airQuality?.daily?.forEach { item ->
          if (item.dayLabel == dayItem?.dateLabel) {
            aqiText = item.aqi
            aqiLevel = item.aqiLevel
          }
        }
        // If the matched entry's fields are null, the string template renders each as the text
        // null.
        holder.binding.valueText.text = "$aqiText $aqiLevel"
        holder.binding.titleText.text = context.getString(R.string.day15_aqi)
      }
      2 -> {
        holder.binding.iconImage.setImageResource(R.drawable.ic_day15_feel)
        // humidity is set as-is, so a missing day or humidity leaves the value text empty.
        holder.binding.valueText.text = dayItem?.humidity
        holder.binding.titleText.text = context.getString(R.string.day15_humidity)
      }
      3 -> {
        holder.binding.iconImage.setImageResource(R.drawable.ic_day15_wind)
        // Both wind strings are formatted resources taking a single argument, which is null when
        // there is no day.
        holder.binding.valueText.text = context.getString(
            R.string.wind_level, dayItem?.windLevel)
        holder.binding.titleText.text = context.getString(
            R.string.wind_direction, dayItem?.windDirection)
      }
      4 -> {
        holder.binding.iconImage.setImageResource(R.drawable.ic_day15_sun)
        // Takes the first dateKeys entry whose dateKey equals the day's dateLabel; sunrise and
        // sunset fall back separately, so an entry with only a sunset still shows it.
        var dateKeyInfo = detail?.dateKeys?.firstOrNull { it.dateKey == dayItem?.dateLabel }
        holder.binding.valueText.text =
            "${dateKeyInfo?.sunrise ?: StringDecoder.decode("")}/${dateKeyInfo?.sunset ?: StringDecoder.decode("")}"
        holder.binding.titleText.text = context.getString(R.string.day15_sun)
      }
      5 -> {
        holder.binding.iconImage.setImageResource(R.drawable.ic_day15_moon)
        // Moon phase comes from the first tip whose day key matches; no detail, no match or a null
        // phase all fall back to the same fixed text.
        holder.binding.valueText.text = detail?.tips?.firstOrNull {
          it.getDayKey() == dayItem?.dateLabel
        }?.moonPhase ?: StringDecoder.decode("")
        holder.binding.titleText.text = context.getString(R.string.day15_moon)
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    return other === this
  }

  /**
   * A constant class-based hash stays consistent with identity equality, since equal objects
   * always share it.
   */
  override fun hashCode(): Int {
    return SummarySubItem::class.java.hashCode()
  }

  class SummarySubHolder(
      val binding: IconTitleBinding,
      adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)

}
