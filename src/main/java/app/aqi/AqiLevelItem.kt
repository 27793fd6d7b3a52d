/*
 * Draws one day's card in the air-quality strip: a relative date label, a formatted date, the aqi
 * text, a coloured level badge and a curve segment. AirDaysItem sets airEntry and the three curve
 * points before the card is bound. The points are the previous, current and next days' heights,
 * and all three go to the curve view. Each card is sized to a fifth of the physical screen width.
 */
package app.aqi

import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import activity.BaseApplication
import app.attribution.model.CityWeather
import app.text.StringDecoder.s
import app.ui.binding2.CurveCardBinding
import app.ui.helpers.AqiLevelHelper
import app.ui.helpers.CurvePointBuilder
import app.ui.helpers.DateFormatter
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 空气质量(空气控列表)
 */
class AqiLevelItem: AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    var airEntry: CityWeather? = null

    /**
     * previousItem is null for the first day and nextItem is null for the last.
     */
    var previousItem: CurvePointBuilder.CurvePoint? = null
    var currentItem: CurvePointBuilder.CurvePoint? = null
    var nextItem: CurvePointBuilder.CurvePoint? = null

    /**
     * Physical display width in pixels, read once for each item when it is constructed.
     */
    private val screenWidth:Int
    private val dateFormat =
        SimpleDateFormat(s(""), Locale.ENGLISH)
    private val lineColor: Int = Color.parseColor(s(""))
    private val dotColor: Int = Color.parseColor(s(""))

    /**
     * getRealSize reports the full display size without subtracting system decorations, so the
     * width is that of the whole panel rather than the app window.
     */
    init {
        screenWidth = BaseApplication.instance.let {
            val manager  = it.getSystemService(s("")) as WindowManager
            val point = Point()
            manager.defaultDisplay.getRealSize(point)
            point.x
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return AqiLevelItem::class.java.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_air_quality_sub
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: RecyclerView.ViewHolder,
                                position: Int, payloads: MutableList<Any?>?) {
        (holder as AqiLevelItem.AqiLevelViewHolder).let { vh ->
            val date = airEntry?.date
            // A missing date fills both labels with fallback text, so a recycled holder never
            // keeps another day's date.
            if(date != null) {
                vh.binding.labelText.text = DateFormatter.formatRelativeDate(date)
                vh.binding.valueText.text = this.dateFormat.format(date)
            } else {
                vh.binding.labelText.text = s("")
                vh.binding.valueText.text = s("")
            }
            // A missing aqi becomes empty text, which still goes to AqiLevelHelper to get the
            // level and its colour.
            val station = airEntry?.aqi ?: ""
            val aqiLevel = AqiLevelHelper.getAqiLevel(station)
            vh.binding.titleText.text = station
            vh.binding.badgeLabel.text = aqiLevel
            vh.binding.badgeLabel.setCornerFillColor(AqiLevelHelper.getAqiColor(aqiLevel))
            // All three points are passed so the curve view can use the neighbouring days when
            // drawing this day's segment.
            vh.binding.curveView.setPoints(previousItem, currentItem, nextItem,
                false, false, lineColor, dotColor
            )
            val layoutParams = vh.binding.root.layoutParams
            // On a display 1080 px wide, each card is 216 px, so five cards span the screen.
            layoutParams.width = screenWidth/5
            vh.binding.root.layoutParams = layoutParams
        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<*>>?): RecyclerView.ViewHolder {
        return CurveCardBinding.bind(view!!).let {
            AqiLevelViewHolder(it, adapter!!)
        }
    }

    class AqiLevelViewHolder(val binding: CurveCardBinding, adapter: FlexibleAdapter<*>):
        FlexibleViewHolder(binding.root, adapter)
}
