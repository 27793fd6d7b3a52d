/*
 * Relays every swipe-refresh callback unchanged to the swipeRefreshListener held by a
 * HomePageView, so a card's pull events reach whatever listener that page was given, such as
 * SwipeRefreshListener; while that listener is null the calls are dropped.
 */
package app.home.animation

import android.view.View

import com.oh.app.main.home.HomePageView
import com.oh.app.main.view.CustomSwipeRefreshLayout

class HomeSwipeForwarder(private val homeView: HomePageView) : CustomSwipeRefreshLayout.OnSwipeRefreshListener {
    override fun onPull(mySwipeRefreshLayout: View?, pullDistance: Int, pullState: Int) {
        homeView.swipeRefreshListener?.onPull(mySwipeRefreshLayout, pullDistance, pullState)
    }

    override fun onRefresh(mySwipeRefreshLayout: View?) {
        homeView.swipeRefreshListener?.onRefresh(mySwipeRefreshLayout)
    }

    override fun onStateChanged(mySwipeRefreshLayout: View?, state: Boolean) {
        homeView.swipeRefreshListener?.onStateChanged(mySwipeRefreshLayout, state)
    }
}
