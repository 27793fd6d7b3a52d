/*
 * Serves pages straight from TabsController.tabFragments, so that list's order sets the page
 * order, and only the current fragment is resumed.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fragmentManager: FragmentManager, private val tabsController: TabsController)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return tabsController.tabFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return tabsController.tabFragments[position]
    }
}
