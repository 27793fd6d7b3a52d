/*
 * Builds the 40-day temperature card in a FlexibleAdapter list. From dayList it produces a
 * hot/rain description, a line chart of daily highs, four date labels, two axis labels and a badge
 * for the selected day. createViewHolder binds every child view or throws, naming the first one
 * that is missing. bindViewHolder fills the holder from dayList, which must be set before binding
 * for anything but the click listener to change. The holder's nested adapter shows up to 40 cells,
 * one per grid column; a touch's x position picks a column, which selectColumn describes in the
 * badge, and tapping the title opens the rain-trend detail screen for region.
 */
package app.adapter.listener.temperature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.EventSummary
import app.text.StringDecoder
import app.ui.binding2.Day40DashBinding
import app.ui.helpers.TypefaceCache
import app.util.LogMessages
import app.util2.AppUtils
import com.oh.app.R
import com.oh.app.modules.days40.Days40RainTrendDetailActivity
import com.oh.app.calvilor.day40.view.Day40DashView
import com.oh.app.calvilor.day40.view.Day40RecyclerView
import com.oh.app.main.view.CircleCornerLabel
import com.oh.app.repositories.region.Region
import com.oh.app.view.RobotoMediumTextView
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds region and dayList as mutable state that is read at bind time; the context is kept for
 * strings and for starting the detail activity.
 */
class TemperatureTableItem(val context: Context) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    var region: Region? = null
    var dayList: List<EventSummary>? = null
    /**
     * Fill colour for the badge corners, parsed once per item; parseColor throws
     * IllegalArgumentException if the text is not a colour it recognises.
     */
    val cornerColor: Int = Color.parseColor(StringDecoder.decodeString(""))

    /**
     * Every instance has the same hash while equals compares identity, so two items are equal only
     * when they are the same object, and the shared hash stays consistent with that.
     */
    override fun hashCode(): Int = TemperatureTableItem::class.java.hashCode()

    override fun getLayoutRes(): Int = R.layout.day40_item_temperature_table

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): RecyclerView.ViewHolder {
        // Looks up every child view; the id of the first missing one is reported
        var missingId = R.id.arrow_image_view
        // Each lookup first records its id in missingId, so when a lookup returns null, return@run
        // leaves only the lambda and missingId names that view for the exception below.
        run {
            val arrowImageView = view.findViewById<AppCompatImageView>(R.id.arrow_image_view) ?: return@run
            missingId = R.id.body_label
            val bodyLabel = view.findViewById<AppCompatTextView>(R.id.body_label) ?: return@run
            missingId = R.id.bottom_layout
            val bottomLayout = view.findViewById<ConstraintLayout>(R.id.bottom_layout) ?: return@run
            missingId = R.id.bottom_line_view
            val bottomLineView = view.findViewById<View>(R.id.bottom_line_view) ?: return@run
            missingId = R.id.content_layout
            val contentLayout = view.findViewById<ConstraintLayout>(R.id.content_layout) ?: return@run
            missingId = R.id.data_tip_view
            val dataTipView = view.findViewById<CircleCornerLabel>(R.id.data_tip_view) ?: return@run
            missingId = R.id.date_label_1
            val dateLabel1 = view.findViewById<AppCompatTextView>(R.id.date_label_1) ?: return@run
            missingId = R.id.date_label_2
            val dateLabel2 = view.findViewById<AppCompatTextView>(R.id.date_label_2) ?: return@run
            missingId = R.id.date_label_3
            val dateLabel3 = view.findViewById<AppCompatTextView>(R.id.date_label_3) ?: return@run
            missingId = R.id.date_label_4
            val dateLabel4 = view.findViewById<AppCompatTextView>(R.id.date_label_4) ?: return@run
            missingId = R.id.desc_label
            val descLabel = view.findViewById<AppCompatTextView>(R.id.desc_label) ?: return@run
            missingId = R.id.guide_line_03
            val guideLine03 = view.findViewById<Guideline>(R.id.guide_line_03) ?: return@run
            missingId = R.id.guide_line_0333
            val guideLine0333 = view.findViewById<Guideline>(R.id.guide_line_0333) ?: return@run
            missingId = R.id.guide_line_06
            val guideLine06 = view.findViewById<Guideline>(R.id.guide_line_06) ?: return@run
            missingId = R.id.guide_line_0667
            val guideLine0667 = view.findViewById<Guideline>(R.id.guide_line_0667) ?: return@run
            missingId = R.id.guide_v_033
            val guideV033 = view.findViewById<Guideline>(R.id.guide_v_033) ?: return@run
            missingId = R.id.guide_v_066
            val guideV066 = view.findViewById<Guideline>(R.id.guide_v_066) ?: return@run
            missingId = R.id.left_label_1
            val leftLabel1 = view.findViewById<AppCompatTextView>(R.id.left_label_1) ?: return@run
            missingId = R.id.left_label_2
            val leftLabel2 = view.findViewById<AppCompatTextView>(R.id.left_label_2) ?: return@run
            missingId = R.id.left_label_3
            val leftLabel3 = view.findViewById<AppCompatTextView>(R.id.left_label_3) ?: return@run
            missingId = R.id.left_layout
            val leftLayout = view.findViewById<ConstraintLayout>(R.id.left_layout) ?: return@run
            missingId = R.id.line_view
            val lineView = view.findViewById<View>(R.id.line_view) ?: return@run
            missingId = R.id.line_view_1
            val lineView1 = view.findViewById<Day40DashView>(R.id.line_view_1) ?: return@run
            missingId = R.id.line_view_2
            val lineView2 = view.findViewById<Day40DashView>(R.id.line_view_2) ?: return@run
            missingId = R.id.recycler_view
            val recyclerView = view.findViewById<Day40RecyclerView>(R.id.recycler_view) ?: return@run
            missingId = R.id.title_label
            val titleLabel = view.findViewById<RobotoMediumTextView>(R.id.title_label) ?: return@run
            missingId = R.id.top_line_view
            val topLineView = view.findViewById<View>(R.id.top_line_view) ?: return@run
            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            val binding = Day40DashBinding(
                view as ConstraintLayout, arrowImageView,
                bodyLabel, bottomLayout, bottomLineView, contentLayout, dataTipView,
                dateLabel1, dateLabel2, dateLabel3, dateLabel4, descLabel,
                guideLine03, guideLine0333, guideLine06,
                guideLine0667, guideV033, guideV066,
                leftLabel1, leftLabel2, leftLabel3, leftLayout, lineView,
                lineView1, lineView2, recyclerView, titleLabel, topLineView
            )
            // A bare return inside the inline run block returns from createViewHolder itself, so
            // the throw below is reached only when a view is missing.
            return TemperatureTableViewHolder(binding, adapter)
        }
        // getResourceName gives the full package:type/entry name of the id that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(StringDecoder.decodeString("") + resourceName)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>?) {
        // The cast fails with ClassCastException for any holder not created by createViewHolder
        // above.
        holder as TemperatureTableViewHolder
        holder.binding.badgeLabel.setCornerFillColor(cornerColor)
        val sourceEvents = dayList
        holder.dayData = sourceEvents
        // Resetting to -1 makes the later selectColumn(0) run even when the holder last showed
        // column 0, since selectColumn returns early on an unchanged index; otherwise a rebound
        // holder would keep the previous list's badge text.
        holder.selectedIndex = -1
        if (sourceEvents != null) {
            // Cells are rebuilt from scratch on each bind, so a recycled holder never mixes in
            // cells from its last list.
            holder.cells.clear()

            var hotCount = 0;
            for (item in sourceEvents) {
                // Hot days are those with a high of 35 or more; for example, highs of 34, 35 and
                // 37 give a count of 2.
                if (item.highTemperatureValue >= 35) {
                    hotCount = ++hotCount
                }
            }
            val hotText = if (hotCount > 0) context.getString(R.string.days40_hot_day_description, hotCount) else ""

            var rainCount = 0;
            for (item in sourceEvents) {
                if (item.weather.isRainy()) {
                    rainCount = ++rainCount
                }
            }
            val rainText = if (rainCount > 0) context.getString(R.string.days40_rain_day_description, rainCount) else ""
            // With both counts nonzero the two parts are joined by the LogMessages helpers; with
            // one nonzero only that part is used; with neither the text is empty and no span below
            // can match.
            val finalText = if (hotText.isNotEmpty() && rainText.isNotEmpty()) LogMessages.joinWithSeparator("", LogMessages.formatPart(hotText), rainText) else (if (hotText.isEmpty()) rainText else hotText)

            val spannable = SpannableString(finalText)
            val boldFont = TypefaceCache.getTypeface(StringDecoder.decodeString("") + context.getString(R.string.font_harmony_os_sans_sc_medium))
            if (boldFont != null) {
                // The keyword span needs a match that ends before the last character; a keyword
                // that is absent, or that sits at the very end of the text, gets no styling.
                val hotKeywordIndex = finalText.indexOf(StringDecoder.decodeString(""))
                val hotKeywordEnd = hotKeywordIndex + StringDecoder.decodeString("").length
                if (hotKeywordIndex >= 0 && hotKeywordEnd < finalText.length) {
                    // The TypefaceSpan constructor that takes a Typeface exists only from API 28,
                    // so older devices get the size increase alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        spannable.setSpan(TypefaceSpan(boldFont), hotKeywordIndex, hotKeywordEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    spannable.setSpan(RelativeSizeSpan(1.22f), hotKeywordIndex, hotKeywordEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // lastIndexOf picks the final occurrence of the rain count's digits, such as "6"
                // for six rainy days, because the rain part follows the hot part when both are
                // present.
                val rainCountIndex = finalText.lastIndexOf(rainCount.toString())
                val rainCountEnd = rainCountIndex + rainCount.toString().length
                if (rainCountIndex >= 0 && rainCountEnd < finalText.length) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        spannable.setSpan(TypefaceSpan(boldFont), rainCountIndex, rainCountEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    spannable.setSpan(RelativeSizeSpan(1.22f), rainCountIndex, rainCountEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            holder.binding.value5Text.text = spannable

            // Max and min scan every event's high, including any beyond the 40 drawn cells, so the
            // chart scale covers the whole list.
            var maxValue = Int.MIN_VALUE;
            for (item in sourceEvents) {
                if (item.highTemperatureValue > maxValue) {
                    maxValue = item.highTemperatureValue;
                }
            }

            var minValue = Int.MAX_VALUE;
            for (item in sourceEvents) {
                if (item.highTemperatureValue < minValue) {
                    minValue = item.highTemperatureValue;
                }
            }

            for ((index, summary) in sourceEvents.withIndex()) {
                // Cells are capped at 40 to match the 40 grid columns; index is never negative
                // here.
                if (index >= 0 && index < 40) {
                    // Neighbours outside the list count as 0, so the first cell gets 0 as its
                    // previous value and the last one gets 0 as its next; a cell at index 39 of a
                    // longer list still reads element 40.
                    val previous = if (index - 1 in sourceEvents.indices) sourceEvents[index - 1].highTemperatureValue else 0
                    val next = if (index + 1 in sourceEvents.indices) sourceEvents[index + 1].highTemperatureValue else 0
                    val cell = Day40TemperatureLineItem()
                    cell.useSecondTip = summary.weather.isRainy()
                    cell.maxValue = maxValue
                    cell.minValue = minValue
                    cell.currentValue = previous
                    cell.averageValue = summary.highTemperatureValue
                    cell.thirdValue = next
                    // Every field is set before applyState, which receives the cell's position.
                    cell.applyState(index)
                    holder.cells.add(cell)
                }
            }

            holder.cellAdapter.updateDataSet(holder.cells, false)
            // The first cell is highlighted after the data set is handed to the adapter, and
            // selectColumn(0) then moves the badge to column 0.
            holder.cells.firstOrNull()?.highlighted = true
            holder.selectColumn(0)
            val tempCal = Calendar.getInstance()
            // With no first event, the dates start from the current time.
            tempCal.time = sourceEvents.firstOrNull()?.timestamp ?: Date()
            // Four date labels spaced 13 days apart sit at offsets of 0, 13, 26 and 39 days from
            // the first event, spanning 40 days.
            for (j in 0..3) {
                val dateText = dateFormat.format(tempCal.time)

                when (j) {
                    0 -> holder.binding.value1Text.text = dateText

                    1 -> holder.binding.value2Text.text = dateText

                    2 -> holder.binding.value3Text.text = dateText

                    3 -> holder.binding.value4Text.text = dateText
                }

                tempCal.add(Calendar.DATE, 13)
            }
            // gap is a fixed share of the range; for example, max 30 and min 20 give (10 / 0.5 *
            // 0.167) / 2 = 1.67, so the labels read 28 and 21, since toInt truncates toward zero.
            val gap = ((maxValue - minValue) / 0.5f * 0.167f) / 2.0f
            holder.binding.label1Text.text = "${(maxValue - gap).toInt()}"
            holder.binding.label2Text.text = "${(minValue + gap).toInt()}"
        }

        // The listener is set even when dayList is null, and each bind replaces the previous one.
        holder.binding.titleText.setOnClickListener { view ->
            openDetail(this, view);
        }
    }

    override fun equals(other: Any?): Boolean = other === this

    /**
     * Wraps the bound views and owns the nested 40-column adapter; dayData and selectedIndex are
     * written by bindViewHolder and read by selectColumn.
     */
    @SuppressLint("ClickableViewAccessibility")
    class TemperatureTableViewHolder(
        val binding: Day40DashBinding,
        adapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(binding.rootView, adapter) {
        var dayData: List<EventSummary>? = null
        val cells = ArrayList<Day40TemperatureLineItem>()
        /**
         * cellAdapter wraps the same cells list that bindViewHolder clears and refills before
         * calling updateDataSet.
         */
        val cellAdapter = FlexibleAdapter(cells)
        var selectedIndex = -1

        init {
            // Forty spans give one grid column per day, the same 40 divisor used by onTableTouch
            // and selectColumn.
            binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(binding.rootView.context, 40)
            binding.recyclerView.adapter = cellAdapter
            binding.recyclerView.setHasFixedSize(true)
            // ConsumingTouchListener receives this holder so that touches on the chart can be tied
            // to its cells.
            binding.recyclerView.setOnTouchListener(ConsumingTouchListener(this))
        }

        companion object {
            /**
             * Maps a touch x to a column by dividing by one fortieth of the chart width; for
             * example, width 800 gives 20 px per column, so x = 250 selects column 12, and x
             * slightly left of zero truncates to column 0. All cells are cleared first, so a touch
             * past the last cell leaves nothing highlighted and the badge unchanged; true is
             * always returned.
             */
            @JvmStatic
            fun onTableTouch(viewHolder: TemperatureTableViewHolder, view: View, event: MotionEvent): Boolean {
                val x = event.x
                val index = (x / (viewHolder.binding.recyclerView.width / 40.0f)).toInt()

                for (cell in viewHolder.cells) {
                    cell.highlighted = false
                }

                if (index >= 0 && index < viewHolder.cells.size) {
                    viewHolder.cells[index].highlighted = true
                    viewHolder.selectColumn(index)
                }
                return true
            }
        }

        @SuppressLint("")
        fun selectColumn(index: Int) {
            // A repeated index returns at once, so dragging within one column does not redo the
            // layout and text.
            if (index == this.selectedIndex) {
                return
            }
            this.selectedIndex = index
            val params = binding.badgeLabel.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                // Bias index/40 runs from 0 for column 0 to 0.975 for column 39, so the badge
                // moves left to right with the column and never reaches a bias of 1.
                params.horizontalBias = index.toFloat() / 40.0f
                binding.badgeLabel.layoutParams = params
            }
            // An index outside dayData still moves the badge but keeps its previous text.
            dayData?.let { list ->
                if (index >= 0 && index < list.size) {
                    val summary = list[index]
                    val dateText = dateFormat.format(summary.timestamp)
                    // The builder starts with the low temperature and '~'; buildRange is given the
                    // high temperature and a degree sign.
                    val temp = LogMessages.buildRange(StringBuilder().append(summary.lowTemperature).append('~'), summary.highTemperature, '\u00b0')
                    binding.badgeLabel.text = "${dateText} ${summary.weather.source} ${temp}"
                }
            }
        }
    }

    companion object {
        /**
         * A single shared formatter with a fixed English locale serves both the date labels and
         * the badge.
         */
        val dateFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH)

        /**
         * The region is passed as an extra under a decoded key, and AppUtils adjusts the intent's
         * flags for the item's context before the activity starts.
         */
        fun openDetail(item: TemperatureTableItem, view: View) {
            val intent = Intent(item.context, Days40RainTrendDetailActivity::class.java)
            intent.putExtra(StringDecoder.decodeString(""), item.region)
            AppUtils.addActivityFlags(intent, item.context);
            item.context.startActivity(intent);
        }
    }
}
