/*
 * Shows up to 24 hours of air-quality data as a horizontally scrolling row nested inside one outer
 * list item. Binding the outer item rebuilds a list of Hours24ValueItem rows from aqiInfo's hourly
 * records, highlights the first, and hands the list to the holder's inner adapter. The holder sets
 * up the inner RecyclerView once, with one placeholder row. A touch listener turns the touched x
 * position into a row index and moves the highlight there. Each row shows or hides its own label
 * through setHighlight.
 */
package app.aqi

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.WeatherSnapshot
import app.text.StringDecoder
import app.ui.binding2.AqiDetailBinding
import com.oh.app.R
import com.oh.app.calvilor.aqi.view.AqiDashView
import com.oh.app.view.RobotoMediumTextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The outer list item that owns the aqiInfo snapshot; the row list and inner adapter live in the
 * holder.
 */
class Hours24InfoItem(val context: Context) :
    AbstractFlexibleItem<Hours24InfoItem.Hours24InfoViewHolder>() {

    /**
     * Read on every bind; when it is null, or has no hourly list, the inner row list is left
     * empty.
     */
    var aqiInfo: WeatherSnapshot? = null

    /**
     * Identity equality: two items holding the same data are still different items.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * Every instance returns the same hash, so hash lookups rely on equals to tell items apart.
     */
    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.aqi_item_hours24_info
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: Hours24InfoViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {

        // The holder's list is cleared and refilled on each bind, so rows from an earlier bind are
        // not kept.
        val data = aqiInfo
        val dataItems = holder.items
        dataItems.clear()
        data?.hourly?.forEach {
            // Records past the 24th are skipped but still iterated; with 30 hourly records, rows
            // exist only for the first 24.
            if (dataItems.size < 24) {
                val item = Hours24ValueItem(holder.context)
                item.hourData = it
                dataItems.add(item)
            }
        }

        // The earliest hour starts selected, so a freshly bound row shows its label without a
        // touch.
        val first = dataItems.firstOrNull()
        if (first != null) first.setHighlight(true)

        // The rebuilt list replaces the inner adapter's data; with an empty list the inner row
        // shows nothing.
        holder.adapter.updateDataSet(dataItems, false)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): Hours24InfoViewHolder {
        // Each required child is looked up by id; a missing one throws the NullPointerException
        // built by missingView, naming the resource.
        val recyclerView = view.findViewById<RecyclerView>(R.id.air_recycler_view)
            ?: throw missingView(view, R.id.air_recycler_view)
        val hours24Label = view.findViewById<RobotoMediumTextView>(R.id.aqi_hours24_label)
            ?: throw missingView(view, R.id.aqi_hours24_label)
        val dashLine1 = view.findViewById<AqiDashView>(R.id.dash_line_1)
            ?: throw missingView(view, R.id.dash_line_1)
        val dashLine2 = view.findViewById<AqiDashView>(R.id.dash_line_2)
            ?: throw missingView(view, R.id.dash_line_2)
        val dashLine3 = view.findViewById<AqiDashView>(R.id.dash_line_3)
            ?: throw missingView(view, R.id.dash_line_3)
        val emptyWhiteView = view.findViewById<View>(R.id.empty_white_view)
            ?: throw missingView(view, R.id.empty_white_view)
        val topLineView = view.findViewById<View>(R.id.top_line_view)
            ?: throw missingView(view, R.id.top_line_view)
        val topSpace = view.findViewById<View>(R.id.top_space)
            ?: throw missingView(view, R.id.top_space)
        val xLabel1 = view.findViewById<AppCompatTextView>(R.id.x_label_1)
            ?: throw missingView(view, R.id.x_label_1)
        val xLabel2 = view.findViewById<AppCompatTextView>(R.id.x_label_2)
            ?: throw missingView(view, R.id.x_label_2)
        val xLabel3 = view.findViewById<AppCompatTextView>(R.id.x_label_3)
            ?: throw missingView(view, R.id.x_label_3)

        // The root is cast to ConstraintLayout, so a layout with another root type throws
        // ClassCastException here.
        val itemBinding =
            AqiDetailBinding(
                view as ConstraintLayout,
                recyclerView,
                hours24Label,
                dashLine1,
                dashLine2,
                dashLine3,
                emptyWhiteView,
                topLineView,
                topSpace,
                xLabel1,
                xLabel2,
                xLabel3
            )

        return Hours24InfoViewHolder(context, itemBinding, adapter)

    }

    // Error for a required child view that the layout does not contain
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(id))

    /**
     * Holds the inner RecyclerView and its adapter. These are built once per holder and reused
     * across binds of the outer item.
     */
    @SuppressLint("ClickableViewAccessibility")
    class Hours24InfoViewHolder(
        val context: Context,
        val binding: AqiDetailBinding,
        adapter: FlexibleAdapter<*>
    ) :
        FlexibleViewHolder(binding.rootLayout, adapter) {

        // The rows bindViewHolder refills, and the list the touch listener indexes into.
        val items = arrayListOf<Hours24ValueItem>()

        // Pixels per dp, used to turn the fixed 30dp row width into pixels.
        private val density = context.resources.displayMetrics.density

        // Built from the items list and updated through updateDataSet, not replaced on rebinding.
        val adapter: FlexibleAdapter<Hours24ValueItem> = FlexibleAdapter(items)

        init {
            val linearlayoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.recyclerView.layoutManager = linearlayoutManager
            binding.recyclerView.adapter = this.adapter
            // Fixed size is declared, so data changes do not trigger a relayout of the
            // RecyclerView's own bounds.
            binding.recyclerView.setHasFixedSize(true)
            // Highlights the item under the finger, each item being 30dp wide
            binding.recyclerView.setOnTouchListener { v, event ->

                if (event.action == MotionEvent.ACTION_DOWN) {

                    val x = event.x
                    // The leftmost laid-out child is the reference for mapping x to a row; with no
                    // child the index falls back to 0.
                    val child = binding.recyclerView.getChildAt(0)
                    val index = if (child == null) 0 else {
                        val fristPos = binding.recyclerView.getChildAdapterPosition(child)
                        val childX = child.left
                        // Example: density 2, child.left -20, x 130 gives (130 + 20) / 60 = 2.5,
                        // truncated to 2, so with fristPos 3 the index is 5.
                        val pos = ((x - childX) / (30 * density)).toInt()
                        fristPos + pos
                    }

                    // A touch beyond the last row, or an index with nothing behind it, leaves
                    // highlights unchanged.
                    if (index < 0 || index >= items.size) return@setOnTouchListener false

                    // Every row is cleared first, so exactly one row ends up highlighted.
                    items.forEach {
                        it.setHighlight(false)
                    }
                    items[index].setHighlight(true)

                }

                // The listener returns false for every event, so the RecyclerView still scrolls on
                // the same gesture.
                false
            }

            // One empty row is shown until the first bind replaces the list.
            items.add(Hours24ValueItem(context))
            this.adapter.updateDataSet(items, false)
        }


    }

}
