/*
 * Refreshes the cards' home views as the pager's scroll state changes: once scrolling stops every
 * card is refreshed with both flags false, while during a drag or settle only the inner cards are
 * refreshed, with both flags true.
 */
package app.home.animation

import androidx.recyclerview.widget.RecyclerView

class CardScrollListener(private val mHost: HomeController) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mHost.cards.forEach {
                it.refreshHomeView(false, false)
            }
        } else {
            mHost.cards.firstOrNull()
            // only the cards between the first and the last one are refreshed
            for (i in 1 until mHost.cards.size - 1) {
                mHost.cards[i].refreshHomeView(true, true)
            }
            mHost.cards.lastOrNull()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }
}
