/*
 * Serves the pages of the activity's pager straight from the activity's fragments list, so that
 * list's size and order decide the page count and which fragment each position shows.
 */
package app.weather.widget.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.oh.app.calvilor.appwidgetcenter.main.WidgetMainActivity

/**
 * PagerAdapter
 *
 * */
class WidgetPagerAdapter(
    fragmentManager: FragmentManager,
    val activity: WidgetMainActivity
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = activity.fragments.size

    override fun getItem(position: Int): Fragment {
        return activity.fragments[position] as Fragment
    }
}
