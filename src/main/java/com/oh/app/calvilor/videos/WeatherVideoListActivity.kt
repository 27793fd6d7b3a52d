package com.oh.app.calvilor.videos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.BaseActivity
import app.weather.video.WeatherVideo
import app.weather.video.WeatherVideoCache
import app.weather.video.WeatherVideoItem
import com.oh.app.R

// Today's weather videos, fetched once a day; tapping one plays it in the system's player.
class WeatherVideoListActivity : BaseActivity() {

    private lateinit var itemsLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = getString(R.string.weather_video_list_title)
        setupToolbar(toolbar)
        itemsLayout = findViewById(R.id.items_layout)!!

        if (WeatherVideoCache.hasTodayCache()) {
            showVideos()
        } else {
            WeatherVideoCache.fetchVideos { showVideos() }
        }
    }

    private fun showVideos() {
        val text = WeatherVideoCache.getTodayCache() ?: return
        itemsLayout.removeAllViews()
        WeatherVideoItem(this).parseVideos(text).forEach { video -> itemsLayout.addView(videoRow(video)) }
    }

    private fun videoRow(video: WeatherVideo) = TextView(this).apply {
        text = video.title
        setPadding(0, 0, 0, (16 * resources.displayMetrics.density).toInt())
        setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(video.videoUrl)))
            } catch (e: Exception) {
            }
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
