/*
 * Binds one forecast page, a ForecastPageView whose own nested adapter holds summary, air-quality
 * and calendar child items. On bind the item pushes its day and detail into those children,
 * derives lunar calendar texts for the calendar child, then refreshes the nested adapter and hands
 * the page listener to the view. day and detail should be set before binding; when day is null the
 * calendar child gets a null date and keeps its other texts from before.
 */
package app.forecast.ui.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.attribution.model.WeatherRecord
import app.attribution.model.WeatherReport
import app.calendar.LunarDate
import app.ui.binding2.ForecastPageBinding
import com.nlf.calendar.util.LunarUtil
import com.nlf.calendar.util.SolarUtil
import com.oh.app.R
import com.oh.app.main.day15.ForecastPageView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Calendar

class ForecastPageItem : AbstractFlexibleItem<ForecastPageItem.ForecastPageHolder>() {

  var title = String()
  var day: WeatherRecord? = null
  var detail: WeatherReport? = null
  var boundHolder: ForecastPageHolder? = null
  var pageListener: ForecastPageView.PageListener? = null

  override fun getLayoutRes(): Int {
    return R.layout.day15_item_forecast_page
  }

  override fun createViewHolder(
      view: View,
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ForecastPageHolder {
    // The layout's root must be a ForecastPageView, which the binding wraps directly.
    val rootView = view as ForecastPageView
    val binding = ForecastPageBinding(rootView)
    return ForecastPageHolder(binding = binding, adapter = adapter)
  }

  override fun bindViewHolder(
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
      holder: ForecastPageHolder,
      position: Int,
      payloads: MutableList<Any?>?) {
    // Overwritten on every bind, so it refers only to the holder this item was most recently bound
    // to.
    boundHolder = holder
    val pageView = holder.binding.rootView
    val pageDetail = detail
    val dayItem = day
    // Picks the first daily air-quality entry whose dayLabel equals the day's dateLabel; with no
    // detail or no match it is null, and AqiInfoItem receives null.
    val airQualityInfo = pageDetail?.airQuality?.daily?.firstOrNull { it.dayLabel == dayItem?.dateLabel }

    pageView.items.forEach { item ->
      if (item is SummaryInfoItem) {
        item.detail = pageDetail
        item.day = dayItem
      } else if (item is AqiInfoItem) {
        item.aqiInfo = airQualityInfo
      } else if (item is CalendarInfoItem) {
        val date = dayItem?.date
        item.date = date

        if (date != null) {
          val lunar = LunarDate(date)
          item.title = "${lunar.monthName}${lunar.lunarDayName}"
          item.detailTitle = lunar.solarTermName

          // Calendar.getInstance uses the default time zone and locale, so the week-of-year number
          // follows that locale's first-day-of-week rules.
          val calendar = Calendar.getInstance()
          calendar.time = date
          val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
          // weekIndex and yearBranch are used as indexes into the calendar library's weekday and
          // zodiac tables.
          val week = SolarUtil.WEEK[lunar.weekIndex]
          val y = LunarUtil.SHENGXIAO[lunar.yearBranch + 1]
          item.rightText = "$weekOfYear${StringDecoder.decode("")}$week${StringDecoder.decode("")}$y ${lunar.yearGanzhi}${StringDecoder.decode(
                "")}${lunar.monthGanzhi}${StringDecoder.decode("")}${lunar.dayGanzhi}"

          // At most the first four yi and four ji entries are shown, space-separated; an empty
          // list gives an empty string.
          item.descText = (lunar.yi.take(4)?.joinToString(" ")).orEmpty()
          item.bodyText = (lunar.ji.take(4)?.joinToString(" ")).orEmpty()
        }
      }
    }
    // The child items are changed in place, so this refresh is what makes the nested list redraw
    // with the new values.
    pageView.adapter.updateDataSet(pageView.items, false)
    holder.binding.rootView.setForecastPageViewListener(pageListener)
  }

  override fun equals(other: Any?): Boolean {
    return other === this
  }

  override fun hashCode(): Int {
    return ForecastPageItem::class.java.hashCode()
  }

  class ForecastPageHolder(
      val binding: ForecastPageBinding,
      adapter: FlexibleAdapter<*>)
      : FlexibleViewHolder(binding.rootView, adapter)

}
