/*
 * Maps a card's swipe-refresh gestures onto the nav bar: pulling shows progress, releasing starts
 * a new region request, and state changes set the final indicator.
 */
package app.home.animation

import android.view.View

import com.oh.app.main.view.CustomSwipeRefreshLayout
import com.oh.app.repositories.OhWeather

class SwipeRefreshListener(private val mHost: HomeController) : CustomSwipeRefreshLayout.OnSwipeRefreshListener {
    override fun onPull(mySwipeRefreshLayout: View?, pullDistance: Int, pullState: Int) {
        // A pullState of 0 maps to refresh state 0, and any other value maps to 1.
        if (pullState == 0) {
            mHost.binding.navView.setRefreshState(0)
        } else {
            mHost.binding.navView.setRefreshState(1)
        }
        // Progress is pullDistance divided by 500 as a float, so a 250 px pull gives 0.5; it is
        // not clamped here, so 750 gives 1.5.
        mHost.binding.navView.setRefreshProgress(pullDistance / 500.0f)
    }

    /**
     * Shows the locating dialog, switches the bar to refresh state 2 and asks OhWeather to request
     * the regions again.
     */
    override fun onRefresh(mySwipeRefreshLayout: View?) {
        mHost.locationHelper.showLocatingDialog(false)
        mHost.binding.navView.setRefreshState(2)
        OhWeather.requestRegions(false)
    }

    override fun onStateChanged(mySwipeRefreshLayout: View?, newState: Boolean) {
        if (newState) {
            mHost.binding.navView.setRefreshState(3)
        } else {
            mHost.binding.navView.setRefreshState(4)
        }
    }
}
