/*
 * Loads the stored summary once, shows its label and time, sizes the seek bar to its values and
 * shows the first value. An IxraRoTouchListener is set on the seek bar, and handleTouch shows the
 * value at the bar's progress, so the progress serves as the index into values.
 */
package com.oh.app.calvilor.ixraro

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.attribution.model.SessionSummary
import app.ixraro.IxraRoTouchListener
import app.ui.BaseActivity
import app.ui.binding2.MapLottieBinding
import app.ui.helpers.DateFormatter
import com.oh.app.R
import com.oh.app.repositories.OhWeather

// Rain radar: the precipitation outlook of the coming hours (OhWeather's stored rain data); the seek bar
// walks through its values.
class IxraRoActivity : BaseActivity() {

    /**
     * Read by showValue; null when nothing is stored.
     */
    private var summary: SessionSummary? = null
    lateinit var binding: MapLottieBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapLottieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.text = getString(R.string.ixraro_title)

        val data = OhWeather.loadWeather()
        summary = data
        binding.primaryText.text = data?.let { it.label + " " + DateFormatter.formatDateTime(it.time) } ?: ""
        // The last index is the maximum: 12 values give a range of 0 to 11, and no data gives 0,
        // so progress never points past the list.
        binding.seekBar.max = maxOf((data?.values?.size ?: 0) - 1, 0)
        binding.seekBar.setOnTouchListener(IxraRoTouchListener(this))
        showValue(0)
    }

    fun showValue(index: Int) {
        // An index outside the list, or no data, shows an empty text instead of throwing.
        binding.secondaryText.text = summary?.values?.getOrNull(index)?.toString() ?: ""
    }

    companion object {
        @JvmStatic
        fun handleTouch(activity: IxraRoActivity, v: View, e: MotionEvent) {
            // Down events are skipped; the text follows the thumb while dragging and settles on
            // release.
            if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_MOVE) {
                activity.showValue(activity.binding.seekBar.progress)
            }
        }
    }
}
