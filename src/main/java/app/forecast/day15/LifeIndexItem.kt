/*
 * Shows a list row with a lunar almanac header above a horizontal, snapping pager of life-index
 * pages and a page indicator. bindViewHolder splits lifeIndexList into pages of up to 12 entries,
 * each a LifeIndexPageItem, and hands them to the holder's nested adapter. It then queues an
 * indicator refresh. The holder owns the page list shared with that adapter, a PagerSnapHelper and
 * a PagerScrollTracker whose listener redraws the indicator when the page changes. Only the first
 * bind of each item instance reports an analytics event.
 */
package app.forecast.day15

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.calendar.LunarDate
import app.text.StringDecoder
import app.ui.PagerScrollTracker
import app.ui.SharedRecyclerPool
import app.ui.binding2.IndicatorYellowBinding
import app.util2.AppUtils
import com.oh.app.R
import com.oh.app.calvilor.calendar.LunarCalendarActivity
import com.oh.app.repositories.weather.LifeIndexData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Date

class LifeIndexItem(val context: Context) : AbstractFlexibleItem<LifeIndexItem.LifeIndexViewHolder>() {
    /**
     * When this is null at bind time, the row is left with no pages at all.
     */
    var lifeIndexList: List<LifeIndexData>? = null
    /**
     * Kept per item instance and turned off on the first bind, so the event is reported once per
     * item however often it is rebound.
     */
    var firstBind: Boolean = true

    override fun getLayoutRes(): Int {
        return R.layout.main_item_life_index
    }

    /**
     * Equality is by identity, so two items are only equal if they are the same instance.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * Every instance returns the same hash, which agrees with identity equality because equal
     * objects always share it.
     */
    override fun hashCode(): Int {
        return LifeIndexItem::class.java.hashCode()
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): LifeIndexViewHolder {
        return LifeIndexViewHolder(context, IndicatorYellowBinding.bind(view), adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: LifeIndexViewHolder, position: Int, payloads: MutableList<Any>) {
        // Reads the property once into a local value, so the null check and the loop both use the
        // same list.
        val list = lifeIndexList
        // Clearing first stops a rebind from adding pages after the old ones.
        holder.subItems.clear()
        if (list != null) {
            // Split the entries into pages of 12
            val tmpList = ArrayList<LifeIndexData>()
            // Worked example: 30 entries give pages of 12 and 12 here, and the remaining 6 form a
            // third page below. Exactly 24 entries leave the buffer empty, so no extra page is
            // made.
            for (data in list) {
                tmpList.add(data)
                if (tmpList.size == 12) {
                    val subItem = LifeIndexPageItem(holder.context)
                    // A copy is needed because the buffer is cleared and reused; without it every
                    // page would share one list that ends up empty.
                    subItem.lifeIndexList = ArrayList(tmpList)
                    holder.subItems.add(subItem)
                    tmpList.clear()
                }
            }

            if (tmpList.isNotEmpty()) {
                val subItem = LifeIndexPageItem(holder.context)
                subItem.lifeIndexList = ArrayList(tmpList)
                holder.subItems.add(subItem)
                tmpList.clear()
            }
        }
        // subAdapter was built on this same subItems list, and false turns off change animations.
        holder.subAdapter.updateDataSet(holder.subItems, false)
        // Posting defers the indicator update until the view's queued work has run, so it reads
        // the tracker's position after the new pages are set.
        holder.binding.root.post { LifeIndexViewHolder.updateIndicator(holder) }

        if (firstBind) {
            firstBind = false
            AnalyticsReporter.reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        }
    }


    class LifeIndexViewHolder(val context: Context, val binding: IndicatorYellowBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter) {
        /**
         * This one list backs subAdapter and gives the page count the indicator shows.
         */
        val subItems = ArrayList<AbstractFlexibleItem<*>>()
        val subAdapter = FlexibleAdapter(subItems)
        val snapHelper = PagerSnapHelper()
        val pagerTracker = PagerScrollTracker()

        init {
            val yellowView = binding.yellowView
            // The header is filled only here, so it shows the date from when the holder was
            // created, not from the latest bind.
            val lunarDate = LunarDate(Date())
            yellowView.binding.headerText.text = lunarDate.monthName + "" + lunarDate.lunarDayName
            yellowView.binding.titleText.text = yellowView.dateFormat.format(Date())
            // At most four entries per label
            yellowView.binding.labelText.text = lunarDate.yi.take(4)?.joinToString(" ") ?: ""
            yellowView.binding.valueText.text = lunarDate.ji.take(4)?.joinToString(" ") ?: ""

            // A tap on the header opens the lunar calendar screen.
            binding.yellowView.setOnClickListener { openCalendar(this, it) }

            binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.recyclerView.adapter = subAdapter
            binding.recyclerView.setHasFixedSize(true)
            // The recycler takes its view pool from the app-wide shared pool, so nested rows can
            // reuse views across instances.
            SharedRecyclerPool.getInstance().usePool(binding.recyclerView)
            // The snap helper makes scrolling settle on whole pages, and the tracker on the same
            // recycler reports which page is current.
            snapHelper.attachToRecyclerView(binding.recyclerView)
            pagerTracker.attach(binding.recyclerView)

            // Each page change redraws the indicator with the total number of pages and the
            // selected one.
            pagerTracker.pageListener = object : PagerScrollTracker.PageListener {
                override fun onPageSelected(currentPosition: Int) {
                    binding.indicatorView.populateIndicators(subItems.size, currentPosition)
                }
            }

            // One empty page is added before any bind, so the pager has content until
            // bindViewHolder replaces it.
            subItems.add(LifeIndexPageItem(context))
            subAdapter.updateDataSet(subItems, false)

            binding.indicatorView.setIndicatorTypeLight(false)
        }

        companion object {
            fun openCalendar(holder: LifeIndexViewHolder, view: View) {
                val calendarActivity = Intent(holder.context, LunarCalendarActivity::class.java)
                // AppUtils adds flags to the intent based on the holder's context before the
                // activity is started.
                AppUtils.addActivityFlags(calendarActivity, holder.context)
                holder.context.startActivity(calendarActivity)
            }

            fun updateIndicator(holder: LifeIndexViewHolder) {
                var currentPosition = holder.pagerTracker.currentPosition
                // NO_POSITION means no page has been selected yet, so the first dot is marked. For
                // example, right after the first bind three pages show with the first one
                // selected.
                if (currentPosition == RecyclerView.NO_POSITION) currentPosition = 0
                holder.binding.indicatorView.populateIndicators(holder.subItems.size, currentPosition)
            }
        }
    }

}
