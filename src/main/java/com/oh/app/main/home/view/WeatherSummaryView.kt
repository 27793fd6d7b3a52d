/*
 * Shows a weather summary card. A tap on its content opens the main activity with the formatted
 * time of weatherData, which callers should set before any tap.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.attribution.model.WeatherReport
import app.main.navigation.MainNavigator
import app.ui.binding2.FrameTextBinding
import app.ui.helpers.DateFormatter
import com.oh.app.R
import java.util.Date

class WeatherSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    var weatherData: WeatherReport? = null

    private lateinit var binding: FrameTextBinding

    init {
        // Turning off clipping lets children draw beyond this view's bounds.
        clipChildren = false

        // Inflates the layout, attaches it to this view, keeps its binding and wires the click.
        LayoutInflater.from(context)
            .inflate(R.layout.main_weather_summary_view, this, false)
            ?.also(this::addView)?.let(FrameTextBinding::bind)?.also(::binding::set)
            ?.apply {
                // weatherData is read at tap time, not when the listener is set, so later updates
                // still take effect.
                contentLayout.setOnClickListener { openDetail(context, it) }
            }
    }

    private fun openDetail(context: Context, anchorView: View) {
        // Without a report or current time, the present moment is used, so a tap always passes a
        // time.
        val currentTime = weatherData?.current?.time ?: Date()
        MainNavigator.launchMainActivity(
            context,
            DateFormatter.formatDateTime(currentTime)
        )
    }
}
