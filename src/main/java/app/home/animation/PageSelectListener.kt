/*
 * When the pager settles on a page, it makes that card current, stores its region as selected in
 * RegionStore, refreshes the nav bar's city info, resets its refresh state and recomputes the
 * style.
 */
package app.home.animation

import app.db.asset.RegionStore
import app.ui.PagerScrollTracker

class PageSelectListener(private val mHost: HomeController) : PagerScrollTracker.PageListener {
    override fun onPageSelected(position: Int) {
        // Positions outside the list, such as -1 or an old index after the cards shrank, are
        // ignored.
        if (position in 0 until mHost.cards.size) {
            mHost.currentCard = mHost.cards[position].apply {
                RegionStore.selectRegion(region)
            }
            mHost.binding.navView.updateCityInfo(RegionStore.getRegions())
            mHost.binding.navView.setRefreshState(0)
            mHost.updateRefreshState()
        }
    }
}
