/*
 * Hosts one LunarCalendarView under a toolbar whose navigation button finishes the activity, and
 * moves that view to the day passed in the intent.
 */
package com.oh.app.calvilor.calendar

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.text.StringDecoder
import app.ui.BaseActivity
import com.oh.app.R
import java.util.Date

/**
 * The lunar almanac screen, opened from the home almanac card, the forecast day's calendar card (with that day's Date
 * under its hidden extra key) and the profile shortcuts: LunarCalendarView on the given day, else today.
 */
class LunarCalendarActivity : BaseActivity() {

    lateinit var calendarView: LunarCalendarView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lunar_calendar)
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { finish() }
        calendarView = findViewById(R.id.lunar_calendar)!!
        // A missing extra, or one that is not a Date, becomes null through the safe cast; then
        // show is not called and the view keeps today, which it showed when it was inflated.
        val date = intent.getSerializableExtra(StringDecoder.decode("")) as? Date
        if (date != null) calendarView.show(date)
    }
}
