/*
 * Keeps the tab strip, TabsController state and side effects in step with ViewPager paging.
 * onPageScrolled moves the selected look between tab views once a page settles. onPageSelected
 * notifies the listener, reports analytics for two decoded titles and dismisses the active dialog
 * when leaving its tab.
 */
package app.tabs

import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsReporter
import app.main.tabs.TabItemView
import app.text.StringDecoder

class TabPageChangeListener (
    private val tabsController: TabsController
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(newState: Int) {}

    override fun onPageScrolled(property: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // An offset of exactly 0 means the pager rests on a page. The currentPosition check stops
        // repeats, for example settling on page 2 from 0 unselects tab 0, selects tab 2 and stores
        // 2.
        if (positionOffset == 0.0f && property != tabsController.currentPosition) {
            val after =
                tabsController.binding.tabLayout.getTabAt(property)?.customView as TabItemView?
            tabsController.binding.tabLayout.getTabAt(tabsController.currentPosition)?.customView
                ?.let {
                    (it as TabItemView).setUserSelected(false)
                }
            after?.setUserSelected(true)
            tabsController.currentPosition = property
        }
    }

    override fun onPageSelected(property: Int) {
        // Out-of-range positions skip the listener, the analytics and the dismissal.
        if (0 <= property && property < tabsController.tabTitles.size) {
            tabsController.tabSelectedListener?.onTabSelected(
                tabsController.tabTitles[property]
            )

            when (tabsController.getTabTitle(property)) {
                StringDecoder.decodeString("") -> {
                    AnalyticsReporter.reportEvent(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )

                }

                StringDecoder.decodeString("") -> {
                    AnalyticsReporter.reportEvent(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )
                }
            }
            val dialog = tabsController.activeDialog
            if (dialog != null && tabsController.getTabTitle(property)
                != StringDecoder.decodeString("")
            ) {
                // Cleared before dismissing so the controller never keeps a dialog it has already
                // handed off.
                tabsController.activeDialog = null
                tabsController.dialogManager.dismissDialog(dialog)
            }
        }
    }
}
