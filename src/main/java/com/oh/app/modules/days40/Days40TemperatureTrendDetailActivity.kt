/*
 * Lists a run of days, marks each day whose high temperature changes sharply by the next day, and
 * summarizes how many such days there are. onCreate reads the days as a serializable list,
 * compares each day with the one after it and wraps every day in a TrendItem with trend 0, 1 or
 * null, counting the 0 and 1 cases. The two counts become the summary text. TemperatureAdapter
 * binds each TrendItem to a row and shows the trend label only when trend is set.
 */
package com.oh.app.modules.days40

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import com.hj.abc.RecyclerScrollListener
import ui.statusbar.StatusBarTint
import app.text.StringDecoder
import com.hj.abc.TrendDetailBinding
import app.ui.binding2.TrendPanelBinding
import app.attribution.model.EventSummary
import com.oh.app.R
import java.text.SimpleDateFormat
import java.util.Locale

class Days40TemperatureTrendDetailActivity : BaseActivity() {

    companion object {

        /**
         * Intent extra key for the serializable ArrayList of EventSummary days; launching code
         * must put the list under this constant.
         */
        @JvmField
        val EXTRA_DAYS = StringDecoder.decode("")
    }

    /**
     * One row: day is shown as is, a null trend hides the label, and 0 or 1 is handed to the
     * label's setType.
     */
    data class TrendItem(val trend: Int?, val day: EventSummary)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrendDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply {
            makeTransparent()
            addTintView()
        }
        binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop + StatusBarTint.statusBarHeight, binding.root.paddingRight, binding.root.paddingBottom)
        if (intent.hasExtra(EXTRA_DAYS)) {
            var upgrade = 0
            var downgrade = 0
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra(EXTRA_DAYS).let { it as ArrayList<EventSummary> }.let { days ->
                repeat(days.size) { index ->
                    if (index < days.size - 1) {
                        val today = days[index]
                        val tomorrow = days[index + 1]
                        // A change of 5 degrees or more to the next day marks a cooling (0) or heating (1) day
                        if (today.highTemperatureValue - tomorrow.highTemperatureValue >= 5) {
                            items.add(TrendItem(0, days[index]))
                            upgrade++
                        } else if (today.highTemperatureValue - tomorrow.highTemperatureValue <= -5) {
                            items.add(TrendItem(1, days[index]))
                            downgrade++
                        } else {
                            items.add(TrendItem(null, days[index]))
                        }
                    } else {
                        items.add(TrendItem(null, days[index]))
                    }
                }
            }
            // Each count joins the summary only when it is non-zero, so three trend 0 days give 3
            // followed by the cooling text. With neither, joining the empty list leaves the
            // summary empty.
            with(arrayListOf<String>()) {
                if (upgrade != 0) {
                    add("${upgrade}${resources.getString(R.string.days40_brief_cooling)}")
                }
                if (downgrade != 0) {
                    add("${downgrade}${resources.getString(R.string.days40_brief_heating)}")
                }
                binding.summaryText.text = joinToString(StringDecoder.decode(""))
            }

        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = TemperatureAdapter()
        binding.recyclerView.addOnScrollListener(RecyclerScrollListener(this))
        binding.backButton.setOnClickListener { finish() }
    }

    lateinit var binding: TrendDetailBinding

    var items: ArrayList<TrendItem> = arrayListOf()

    inner class TemperatureViewHolder(val binding: TrendPanelBinding) : RecyclerView.ViewHolder(binding.root)
    inner class TemperatureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val typeface = Typeface.createFromAsset(assets, StringDecoder.decode(""))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as TemperatureViewHolder
            val item = items[position]
            holder.binding.let {
                it.textView1.text = item.day.weather.source
                it.textView2.text = dateFormat.format(item.day.timestamp)
                it.textView2.typeface = typeface
                it.textView3.text = "${item.day.lowTemperature}~${item.day.highTemperature}${""}"
                it.textView3.typeface = typeface
                // Both branches set visibility because view holders are recycled; without the GONE
                // branch, a row could keep the label from an earlier item.
                if (item.trend == null) {
                    it.trendLabel.visibility = View.GONE
                } else {
                    it.trendLabel.visibility = View.VISIBLE
                    it.trendLabel.setType(item.trend)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TemperatureViewHolder(TrendPanelBinding.inflate(LayoutInflater.from(this@Days40TemperatureTrendDetailActivity), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

}
