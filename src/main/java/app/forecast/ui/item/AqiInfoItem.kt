/*
 * Shows one air-quality card in a FlexibleAdapter list: a progress circle, the index value, a
 * level label and a description, all derived from aqiInfo through AqiLevelHelper. When aqiInfo is
 * null, the card collapses to zero height and zero top margin and stays in the list. Tapping the
 * card opens AqiActivity.
 */
package app.forecast.ui.item

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AqiCircleBinding
import app.attribution.model.CityWeather
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import com.oh.app.calvilor.aqi.AqiActivity
import app.util2.AppUtils
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AqiInfoItem(
    val context: Context
): AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    /**
     * Read on every bind, so a change shows only after the item is bound again.
     */
    public var aqiInfo: CityWeather? = null
    /**
     * One instance per item, rewritten and assigned to the root view on every bind.
     */
    var layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun hashCode(): Int = AqiInfoItem::class.java.hashCode()
    /**
     * Equality is identity; the hash shared by the whole class still agrees with it, since an
     * object always equals itself.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun getLayoutRes(): Int = R.layout.day15_item_aqi_info

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): RecyclerView.ViewHolder {
        return AqiViewHolder(AqiCircleBinding.bind(view), adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        val viewHolder = holder as AqiViewHolder
        // Height and margin are both set on every bind because a recycled holder keeps the earlier
        // item's layout: null data gives height 0 and margin 0, otherwise wrap content with an 8
        // dp top margin.
        layoutParams.height = if (aqiInfo == null) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
        layoutParams.setMargins(0, if (aqiInfo == null) 0 else AppUtils.dpToPx(context, 8f), 0, 0)
        viewHolder.binding.rootLayout.layoutParams = layoutParams

        // Missing data falls back to empty text for both the number and the level name.
        val aqiNumber = aqiInfo?.aqi ?: ""
        val aqiValue = aqiInfo?.aqiLevel ?: ""
        val binding = viewHolder.binding
        var circleView = binding.aqiCircle
        // The circle color comes from the level parsed from the number, while the value text is
        // colored from the level name.
        val aqi = AqiLevelHelper.getAqiLevel(aqiNumber)
        circleView.progress = AqiLevelHelper.toProgress(aqiNumber)

        val aqiColor = AqiLevelHelper.getAqiColor(aqi)
        circleView.progressPaint.color = aqiColor
        // The AND keeps the RGB bits and caps alpha at 0x30, so 0xFF4CAF50 becomes 0x304CAF50, a
        // faint track in the same hue.
        circleView.trackPaint.color = aqiColor and 0x30FFFFFF
        // Needed because the paint colors were changed in place, without a setter that redraws.
        circleView.invalidate()
        binding.valueText.text = aqiNumber
        binding.valueText.setTextColor(AqiLevelHelper.getAqiColor(aqiValue))
        binding.labelText.text = context.getString(R.string.day15_aqi_desc, aqiValue)
        binding.titleText.text = AqiLevelHelper.getAqiDescription(aqiValue)

        // Set again on each bind, replacing any listener left on this holder by an earlier item.
        viewHolder.binding.rootLayout.setOnClickListener { openAqiDetail() }
    }

    // intents
    private fun openAqiDetail() {
        val intent = Intent(context, AqiActivity::class.java)
        AppUtils.addActivityFlags(intent, context)
        context.startActivity(intent)
    }

    class AqiViewHolder(
        val binding: AqiCircleBinding,
        adapter: FlexibleAdapter<*>
    ): FlexibleViewHolder(binding.rootLayout, adapter)
}
