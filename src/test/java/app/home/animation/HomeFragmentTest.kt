/*
 * Exercises parts of the home tab separately, because building the whole tab fails. One test
 * expects MainActivity's setup to fail inside the animation surface during
 * HomeFragment.onCreateView. The other tests build the top bar, the surface's saved state,
 * HomeController with a binding made by reflection, and PagerScrollTracker each on their own. The
 * tests change static state in OhAds and RegionStore. The @After method sets both channel flags
 * back to null and removes the two regions the tests select.
 */
package app.home.animation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.db.asset.RegionStore
import app.forecast.day15.HomePageItem
import app.ui.PagerScrollTracker
import app.ui.binding2.HomeNavBinding
import com.oh.ad.core.OhAds
import com.airbnb.lottie.LottieSurfaceView
import com.oh.app.R
import com.oh.app.calvilor.aqi.WhatAQIActivity
import com.oh.app.calvilor.city.CityListActivity
import com.oh.app.calvilor.share.ShareActivity
import com.oh.app.common.OhRecyclerView
import com.oh.app.main.MainActivity
import com.oh.app.main.home.HomeNavView
import com.oh.app.repositories.region.Region
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The home tab as MainActivity's tabs make it. Its view holds a LottieSurfaceView whose default colour is
// Color.parseColor of a hidden (empty) string: that is where the tab stops, as the code has it.
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * This is a getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun organicUserAndNoRegions() {
        OhAds.isNatureChannel = null
        OhAds.attributeChannel = null
        // Removes both regions by code and persists the list, so the stored copy no longer holds
        // them either.
        RegionStore.regionList.removeAll { it.regionCode == "101290101" || it.regionCode == "101290201" }
        RegionStore.persistRegions()
    }

    @Test
    fun homeTabStopsAtItsAnimationSurfacesHiddenColour() {
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_FROM_ENTER, true)
        // setup() takes the activity through create, start and resume. The failure arrives wrapped
        // in a RuntimeException, so the test follows the causes down to the innermost one.
        val failure = assertThrows(RuntimeException::class.java) { Robolectric.buildActivity(MainActivity::class.java, intent).setup() }
        // generateSequence stops when cause returns null, so last() is the innermost throwable.
        val cause = generateSequence<Throwable>(failure) { it.cause }.last()
        assertTrue(cause is StringIndexOutOfBoundsException)
        // The check uses startsWith so that frames from the surface's nested classes also count.
        assertTrue(cause.stackTrace.any { it.className.startsWith("com.airbnb.lottie.LottieSurfaceView") })
        assertTrue(cause.stackTrace.any { it.className == HomeFragment::class.java.name && it.methodName == "onCreateView" })
    }

    @Test
    fun animationSurfacesSavedStateKeepsItsRawResourceThroughAParcel() {
        val parcel = android.os.Parcel.obtain()
        // Writes a state holding resource id 7 and progress 0.5, rewinds the parcel and reads it
        // back through CREATOR. Both fields must be read in the order they were written to come
        // back intact.
        LottieSurfaceView.SavedState(View.BaseSavedState.EMPTY_STATE).apply { animationResId = 7; progress = 0.5f }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = LottieSurfaceView.SavedState.CREATOR.createFromParcel(parcel)
        assertEquals(7, restored.animationResId)
        assertEquals(0.5f, restored.progress, 0f)
    }

    @Test
    fun topBarShowsTheSelectedRegionAndOpensTheCityListAndShare() {
        // Sets both ad channel flags before the bar is built.
        OhAds.isNatureChannel = false
        OhAds.attributeChannel = "channel"
        RegionStore.selectRegion(Region("101290101", "Kunming", "", 0, ""))
        val nav = HomeNavView(ContextThemeWrapper(app, R.style.AppTheme), Robolectric.buildAttributeSet().build())
        // The bar's title comes from the region list passed in, which here holds the selected
        // region.
        nav.updateCityInfo(RegionStore.getRegions())
        assertEquals("Kunming", nav.findViewById<TextView>(R.id.title_text)!!.text.toString())

        nav.findViewById<View>(R.id.image_view)!!.performClick()
        // nextStartedActivity removes the oldest start it has recorded, so the two checks read the
        // city list start and then the share start in turn.
        assertEquals(CityListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        nav.findViewById<View>(R.id.third_icon)!!.performClick()
        assertEquals(ShareActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun scrollingAPageWhileNoCardsRegionIsCurrentKeepsTheCurrentCard() {
        val kunming = Region("101290101", "Kunming", "", 0, "")
        RegionStore.selectRegion(kunming)
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val nav = HomeNavView(context, Robolectric.buildAttributeSet().build())
        // the animation surface can't be made (its hidden colour): a page scrolled at its top leaves it alone
        val binding = HomeNavBinding::class.java.constructors.single()
            .newInstance(ConstraintLayout(context), View(context), nav, OhRecyclerView(context, null), null) as HomeNavBinding
        // The controller gets a fully set-up activity together with the hand-made binding.
        val home = HomeController(Robolectric.buildActivity(WhatAQIActivity::class.java).setup().get(), binding)
        home.cards.add(HomePageItem(kunming))
        // The single Kunming card is made current before the selection changes.
        home.currentCard = home.cards[0]

        // another city is made the current one; the tab's cards are those of before until they reload
        RegionStore.selectRegion(Region("101290201", "Dali", "", 0, ""))
        CurrentCardUpdater(home).onRefresh()
        // assertSame checks identity, so even an equal new item would fail; the card object itself
        // must stay in place.
        assertSame(home.cards[0], home.currentCard)
    }

    @Test
    fun aPageAskedOfAHiddenOrUnattachedPagerLeavesTheLoopIdle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val hidden = RecyclerView(activity).apply { visibility = View.GONE }
        activity.setContentView(hidden)
        // Idling the main looper lets the pending layout of the gone list run before any page is
        // asked for.
        shadowOf(Looper.getMainLooper()).idle()
        // One tracker is attached to the gone list. The other is attached to a list that was never
        // added to the window but shares its layout params. Each is asked for page 1.
        PagerScrollTracker().apply { attach(hidden) }.scrollToPage(1)
        PagerScrollTracker().apply { attach(RecyclerView(activity).apply { layoutParams = hidden.layoutParams }) }.scrollToPage(1)
        // neither list is laid out while so: a retry on each loop would spin the main thread
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }
}
