/*
 * A single list item that shows the current AQI reading from a WeatherSnapshot: its value, its
 * level label and colour, a description of that level and an update-time caption. createViewHolder
 * looks up six views in the inflated ConstraintLayout. bindViewHolder fills them from boardData
 * and updateTime, and tapping the label opens WhatAQIActivity. The caller sets both fields before
 * binding. Neither is required, because missing data falls back to empty text.
 */
package app.aqi

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.oh.app.R
import com.oh.app.calvilor.aqi.WhatAQIActivity

import app.util2.AppUtils
import app.text.StringDecoder
import app.ui.binding2.AqiBoardBinding
import app.attribution.model.WeatherSnapshot
import app.ui.helpers.AqiLevelHelper

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AqiBoardItem(val context: Context): AbstractFlexibleItem<AqiBoardItem.AqiBoardViewHolder>() {

    /**
     * Null until assigned. bindViewHolder tolerates a null at any step of boardData.current.aqi.
     */
    var boardData: WeatherSnapshot?= null

    /**
     * Appended to a fixed caption prefix. If left at its empty default, the caption shows the
     * prefix alone.
     */
    var updateTime = ""

    companion object {
        fun openWhatAqi(item: AqiBoardItem, content: View) {
            Intent(item.context, WhatAQIActivity::class.java).apply {
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }
    }

    class AqiBoardViewHolder(val binding: AqiBoardBinding, adapter: FlexibleAdapter<*>):
            FlexibleViewHolder(binding.rootLayout, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: AqiBoardViewHolder,
                                position: Int, payloads: List<Any?>) {
        holder.binding.captionText.text = StringDecoder.decodeString("") + updateTime
        /**
         * Falls back to an empty string when boardData, current or aqi is null. That empty value
         * then goes through the level, colour and board helpers like any other reading.
         */
        val indexValue = boardData?.current?.aqi ?: ""
        val aqiLevelLabel = AqiLevelHelper.getAqiLevel(indexValue)
        /**
         * The colour is derived from the level label rather than from the number, so the label
         * text and its colour change together.
         */
        val aqiLevelColor = AqiLevelHelper.getAqiColor(aqiLevelLabel)
        holder.binding.unitText.text = indexValue
        holder.binding.titleText.text = aqiLevelLabel

        // The board derives its level and colour from the raw index value.
        val aqiBoardView = holder.binding.boardView
        aqiBoardView.setProgresColor(indexValue)

        /**
         * Text colour and corner fill both use the single level colour, so the two are always
         * updated as a pair.
         */
        holder.binding.labelView.setTextColor(aqiLevelColor)
        holder.binding.labelView.cornerFillColor = aqiLevelColor

        holder.binding.valueText.text = AqiLevelHelper.getAqiDescription(aqiLevelLabel)

        /**
         * No receiver block is open here, so this is the AqiBoardItem itself. Setting the listener
         * on every bind replaces any listener left by an earlier item on a recycled holder.
         */
        holder.binding.labelView.setOnClickListener { openWhatAqi(this, it)}
    }


    /**
     * Casts the root to ConstraintLayout and looks up six views by id, throwing
     * NullPointerException with the resource name appended if one is missing. The arguments are
     * positional, so their order must match AqiBoardBinding's constructor.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AqiBoardViewHolder {
        return AqiBoardViewHolder(
            AqiBoardBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.aqi_board_view) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.aqi_board_view)),
                view.findViewById(R.id.aqi_level_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.aqi_level_label)),
                view.findViewById(R.id.aqi_realtime_level_desc) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.aqi_realtime_level_desc)),
                view.findViewById(R.id.aqi_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.aqi_value_label)),
                view.findViewById(R.id.update_time_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.update_time_label)),
                view.findViewById(R.id.what_aqi_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.what_aqi_label))
            ),
            adapter
        )
    }

    /**
     * Identity equality: each instance is a distinct adapter entry, even when two items hold the
     * same snapshot.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_board_layout
    }

    /**
     * One hash for the whole class. This is consistent with identity equals, because equal objects
     * are the same object and so share this hash.
     */
    override fun hashCode(): Int {
        return AqiBoardItem::class.java.hashCode()
    }
}
