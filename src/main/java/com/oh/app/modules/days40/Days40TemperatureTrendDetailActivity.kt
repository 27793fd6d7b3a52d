package com.oh.app.modules.days40

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hj.abc.BaseActivity
import com.hj.abc.PartFactory
import com.hj.abc.RecyclerScrollListener
import com.hj.abc.StatusBarHelper
import app.text.StringDecoder
import com.hj.abc.TrendDetailBinding
import com.hj.abc.TrendItemBinding
import com.hj.abc.WeatherData
import com.oh.app.R
import java.text.SimpleDateFormat
import java.util.Locale

class Days40TemperatureTrendDetailActivity : BaseActivity() {

    companion object {

        @JvmField
        val EXTRA_DAYS = StringDecoder.decode("")
    }

    data class TrendItem(val trend: Int?, val day: WeatherData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrendDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarHelper.of(this).apply {
            initStatusBar()
            applyInsets()
        }
        binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop + StatusBarHelper.topInset, binding.root.paddingRight, binding.root.paddingBottom)
        if (intent.hasExtra(EXTRA_DAYS)) {
            var upgrade = 0
            var downgrade = 0
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra(EXTRA_DAYS).let { it as ArrayList<WeatherData> }.let { days ->
                repeat(days.size) { index ->
                    if (index < days.size - 1) {
                        val today = days[index]
                        val tomorrow = days[index + 1]
                        // A change of 5 degrees or more to the next day marks a cooling (0) or heating (1) day
                        if (today.high.toInt() - tomorrow.high.toInt() >= 5) {
                            items.add(TrendItem(0, days[index]))
                            upgrade++
                        } else if (today.high.toInt() - tomorrow.high.toInt() <= -5) {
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

    inner class TemperatureViewHolder(val binding: TrendItemBinding) : RecyclerView.ViewHolder(binding.root)
    inner class TemperatureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val typeface = Typeface.createFromAsset(assets, StringDecoder.decode(""))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as TemperatureViewHolder
            val item = items[position]
            holder.binding.let {
                it.titleView.text = PartFactory.get(item.day.type).text
                it.dateView.text = dateFormat.format(item.day.date)
                it.dateView.typeface = typeface
                it.rangeView.text = "${item.day.low}~${item.day.high}${""}"
                it.rangeView.typeface = typeface
                if (item.trend == null) {
                    it.trendView.visibility = View.GONE
                } else {
                    it.trendView.visibility = View.VISIBLE
                    it.trendView.setType(item.trend)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TemperatureViewHolder(TrendItemBinding.inflate(LayoutInflater.from(this@Days40TemperatureTrendDetailActivity), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

}
