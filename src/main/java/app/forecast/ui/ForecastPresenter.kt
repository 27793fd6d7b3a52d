/*
 * Drives a day-by-day forecast screen: loadForecast reads the primary region and its weather,
 * fills a row of date header chips and a list of page items from the same day list, and hands the
 * pages to the adapter. Chips and pages are built in the same order, so chip i and page i describe
 * the same day, and selectionState links chip taps to page scrolling. The selected position is
 * read before rebuilding and reapplied after it, so a reload keeps the user on the same day.
 * adapter must be assigned before loadForecast runs.
 */
package app.forecast.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import app.text.StringDecoder
import app.ui.binding2.ForecastBinding
import app.db.asset.RegionStore
import app.forecast.ui.item.DateHeadItem
import app.forecast.ui.item.ForecastPageItem
import app.ui.helpers.DateFormatter
import app.ui.PagerScrollTracker
import com.oh.app.calvilor.share.ShareActivity
import com.oh.app.main.day15.ForecastHeadView
import com.oh.app.main.day15.ForecastPageView
import com.oh.app.repositories.OhWeather
import eu.davidea.flexibleadapter.FlexibleAdapter

class ForecastPresenter(val activity: Activity, val binding: ForecastBinding) {

    companion object {
        @JvmField
        val LOG_TAG: String = StringDecoder.decode("")
    }

    /**
     * Copied into each page item when loadForecast builds it, so a change here reaches only pages
     * built by the next load.
     */
    var pageListener: ForecastPageView.PageListener? = null
    /**
     * Reading this in loadForecast before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FlexibleAdapter<ForecastPageItem>
    /**
     * Reused across loads: loadForecast clears and refills it, then gives it to the adapter.
     */
    val items: ArrayList<ForecastPageItem> = ArrayList()
    /**
     * The page whose inner list the two helpers below act on; while null, scrollToFirstPage does
     * nothing and updateViewVisibility takes the branch that shows the header.
     */
    var currentItem: ForecastPageItem? = null
    val snapHelper: PagerSnapHelper = PagerSnapHelper()
    val selectionState = PagerScrollTracker()

    /**
     * Any broadcast delivered here rebuilds the whole forecast through loadForecast.
     */
    val dayChangeReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadForecast()
        }
    }

    fun scrollToFirstPage(v: View) {
        // Scrolls the current page's inner list back to its first entry; a null anywhere in the
        // chain skips the call.
        currentItem?.boundHolder?.binding?.rootView?.binding?.recyclerView?.scrollToPosition(0)
    }

    fun openShare(v: View) {
        val intent = Intent(activity, ShareActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), RegionStore.findPrimaryRegion())
        activity.startActivity(intent)
    }

    fun updateViewVisibility() {
        // Only the first attached child of the inner list is checked, so the result follows
        // whichever row sits at the top.
        val rootView = currentItem?.boundHolder?.binding?.rootView?.binding?.recyclerView?.getChildAt(0)
        val isTodayVisible = rootView?.tag == StringDecoder.decode("")
        // A tag match hides the chips, title and image and shows linearLayout; any other tag, or
        // no child at all, does the reverse.
        if (isTodayVisible) {
            binding.forecastHead.visibility = View.GONE
            binding.textView.visibility = View.GONE
            binding.imageView.visibility = View.GONE
            binding.linearLayout.visibility = View.VISIBLE
        }
        else {
            binding.forecastHead.visibility = View.VISIBLE
            binding.textView.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            binding.linearLayout.visibility = View.GONE
        }
    }

    fun loadForecast() {
        val TAG = StringDecoder.decode("")

        // Without a primary region or stored weather for its code, the method returns before
        // touching any view, so the previous content stays.
        var region = RegionStore.findPrimaryRegion()
        if (region == null || region == null) return
        val minutelyForecasts = OhWeather.getWeatherItem(region.regionCode) ?: return

        //set the title
        binding.textView.text = if (region.regionPath.isNotEmpty()) region.regionPath else region.regionName

        // Read before the lists are rebuilt so the same position can be restored on the chips and
        // the pages.
        val selectedChip = selectionState.currentPosition
        val midday15 = minutelyForecasts.minutely

        //set up ui events
        binding.forecastHead.itemListener = object : ForecastHeadView.ItemListener {
            // Tapping chip i scrolls to page i, which relies on both lists coming from midday15 in
            // the same order.
            override fun onItemSelected(position: Int) {
                selectionState.scrollToPage(position)
            }
        }

        //populate headers
        val head = binding.forecastHead
        head.items.clear()
        if (midday15  != null) {
            for (day in midday15) {
                val item = DateHeadItem()
                item.day = day
                val date = day?.date
                // A day without a date gets an empty chip title.
                item.title = if (date != null) DateFormatter.formatRelativeDate(date) else ""
                head.items.add(item)
            }
        }
        head.setSelectedPosition(selectedChip)

        //populate weather details
        items.clear()
        // One page per entry of midday15, matching the chip indices; every page shares the whole
        // weather result and keeps its own day.
        for (day in midday15) {
            val item = ForecastPageItem()
            item.pageListener = pageListener
            item.detail = minutelyForecasts
            item.day = day
            val date = day?.date
            // Pages use the full date-time format, while chips use the relative format.
            item.title = if (date != null) DateFormatter.formatDateTime(date) else ""
            items.add(item)
        }

        // The false argument turns off change animations while the new pages replace the old ones.
        adapter.updateDataSet(items, false)
        // Returns the pager to the position saved before rebuilding.
        selectionState.scrollToPage(selectedChip)
    }
}
