/*
 * Holds the home screen's shared state: the region cards, the adapter over them, the current card
 * and the listeners given to each card. reloadRegions rebuilds the cards from RegionStore and
 * scrolls the pager to the first card flagged by isFlagTwo. updateRefreshState picks the nav bar
 * style from how far the current card's inner list has scrolled, and stops or resumes the
 * animation surface to match. cardAdapter is lateinit, so it must be set before reloadRegions
 * runs, and swipeListener and cardListener must be set first so that new cards receive them.
 */
package app.home.animation

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.recyclerview.widget.PagerSnapHelper

import eu.davidea.flexibleadapter.FlexibleAdapter

import app.db.asset.RegionStore
import app.forecast.day15.HomePageItem
import app.forecast.day15.SummaryPageDelegate
import app.location.LocationDialogController
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.PagerScrollTracker
import app.ui.binding2.HomeNavBinding

import com.oh.app.main.home.HomePageView
import com.oh.app.main.view.CustomSwipeRefreshLayout

class HomeController(val activity: Activity, val binding: HomeNavBinding) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")
    }

    lateinit var cardAdapter: FlexibleAdapter<HomePageItem>
    var currentCard: HomePageItem? = null
    var swipeListener: CustomSwipeRefreshLayout.OnSwipeRefreshListener? = null
    /**
     * The cast runs when the controller is built, so an activity that is not a BaseActivity throws
     * ClassCastException here.
     */
    var locationHelper = LocationDialogController(activity as BaseActivity)
    /**
     * The adapter and every listener share this one list and read it by index, so it is cleared
     * and refilled in place rather than replaced.
     */
    val cards = ArrayList<HomePageItem>()
    val snapHelper = PagerSnapHelper()
    val pagerController = PagerScrollTracker()
    var cardListener: HomePageView.HomePageViewListener? = null
    val regionUpdater = WeatherAnimationView()
    /**
     * Set when updateRefreshState stops the animation, so that the surface is resumed once, on the
     * first later call that is not tracking.
     */
    private var pendingScroll = false

    /**
     * Any broadcast that matches the registered filter triggers a full reloadRegions.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            reloadRegions()
        }
    }

    fun registerBroadcast() {
        try {
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
            }
            activity.registerReceiver(refreshReceiver, filter)
        } catch (e: Throwable) {
        }
    }

    fun unregisterBroadcast() {
        // unregisterReceiver throws if the receiver is not registered, and the catch turns a
        // second call, or a call after a failed registration, into a no-op.
        try {
            activity.unregisterReceiver(refreshReceiver)
        } catch (e: Throwable) {
        }
    }

    fun reloadRegions() {

        val regions = RegionStore.getRegions()
        regionUpdater.update()
        binding.navView.updateCityInfo(regions)

        // Each rebuilt card gets the listeners as they are at this moment, so listeners assigned
        // later reach only cards built after that.
        cards.clear()
        regions.forEach {
            cards.add(
                HomePageItem(it).apply {
                    refreshListener = swipeListener
                    pageListener = cardListener
                })
        }
        // FlexibleAdapter receives the same cards list, with animate set to false.
        cardAdapter.updateDataSet(cards, false)

        // With four regions where only index 2 is flagged, the pager scrolls to page 2; with no
        // flagged region indexOfFirst returns -1 and no scroll happens.
        val scrollCurrent = cards.indexOfFirst { it.region.isFlagTwo() }
        if (scrollCurrent >= 0 && scrollCurrent < cards.size) {
            pagerController.scrollToPage(scrollCurrent)
        }
    }

    fun updateRefreshState() {
        // The chain of safe calls yields null when there is no current card or its holder is not
        // bound, and child is then null too.
        val holder = currentCard?.holder?.binding
        val view = holder?.homeView
        val child = view?.binding?.listView?.getChildAt(0)
        if (child != null && child.tag == StringDecoder.decode("")) {
            binding.navView.style = StringDecoder.decode("")
        } else {
            var tracking = false
            // Tracking means the inner list's first visible row is past position 0, or it is row 0
            // with a SummaryPageDelegate whose scrollTop is set; for example scrollTop 300 with
            // scrolledY 320 counts as tracking.
            if (view != null && child != null) {
                val position = view.binding.listView.getChildAdapterPosition(child)
                if (position >= 0) {
                    if (position > 0) {
                        tracking = true
                    } else {
                        val first = view.items.firstOrNull()
                        if (first is SummaryPageDelegate && first.scrollTop != -1 && first.scrollTop != 0 && view.scrolledY > first.scrollTop) {
                            tracking = true
                        }
                    }
                }
            }
            // Stops the animation while the content is scrolled away and sets pendingScroll, so
            // only the next non-tracking call resumes it.
            if (tracking) {
                binding.animationSurface.stopAnimation()
                pendingScroll = true
                binding.navView.style = StringDecoder.decode("")
            } else {
                if (pendingScroll) {
                    binding.animationSurface.resumeIfShown()
                    pendingScroll = false
                }
                binding.navView.style = StringDecoder.decode("")
            }
        }
    }
}
