/*
 * Reads a region, a single alert, a search name and a page index from the intent, builds one
 * RenriRelFragment per alert and pages them under a TabLayout. The alerts are the stored weather
 * item's alarms when a region with stored weather is given; otherwise the list holds just the
 * handed alert, or nothing. Each tab gets an ExtremeTabView titled by the alert's type and
 * coloured by its message. A tab listener moves the selected look as the user switches tabs.
 */
package com.oh.app.calvilor.renrirel

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.renrirel.ExtremeTabView
import app.renrirel.RenriRelFragment
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.TabsBinding
import com.google.android.material.tabs.TabLayout
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region
import com.oh.app.repositories.weather.AlarmData

// The weather alerts of a region, one tab each; the tab the card was tapped on opens first and shows the
// level entry that the card named.
class RenriRelActivity : BaseActivity() {

    private lateinit var binding: TabsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        val region = intent?.getParcelableExtra<Region>(EXTRA_REGION)
        val alarm = intent?.getParcelableExtra<AlarmData>(EXTRA_ALARM)
        val name = intent?.getStringExtra(EXTRA_NAME)
        val pageIndex = intent?.getIntExtra(EXTRA_PAGE_INDEX, 0) ?: 0
        // If the region has no stored weather item, the safe calls yield null and the single alert
        // is used; with neither, the list is empty and the pager has no pages.
        val alarms = region?.let { OhWeather.getWeatherItem(it.regionCode)?.alarms } ?: listOfNotNull(alarm)
        binding.titleText.text = region?.regionName ?: ""

        val fragments = alarms.mapIndexed { index, alarmData ->
            RenriRelFragment().apply {
                this.alarmData = alarmData
                // Only the fragment at pageIndex gets the name as its query; the others start with
                // an empty one.
                query = if (index == pageIndex) name ?: "" else ""
            }
        }
        // Only the visible fragment reaches the resumed state, although all fragments are created
        // up front in the list above.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set only
        // after it.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        alarms.forEachIndexed { index, alarmData ->
            binding.tabLayout.getTabAt(index)?.customView = ExtremeTabView(this).apply {
                setTitle(alarmData.type)
                setColor(alarmData.message)
                // The first look is set here by hand, since the listener added below reacts only
                // to later changes, such as the currentItem set at the end.
                setTabSelected(index == pageIndex)
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as? ExtremeTabView)?.setTabSelected(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? ExtremeTabView)?.setTabSelected(false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // An index beyond the tabs leaves the pager on its first page.
        if (pageIndex in fragments.indices) {
            binding.viewPager.currentItem = pageIndex
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val EXTRA_REGION: String = StringDecoder.decode("")
        val EXTRA_PAGE_INDEX: String = StringDecoder.decode("")
        val EXTRA_ALARM: String = StringDecoder.decode("")
        val EXTRA_NAME: String = StringDecoder.decode("")
    }
}
