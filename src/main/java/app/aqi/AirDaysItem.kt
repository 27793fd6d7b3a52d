/*
 * Shows a horizontal strip of daily air-quality cards inside one list row. On bind, the row reads
 * the daily entries of airQuality and turns each entry's aqi text into a 0 to 1 height relative to
 * the strip's minimum and maximum. It passes those heights to CurvePointBuilder and gives each
 * resulting point, with its neighbours, to an AqiLevelItem. The holder owns a nested
 * FlexibleAdapter over its own levelItems list, which bindViewHolder clears, refills and pushes
 * back to that adapter on every bind.
 */
package app.aqi

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.WeatherSnapshot
import app.ui.binding2.RecyclerPanelBinding
import app.ui.helpers.CurvePointBuilder
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * 空气质量 List Item
 */
class AirDaysItem internal constructor(private val context: Context):
    AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    /**
     * Must be set before binding; when it or its daily list is null, the strip is emptied.
     */
    var airQuality: WeatherSnapshot? = null

    /**
     * Equality is identity while every instance shares one hash code, so two items match only when
     * they are the same object.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return AirDaysItem::class.java.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_air_quality
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder,
                                position: Int, payloads: MutableList<Any?>?) {
        (holder as AirDaysItem.AirDaysViewHolder).let {
            val weather = airQuality
            // Cleared first so that a rebind never adds to the cards left by an earlier bind.
            it.levelItems.clear()
            val airs = weather?.daily
            if(airs != null) {
                // The first pass finds the range of values; aqi text that is not a number counts
                // as 0.
                var max = Int.MIN_VALUE
                var min = Int.MAX_VALUE
                for (item in airs) {
                    val v = try {
                        item.aqi.toIntOrNull() ?: 0
                    }catch (ex:Throwable) { 0 }
                    if (v > max) max = v
                    if (v < min) min = v
                }

                val aqis = arrayListOf<Float>()
                // Heights are inverted so a larger aqi sits lower: for aqi 50, 100 and 150, min is
                // 50 and depth is 100, giving 1.0, 0.5 and 0.0. When all values are equal, depth
                // is 0 and every height is 0.5, so there is no division by zero.
                val depth = max-min
                airs.forEach {
                    val v = try {
                        it.aqi.toIntOrNull() ?: 0
                    }catch (ex:Throwable) { 0 }
                    aqis.add(
                        if(depth == 0) 0.5f
                        else 1f-((v - min)/depth.toFloat())
                    )
                }
                // levels is read at index, index-1 and index+1 below, so it must hold one point
                // per daily entry.
                val levels = CurvePointBuilder.buildCurvePoints(aqis)
                airs.forEachIndexed { index, daily ->
                    AqiLevelItem()
                        .apply {
                            airEntry = daily
                            // The first day gets no previous point and the last day gets no next
                            // point.
                            previousItem = if(index > 0) levels[index-1] else null
                            currentItem = levels[index]
                            nextItem = if(index < airs.size-1) levels[index+1] else null
                        }
                        .let { item ->
                            it.levelItems.add(item)
                        }
                }
            }
            // Runs even when no data was found, in which case the strip shows no cards.
            it.adapter.updateDataSet(it.levelItems, false)
        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<*>>?): RecyclerView.ViewHolder {
        val binding = RecyclerPanelBinding.bind(view!!)
        return AirDaysViewHolder(context, binding, adapter!!)
    }

    class AirDaysViewHolder(val context: Context, val binding: RecyclerPanelBinding,
                            adapter: FlexibleAdapter<*>):
        FlexibleViewHolder(binding.root, adapter) {
        /**
         * The nested adapter is built over this list, and the outer item's bind refills it.
         */
        val levelItems = arrayListOf<AbstractFlexibleItem<*>>()

        val adapter = FlexibleAdapter(levelItems)

        /**
         * The single placeholder item gives the strip one blank card until the row is bound.
         */
        init {
            binding.listView.layoutManager =
                SmoothScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.listView.adapter = this.adapter
            binding.listView.setHasFixedSize(true)

            levelItems.add(AqiLevelItem())
            this.adapter.updateDataSet(levelItems, false)
        }
    }
}
