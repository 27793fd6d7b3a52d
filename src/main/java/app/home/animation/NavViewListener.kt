/*
 * Tapping the nav bar scrolls the current card's page back to the top, and does nothing while no
 * card is current or bound.
 */
package app.home.animation

import com.oh.app.main.home.HomeNavView

class NavViewListener(private val mHost: HomeController) : HomeNavView.HomeNavListener {
    override fun onNavClicked() {
        mHost.currentCard?.holder?.binding?.homeView?.scrollToTop()
    }
}
