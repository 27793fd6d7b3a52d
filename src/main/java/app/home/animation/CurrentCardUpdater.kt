/*
 * Makes the first card whose region reports isFlagTwo the current card, keeping the previous one
 * if none does, then recomputes the nav bar's refresh state.
 */
package app.home.animation

import com.oh.app.main.home.HomePageView

class CurrentCardUpdater(private val mHost: HomeController) : HomePageView.HomePageViewListener {
    override fun onRefresh() {
        val index = mHost.cards.indexOfFirst { it.region.isFlagTwo() }
        if (index >= 0) mHost.currentCard = mHost.cards[index]
        mHost.updateRefreshState()
    }
}
