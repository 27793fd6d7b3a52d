/*
 * Draws one hourly air-quality bar inside the 24-hour row. On bind, the bar's background and
 * height come from the level and progress AqiLevelHelper derives from the record's aqi. The hour
 * title is set and shown on every other position. A label with an arrow, shown only while the row
 * is selected, gives the value and level in the level's color. The item remembers the holder it is
 * bound to, so setHighlight can change the label at once. While unbound, only the selected flag is
 * kept, and it takes effect on the next bind.
 */
package app.aqi

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.attribution.model.TextRecord
import app.text.StringDecoder
import app.ui.binding2.ArrowLabelBinding
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import com.oh.app.calvilor.aqi.view.ArrowDownView
import com.oh.app.main.view.CircleCornerLabel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Calendar
import java.util.Date

class Hours24ValueItem(context: Context) : AbstractFlexibleItem<Hours24ValueItem
.Hours24ValueViewHolder>() {
    // Survives rebinding: bindViewHolder reads it to decide label and arrow visibility.
    var selected = false

    // The holder this item is currently drawn in, or null once it has been unbound.
    var viewHolder : Hours24ValueViewHolder ?= null

    // One hourly record; hour and aqi are read from it on every bind.
    var hourData: TextRecord?  = null

    private val density = context.resources.displayMetrics.density

    private var hourText = ""

    // The current hour of day, read once at construction as an unpadded number such as "9" or
    // "14", for later comparison with hourData.hour.
    init {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        hourText = calendar.get(Calendar.HOUR_OF_DAY).toString()
    }

    // Identity equality, so each row is distinct even when two hold the same record.
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    // Every row shares one hash, leaving equals alone to tell them apart.
    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_hours24_info_sub
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: Hours24ValueViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Lets setHighlight reach the views without waiting for another bind.
        viewHolder = holder

        // A missing record or aqi value is passed to AqiLevelHelper as an empty string.
        val value = hourData?.aqi ?: ""

        val level = AqiLevelHelper.getAqiLevel(value)

        // The level is compared in order against the decoded strings, and the first match picks
        // the bar background; a level matching none gets bg_1.
        when (level) {
            StringDecoder.decodeString("") -> {
                holder.binding.dividerView.setBackgroundResource(R.drawable.shape_aqi_hours24_value_bg_2)
            }

            StringDecoder.decodeString("") -> {
                holder.binding.dividerView.setBackgroundResource(R.drawable.shape_aqi_hours24_value_bg_3)
            }

            StringDecoder.decodeString("") -> {
                holder.binding.dividerView.setBackgroundResource(R.drawable.shape_aqi_hours24_value_bg_4)
            }


            StringDecoder.decodeString("") -> {
                holder.binding.dividerView.setBackgroundResource(R.drawable.shape_aqi_hours24_value_bg_5)
            }

            StringDecoder.decodeString("") -> {
                holder.binding.dividerView.setBackgroundResource(R.drawable.shape_aqi_hours24_value_bg_6)
            }

            else -> {
                holder.binding.dividerView.setBackgroundResource(R.drawable.shape_aqi_hours24_value_bg_1)
            }
        }

        val params = holder.binding.dividerView.layoutParams as ConstraintLayout.LayoutParams
        // The bar's height is set as a percent of its constraint height, using toProgress of the
        // same value.
        params.matchConstraintPercentHeight = AqiLevelHelper.toProgress(value)
        holder.binding.dividerView.layoutParams = params

        // The first row's label and arrow are shifted right (25dp and 7dp), the last row's left by
        // the same amounts, and middle rows are reset to 0. This reset is needed because holders
        // are recycled between positions.
        if (position == 0) {
            holder.binding.label.translationX = 25 * density
            holder.binding.arrowView.translationX = 7 * density
        } else if (position == adapter.itemCount - 1) {
            holder.binding.label.translationX = -25 * density
            holder.binding.arrowView.translationX = -7 * density
        } else {
            holder.binding.label.translationX = 0f
            holder.binding.arrowView.translationX = 0f
        }

        // Visibility is reapplied on each bind, so a recycled holder never keeps another row's
        // label.
        if (selected) {
            holder.binding.label.visibility = View.VISIBLE
            holder.binding.arrowView.visibility = View.VISIBLE
        } else {
            holder.binding.label.visibility = View.GONE
            holder.binding.arrowView.visibility = View.GONE
        }

        // When the record's hour equals the hour captured at construction, the title gets one
        // decoded string; otherwise it gets the hour with another appended.
        if (hourText == hourData?.hour) holder.binding.titleText.text = StringDecoder.decodeString("")
        else holder.binding.titleText.text = hourData?.hour + StringDecoder.decodeString("")

        // Even positions show the title and odd ones hide it with INVISIBLE, so spacing is kept:
        // position 0 gives 1 % 2 = 1 (shown), position 1 gives 0 (hidden).
        if ((position + 1) % 2 == 1) {
            holder.binding.titleText.visibility = View.VISIBLE
        } else holder.binding.titleText.visibility = View.INVISIBLE

        // The label text and the arrow fill both use the level's color, so they always match the
        // bar's level.
        val color = AqiLevelHelper.getAqiColor(level)
        holder.binding.label.text = "$value $level"
        holder.binding.label.setCornerFillColor(color)

        holder.binding.arrowView.setShapeFillColor(color)

    }

    // The recycled holder goes on to show another hour: setHighlight no longer reaches it
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: Hours24ValueViewHolder, position: Int) {
        if (viewHolder === holder) viewHolder = null
    }

    // Stores the flag first, so the choice holds even when no holder is bound and is applied on
    // the next bind.
    fun setHighlight(isHighlight: Boolean){
        this.selected = isHighlight
        // Returns early when unbound, so the non-null assertions below only run with a bound
        // holder.
        this.viewHolder ?: return
        if (selected) {
            viewHolder!!.binding.label.visibility = View.VISIBLE
            viewHolder!!.binding.arrowView.visibility = View.VISIBLE
        } else {
            viewHolder!!.binding.label.visibility = View.GONE
            viewHolder!!.binding.arrowView.visibility = View.GONE
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): Hours24ValueViewHolder {
        // A required child that is missing throws the NullPointerException from missingView,
        // naming the resource id.
        val label = view.findViewById<CircleCornerLabel>(R.id.data_tip_view)
            ?: throw missingView(view, R.id.data_tip_view)
        val arrowView = view.findViewById<ArrowDownView>(R.id.date_tip_bottom_view)
            ?: throw missingView(view, R.id.date_tip_bottom_view)
        val hoursLabel = view.findViewById<AppCompatTextView>(R.id.hours_label)
            ?: throw missingView(view, R.id.hours_label)
        val valueLayout = view.findViewById<ConstraintLayout>(R.id.value_layout)
            ?: throw missingView(view, R.id.value_layout)
        val valueView = view.findViewById<View>(R.id.value_view)
            ?: throw missingView(view, R.id.value_view)

        // The root cast to ConstraintLayout throws ClassCastException if the layout root has
        // another type.
        val itemBinding =
            ArrowLabelBinding(
                view as ConstraintLayout,
                label,
                arrowView,
                hoursLabel,
                valueLayout,
                valueView
            )

        return Hours24ValueViewHolder(itemBinding, adapter)
    }

    // Error for a required child view that the layout does not contain
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(id))

    // Holds only the binding; all per-row state stays on the Hours24ValueItem.
    class Hours24ValueViewHolder(
        val binding: ArrowLabelBinding,
        adapter: FlexibleAdapter<*>
    ) :
        FlexibleViewHolder(binding.root, adapter)

}
