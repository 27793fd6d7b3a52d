/*
 * Keeps tab highlighting in step with the pager: when a page becomes selected, each tab in the
 * activity's tab layout whose custom view is a WeatherTabView is told whether its index matches
 * the selected page.
 */
package app.weather.widget.ui

import androidx.viewpager.widget.ViewPager
import com.oh.app.calvilor.appwidgetcenter.main.WidgetMainActivity

/**
 * 参见[WeatherTabView]
 * 处理 tab 逻辑
 *
 * */
class TabPageChangeListener(private val activity: WidgetMainActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        for (index: Int in 0 until activity.binding.tabLayout.tabCount) {
            val tab = activity.binding.tabLayout.getTabAt(index)
            val customView = tab?.customView
            if (customView is WeatherTabView) {
                customView.setTabSelected(index == position)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
