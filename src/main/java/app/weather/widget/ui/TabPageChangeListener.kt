package app.weather.widget.ui

import androidx.viewpager.widget.ViewPager
import com.oh.app.calvilor.appwidgetcenter.main.WidgetMainActivity

/**
 * 参见[WeatherTabView]
 * 处理 tab 逻辑
 *
 * */
class TabPageChangeListener(private val activity: WidgetMainActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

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

    override fun onPageScrollStateChanged(p0: Int) {

    }
}
