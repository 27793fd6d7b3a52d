/*
 * Checks the widget center. The entry view opens WidgetMainActivity, whose custom tab views track
 * the view pager and whose add item pins a widget through AppWidgetManager. It also checks that
 * each widget tab, once its view is made again, lists its widgets exactly once. The pinning
 * support comes from Robolectric's AppWidgetManager shadow.
 */
package com.oh.app.calvilor.appwidgetcenter.main

import android.appwidget.AppWidgetManager
import android.view.LayoutInflater
import android.view.View
import app.weather.widget.ui.AddWidgetItem
import app.weather.widget.ui.BannerWidgetFragment
import app.weather.widget.ui.BigWidgetFragment
import app.weather.widget.ui.LightWidgetFragment
import app.weather.widget.ui.WeatherTabView
import app.weather.widget.ui.WidgetEntryView
import com.oh.app.R
import app.widget.weather.WidgetFactory
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The widget keys and the add button's colours are hidden (empty): each list item previews the first widget, and
// binding an item runs into Color.parseColor(""), so the lists are not laid out here.
@RunWith(RobolectricTestRunner::class)
class WidgetCenterTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun entryOpensTheCenterWhoseTabsFollowThePagerAndWhoseAddButtonPinsTheWidget() {
        // The entry's first child takes the click that starts the center.
        WidgetEntryView(app).getChildAt(0).performClick()
        assertEquals(WidgetMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val activity = Robolectric.buildActivity(WidgetMainActivity::class.java).create().start().resume().get()
        val tabs = (0 until activity.binding.tabLayout.tabCount).map { activity.binding.tabLayout.getTabAt(it)!!.customView as WeatherTabView }
        assertEquals(listOf("Small", "Banner", "Large"), tabs.map { it.binding.titleText.text.toString() })
        activity.binding.viewPager.currentItem = 2
        // After the pager moves to page 2, only the third tab's card view is visible.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), tabs.map { it.binding.cardView.visibility })

        // Without this, the shadow reports that pinning is unsupported and the add button would
        // not pin anything.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val widget = WidgetFactory.createWidget("")
        val before = widget.getWidgetCount(app)
        val item = AddWidgetItem(activity, widget)
        val adapter = FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>(listOf(item))
        val holder = item.createViewHolder(LayoutInflater.from(activity).inflate(item.layoutRes, null), adapter) as AddWidgetItem.AddWidgetViewHolder
        // Binding is expected to throw StringIndexOutOfBoundsException, yet the click on the
        // holder's text view still pins the widget.
        assertThrows(StringIndexOutOfBoundsException::class.java) { item.bindViewHolder(adapter, holder, 0, mutableListOf()) }
        holder.binding.textView.performClick()
        // Exactly one widget was added by the click.
        assertEquals(before + 1, widget.getWidgetCount(app))
    }

    @Test
    fun eachTabListsItsWidgetsOnceAfterItsViewIsMadeAgain() {
        val manager = Robolectric.buildActivity(WidgetMainActivity::class.java).create().start().resume().get().supportFragmentManager
        // Adding, detaching and attaching each fragment rebuilds its view, so itemCount shows
        // whether the list was filled again on top of the first fill.
        val counts = listOf(LightWidgetFragment(), BannerWidgetFragment(), BigWidgetFragment()).map { fragment ->
            manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            manager.beginTransaction().detach(fragment).commitNow()
            manager.beginTransaction().attach(fragment).commitNow()
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount
        }
        // Each tab keeps a single copy of its list: 4 light, 5 banner and 2 big widgets.
        assertEquals(listOf(4, 5, 2), counts)
    }
}
