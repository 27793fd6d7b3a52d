/*
 * A FlexibleAdapter list item that shows six readings from an ExtendedUtmParams value as a grid of
 * cells, each with a title, a colour-coded badge and a tap target. createViewHolder looks up the
 * inflated LinearLayout's views once per holder. bindViewHolder then copies the current airSetData
 * into them, and the companion handlers turn a tap into an AirQualityActivity launch. airSetData
 * is the state shared by binding and the handlers. It is read again when a tap happens, and it
 * must be assigned before the adapter binds the item for any cell to be filled.
 */
package app.aqi

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.oh.app.R
import com.oh.app.calvilor.aqi.AirQualityActivity

import app.util2.AppUtils
import app.text.StringDecoder
import app.ui.binding2.CircleLabelGridBinding
import app.attribution.model.ExtendedUtmParams
import app.ui.helpers.AqiLevelHelper

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The Context is used both as the source of each Intent and to start the activity, so it must be
 * able to start activities wherever the item is shown.
 */
class AirSetItem(val context: Context): AbstractFlexibleItem<AirSetItem.AirSetViewHolder>() {

    /**
     * Stays null until the caller assigns it. While it is null, bindViewHolder changes nothing on
     * the holder, and any tap puts a null value extra on the Intent.
     */
    var airSetData: ExtendedUtmParams ?= null

    // Each handler opens the air quality screen with the type of the tapped cell and its value.
    companion object {
        /**
         * Builds an explicit Intent with a type extra and then the medium field, which is the same
         * field cell5 shows, so the screen receives the value the user tapped.
         */
        fun openCoDetail(item: AirSetItem, content: View) {
            Intent(item.context, AirQualityActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                // The field is read from airSetData when the tap happens, not when the cell was
                // bound. A later reassignment of airSetData is therefore what gets sent.
                putExtra(StringDecoder.decodeString(""), item.airSetData?.medium)
                // Flags must be on the Intent before the next line launches it, because
                // startActivity uses the Intent as it stands at that moment.
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }

        /**
         * Same flow as openCoDetail, but the value extra is campaign, the field cell4 shows.
         */
        fun openNo2Detail(item: AirSetItem, content: View) {
            Intent(item.context, AirQualityActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.airSetData?.campaign)
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }

        /**
         * Same flow as openCoDetail, but the value extra is term, the field cell6 shows.
         */
        fun openO3Detail(item: AirSetItem, content: View) {
            Intent(item.context, AirQualityActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.airSetData?.term)
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }

        /**
         * Same flow as openCoDetail, but the value extra is content, the field cell2 shows.
         */
        fun openPm10Detail(item: AirSetItem, content: View) {
            Intent(item.context, AirQualityActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.airSetData?.content)
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }

        /**
         * Same flow as openCoDetail, but the value extra is clickId, the field cell1 shows.
         */
        fun openPm25Detail(item: AirSetItem, content: View) {
            Intent(item.context, AirQualityActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.airSetData?.clickId)
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }

        /**
         * Same flow as openCoDetail, but the value extra is adId, the field cell3 shows.
         */
        fun openSo2Detail(item: AirSetItem, content: View) {
            Intent(item.context, AirQualityActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.airSetData?.adId)
                AppUtils.addActivityFlags(this, item.context)
                item.context.startActivity(this)
            }
        }
    }

    /**
     * Keeps the binding so bindViewHolder can reach every cell without looking views up again. The
     * binding's root is the item view passed to FlexibleViewHolder.
     */
    class AirSetViewHolder(val binding: CircleLabelGridBinding, adapter: FlexibleAdapter<*>):
            FlexibleViewHolder(binding.root, adapter)

    /**
     * Fills titles, badge colours and click listeners from airSetData. When airSetData is null,
     * the whole run block is skipped, so a recycled holder keeps whatever the previous item set on
     * it.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: AirSetViewHolder, position: Int, payloads: List<Any?>) {
        airSetData?.run {
            holder.binding.cell5Title.text = medium
            holder.binding.cell4Title.text = campaign
            holder.binding.cell6Title.text = term
            holder.binding.cell2Title.text = content
            holder.binding.cell1Title.text = clickId
            holder.binding.cell3Title.text = adId
            // Each badge colour takes two steps: the helper maps the raw text to a level, then
            // maps that level to a colour. Each cell uses its own level function; for example,
            // cell5's medium value goes through getPm10Level.
            holder.binding.cell5Badge.cornerFillColor =
                    AqiLevelHelper.getAqiColor(AqiLevelHelper.getPm10Level(medium))
            holder.binding.cell4Badge.cornerFillColor =
                    AqiLevelHelper.getAqiColor(AqiLevelHelper.getNo2Level(campaign))
            holder.binding.cell6Badge.cornerFillColor =
                    AqiLevelHelper.getAqiColor(AqiLevelHelper.getCoLevel(term))
            holder.binding.cell2Badge.cornerFillColor =
                    AqiLevelHelper.getAqiColor(AqiLevelHelper.getPm2_5Level(content))
            holder.binding.cell1Badge.cornerFillColor =
                    AqiLevelHelper.getAqiColor(AqiLevelHelper.getSo2Level(clickId))
            holder.binding.cell3Badge.cornerFillColor =
                    AqiLevelHelper.getAqiColor(AqiLevelHelper.getO3Level(adId))

            // Listeners are set again on every bind, so a recycled holder always calls back into
            // this item. this@AirSetItem is required because inside run the receiver is the
            // ExtendedUtmParams, not the item.
            holder.binding.cell5Layout.setOnClickListener { openCoDetail(this@AirSetItem, it) }
            holder.binding.cell4Layout.setOnClickListener { openNo2Detail(this@AirSetItem, it) }
            holder.binding.cell6Layout.setOnClickListener { openO3Detail(this@AirSetItem, it) }
            holder.binding.cell2Layout.setOnClickListener { openPm10Detail(this@AirSetItem, it) }
            holder.binding.cell1Layout.setOnClickListener { openPm25Detail(this@AirSetItem, it) }
            holder.binding.cell3Layout.setOnClickListener { openSo2Detail(this@AirSetItem, it) }
        }
    }

    /**
     * Runs once per new holder. It casts the root to LinearLayout, which throws ClassCastException
     * if the layout root is another type. It then looks up 30 child views, five per group (co,
     * no2, o3, pm10, pm25, so2), and throws NullPointerException with the missing view's resource
     * name appended if any lookup returns null. The arguments are positional, so their order must
     * match CircleLabelGridBinding's constructor.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AirSetViewHolder {
        return AirSetViewHolder(
            CircleLabelGridBinding(
                view as LinearLayout,
                view.findViewById(R.id.co_layout) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.co_layout)),
                view.findViewById(R.id.co_legend) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.co_legend)),
                view.findViewById(R.id.co_subtitle_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.co_subtitle_label)),
                view.findViewById(R.id.co_title_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.co_title_label)),
                view.findViewById(R.id.co_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.co_value_label)),
                view.findViewById(R.id.no2_layout) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.no2_layout)),
                view.findViewById(R.id.no2_legend) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.no2_legend)),
                view.findViewById(R.id.no2_subtitle_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.no2_subtitle_label)),
                view.findViewById(R.id.no2_title_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.no2_title_label)),
                view.findViewById(R.id.no2_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.no2_value_label)),
                view.findViewById(R.id.o3_layout) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.o3_layout)),
                view.findViewById(R.id.o3_legend) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.o3_legend)),
                view.findViewById(R.id.o3_subtitle_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.o3_subtitle_label)),
                view.findViewById(R.id.o3_title_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.o3_title_label)),
                view.findViewById(R.id.o3_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.o3_value_label)),
                view.findViewById(R.id.pm10_layout) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm10_layout)),
                view.findViewById(R.id.pm10_legend) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm10_legend)),
                view.findViewById(R.id.pm10_subtitle_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm10_subtitle_label)),
                view.findViewById(R.id.pm10_title_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm10_title_label)),
                view.findViewById(R.id.pm10_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm10_value_label)),
                view.findViewById(R.id.pm25_layout) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm25_layout)),
                view.findViewById(R.id.pm25_legend) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm25_legend)),
                view.findViewById(R.id.pm25_subtitle_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm25_subtitle_label)),
                view.findViewById(R.id.pm25_title_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm25_title_label)),
                view.findViewById(R.id.pm25_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.pm25_value_label)),
                view.findViewById(R.id.so2_layout) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.so2_layout)),
                view.findViewById(R.id.so2_legend) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.so2_legend)),
                view.findViewById(R.id.so2_subtitle_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.so2_subtitle_label)),
                view.findViewById(R.id.so2_title_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.so2_title_label)),
                view.findViewById(R.id.so2_value_label) ?: throw NullPointerException(StringDecoder.decodeString("") +
                                view.resources.getResourceName(R.id.so2_value_label))
            ),
            adapter
        )
    }

    /**
     * Identity equality: two items holding the same airSetData still compare unequal, so the
     * adapter treats each instance as its own entry.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * The root of this layout must be a LinearLayout for the cast in createViewHolder to succeed.
     */
    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_air_set_layout
    }

    /**
     * Every instance returns the same class-based hash. This stays consistent with identity
     * equals, because an object equal to this one is the same object and has the same hash.
     */
    override fun hashCode(): Int {
        return AirSetItem::class.java.hashCode()
    }
}
