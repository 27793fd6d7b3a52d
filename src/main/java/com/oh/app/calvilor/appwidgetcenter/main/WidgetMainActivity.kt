/*
 * Builds the widget center from its inflated layout, with a TabsBinding over the views and a
 * WidgetPagerAdapter for the pages. The tab strip is tied to the pager. After setupWithViewPager
 * creates one tab per page, each tab gets a custom WeatherTabView with its title and first
 * selection.
 */
package com.oh.app.calvilor.appwidgetcenter.main

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.ui.BaseActivity
import app.ui.binding2.TabsBinding
import app.weather.widget.ui.BannerWidgetFragment
import app.weather.widget.ui.BigWidgetFragment
import app.weather.widget.ui.LightWidgetFragment
import app.weather.widget.ui.TabPageChangeListener
import app.weather.widget.ui.WeatherTabView
import app.weather.widget.ui.WidgetPagerAdapter
import com.oh.app.R

/**
 * Widget center: the Light, Banner and Big widgets on three tabs, each with its preview and an add button.
 */
class WidgetMainActivity : BaseActivity() {

    lateinit var binding: TabsBinding

    val fragments = arrayListOf<Fragment>(LightWidgetFragment(), BannerWidgetFragment(), BigWidgetFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.app_widget_main_activity, null, false) as RelativeLayout
        binding = TabsBinding(root, root.view(R.id.app_widget_title_label),
            root.view(R.id.app_widget_content_layout), root.view(R.id.app_widget_tab_layout),
            root.view(R.id.app_widget_toolbar), root.view(R.id.app_widget_view_pager))
        setContentView(binding.rootLayout)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.viewPager.adapter = WidgetPagerAdapter(supportFragmentManager, this)
        binding.viewPager.addOnPageChangeListener(TabPageChangeListener(this))
        // Creates one tab per adapter page, so tabCount below is the page count.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Titles follow page order and must cover every tab, or titles[index] throws.
        val titles = intArrayOf(R.string.app_widget_tab_light, R.string.app_widget_tab_banner, R.string.app_widget_tab_big)
        for (index in 0 until binding.tabLayout.tabCount) {
            val tabView = WeatherTabView(this)
            tabView.setTitle(getString(titles[index]))
            // Only the pager's current page starts selected, which is page 0 on a new pager.
            tabView.setTabSelected(index == binding.viewPager.currentItem)
            binding.tabLayout.getTabAt(index)?.customView = tabView
        }
    }

    /**
     * Throws when the id is missing from the view, rather than returning null.
     */
    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
}
