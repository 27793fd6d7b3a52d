/*
 * Attached to a card's inner list, it notifies the page listener on every scroll and adds each
 * vertical delta to scrolledY.
 */
package app.home.animation

import androidx.recyclerview.widget.RecyclerView

import com.oh.app.main.home.HomePageView

class HomeScrollListener(private val homeView: HomePageView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Runs before scrolledY is updated, so updateRefreshState sees the offset from before this
        // scroll step.
        homeView.homePageViewListener?.onRefresh()
        homeView.scrolledY += dy
    }
}
