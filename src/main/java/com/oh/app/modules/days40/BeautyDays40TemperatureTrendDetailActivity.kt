/*
 * Reads a list of daily weather records from the launch intent, keeps the days whose high
 * temperature jumps sharply against the next day, and shows them in a vertical list under a
 * summary of how many drops and rises were found. onCreate fills the shared items list before it
 * attaches the adapter, and the adapter reads that list on every bind. Each kept day becomes a
 * TrendItem whose type, 0 for a drop and 1 for a rise, is passed on to the row's trend icon.
 */
package com.oh.app.modules.days40

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hj.abc.ActivityBeautyDays40TemperatureTrendDetailBinding
import com.hj.abc.BaseActivity
import com.hj.abc.DailyWeather
import com.hj.abc.ItemTemperatureTrendBinding
import com.hj.abc.PartFactory
import com.hj.abc.ScrollListener
import com.hj.abc.StatusBar
import app.text.StringDecoder
import com.oh.app.R
import java.text.SimpleDateFormat
import java.util.Locale

class BeautyDays40TemperatureTrendDetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws.
     */
    lateinit var binding: ActivityBeautyDays40TemperatureTrendDetailBinding

    /**
     * Filled once in onCreate before the adapter is attached, so the adapter needs no change
     * notification.
     */
    var items: ArrayList<TrendItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBeautyDays40TemperatureTrendDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBar.with(this)
                .apply {
                    setTransparent()
                }
                .setup()
        // Adds the status bar height to the top padding so content starts below the transparent
        // status bar.
        binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop + StatusBar.statusBarHeight, binding.root.paddingRight, binding.root.paddingBottom)

        if (intent.hasExtra(recordsExtraKey)) {
            // If the extra is missing, items stays empty and the summary text is left unchanged.
            val records = intent.getSerializableExtra(recordsExtraKey) as ArrayList<DailyWeather>

            // Collect days whose high temperature differs from the next day's by at least 5 degrees
            var cooling = 0
            var heating = 0
            for (i in records.indices) {
                // The last record has no following day, so it is never kept; five records give
                // four comparisons.
                if (i < records.size - 1) {
                    val today = records[i]
                    val tomorrow = records[i + 1]
                    // Example: highs of 30 then 24 give 6, so the day is kept as type 0; 24 then
                    // 30 give -6, type 1; a difference of 4 either way keeps nothing.
                    if (today.highTemp.toInt() - tomorrow.highTemp.toInt() >= 5) {
                        items.add(TrendItem(0, records[i]))
                        cooling++
                    } else if (today.highTemp.toInt() - tomorrow.highTemp.toInt() <= -5) {
                        items.add(TrendItem(1, records[i]))
                        heating++
                    }
                }
            }

            val summary = ArrayList<String>()
            // A zero count is left out of the summary; if both counts are zero the text becomes
            // empty.
            if (cooling != 0) {
                summary.add("$cooling${resources.getString(R.string.days40_brief_cooling)}")
            }
            if (heating != 0) {
                summary.add("$heating${resources.getString(R.string.days40_brief_heating)}")
            }

            binding.summaryText.text = summary.joinToString(StringDecoder.decode(""))
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = TrendAdapter()
        binding.recyclerView.㰀(ScrollListener(this))

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    inner class TrendAdapter : RecyclerView.Adapter<TrendViewHolder>() {

        /**
         * The formatter and typeface are created once per adapter and reused for every row.
         */
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)

        val typeface = Typeface.createFromAsset(assets, StringDecoder.decode(""))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendViewHolder {
            return TrendViewHolder(ItemTemperatureTrendBinding.inflate(LayoutInflater.from(this@BeautyDays40TemperatureTrendDetailActivity), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: TrendViewHolder, position: Int) {
            val item = items[position]

            // The row title comes from the day's condition code.
            val part = PartFactory.create(item.data.conditionCode)

            holder.binding.title.text = part.text

            holder.binding.date.text = dateFormat.format(item.data.date)
            holder.binding.date.typeface = typeface
            holder.binding.temperature.text = "${item.data.lowTemp}~${item.data.highTemp}${""}"
            holder.binding.temperature.typeface = typeface

            holder.binding.trendIcon.visibility = View.VISIBLE
            // Type 0 marks a cooling day and 1 a heating day, as set in onCreate.
            holder.binding.trendIcon.type = item.type
        }
    }

    data class TrendItem(val type: Int, val data: DailyWeather)

    inner class TrendViewHolder(val binding: ItemTemperatureTrendBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {

        /**
         * The launching code must put an ArrayList of DailyWeather under this key.
         */
        val recordsExtraKey = StringDecoder.decode("")
    }
}
