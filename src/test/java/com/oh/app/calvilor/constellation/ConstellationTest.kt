/*
 * Checks how dates map to signs at the edges between signs, then opens the sign detail screen and
 * compares its heading and rating view with the calculator's overall score for today. signOf fixes
 * the year at 2024 and varies only the month and day.
 */
package com.oh.app.calvilor.constellation

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.calvilor.constellation.dialog.ConstellationCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ConstellationTest {

    /**
     * The month is the zero-based Calendar constant, and the fields left unset keep the current
     * time of day.
     */
    private fun signOf(month: Int, day: Int): Constellation =
        ConstellationCalculator.getConstellation(Calendar.getInstance().apply { set(2024, month, day) })

    @Test
    fun signFollowsTheDateBoundaries() {
        assertEquals(Constellation.PISCES, signOf(Calendar.MARCH, 20))
        assertEquals(Constellation.ARIES, signOf(Calendar.MARCH, 21))
        assertEquals(Constellation.CAPRICORN, signOf(Calendar.JANUARY, 19))
        // December 21 and 22 fall on either side of the start of Capricorn. Together with January
        // 19, they show that sign running across the turn of the year.
        assertEquals(Constellation.SAGITTARIUS, signOf(Calendar.DECEMBER, 21))
        assertEquals(Constellation.CAPRICORN, signOf(Calendar.DECEMBER, 22))
    }

    @Test
    fun aLaterDateGetsItsOwnSign() {
        assertEquals(Constellation.ARIES, signOf(Calendar.MARCH, 21))
        assertEquals(Constellation.LEO, signOf(Calendar.AUGUST, 1))
    }

    @Test
    fun detailScreenShowsTheDaysSeededScoresOfTheSign() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConstellationActivity::class.java)
            .putExtra(ConstellationActivity.EXTRA_CONSTELLATION, Constellation.LEO)
        val activity = Robolectric.buildActivity(ConstellationActivity::class.java, intent).setup().get()
        val heading = activity.findViewById<android.widget.TextView>(com.oh.app.R.id.heading_text)!!
        assertEquals("Leo", heading.text.toString())

        val today = Calendar.getInstance()
        // Two calls made from separate Calendar instances for today must agree, so the score is
        // expected to stay the same through a day. It must also lie between 2 and 5 inclusive.
        val overall = ConstellationCalculator.getOverallScore(today, Constellation.LEO)
        assertEquals(overall, ConstellationCalculator.getOverallScore(Calendar.getInstance(), Constellation.LEO))
        assertTrue(overall in 2..5)
        val rating = activity.findViewById<ConstellationRatingView>(com.oh.app.R.id.rating_view1)!!
        assertEquals(overall, rating.rating)
    }
}
