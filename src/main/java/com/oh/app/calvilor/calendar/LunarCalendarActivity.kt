package com.oh.app.calvilor.calendar

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.calendar.LunarDate
import app.ui.BaseActivity
import com.oh.app.R
import java.util.Date

// Today's almanac: lunar date, solar term, ganzhi of year, month and day, and what the day suits or not.
class LunarCalendarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = getString(R.string.lunar_calendar_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val lunar = LunarDate(Date())
        val itemsLayout = findViewById<LinearLayout>(R.id.items_layout)!!
        listOf(
            lunar.monthName + lunar.lunarDayName,
            lunar.solarTermName,
            lunar.yearGanzhi + " " + lunar.monthGanzhi + " " + lunar.dayGanzhi,
            getString(R.string.lunar_calendar_yi, lunar.yi.joinToString(" ")),
            getString(R.string.lunar_calendar_ji, lunar.ji.joinToString(" "))
        ).forEach { line ->
            itemsLayout.addView(TextView(this).apply {
                text = line
                setPadding(0, 0, 0, (12 * resources.displayMetrics.density).toInt())
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
