package com.oh.app.calvilor.ixraro

import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.attribution.model.SessionSummary
import app.ixraro.IxraRoTouchListener
import app.ui.BaseActivity
import app.ui.helpers.DateFormatter
import com.oh.app.R
import com.oh.app.repositories.OhWeather

// Rain radar: the precipitation outlook of the coming hours (OhWeather's stored rain data); the seek bar
// walks through its values.
class IxraRoActivity : BaseActivity() {

    private var summary: SessionSummary? = null
    private lateinit var seekBar: SeekBar
    private lateinit var valueText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ixraro)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = getString(R.string.ixraro_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        valueText = findViewById(R.id.secondary_text)!!
        seekBar = findViewById(R.id.seek_bar)!!

        val data = OhWeather.loadWeather()
        summary = data
        findViewById<TextView>(R.id.primary_text)!!.text =
            data?.let { it.label + " " + DateFormatter.formatDateTime(it.time) } ?: ""
        seekBar.max = maxOf((data?.values?.size ?: 0) - 1, 0)
        seekBar.setOnTouchListener(IxraRoTouchListener(this))
        showValue(0)
    }

    fun showValue(index: Int) {
        valueText.text = summary?.values?.getOrNull(index)?.toString() ?: ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun handleTouch(activity: IxraRoActivity, v: View, e: MotionEvent) {
            if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_MOVE) {
                activity.showValue(activity.seekBar.progress)
            }
        }
    }
}
