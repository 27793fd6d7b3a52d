/*
 * Shows a scrolling list of the rainy entries for one region. onCreate sets up the layout under a
 * transparent status bar, reads a Region from the intent, looks up that region's weather item
 * through OhWeather and copies its alerts into items, then keeps only the entries whose weather is
 * rainy. RainTrendAdapter binds each kept EventSummary to a TrendPanelBinding row showing its
 * weather source, formatted date and temperature range. The list is filled and filtered before the
 * adapter is attached, and the adapter reads items directly at bind time.
 */
package com.oh.app.modules.days40

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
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
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region
import java.text.SimpleDateFormat
import java.util.Locale

class Days40RainTrendDetailActivity : BaseActivity() {

    companion object {

        /**
         * Intent extra key under which the launching screen passes a parcelable Region; the caller
         * must use this same constant.
         */
        @JvmField
        val EXTRA_DAYS = StringDecoder.decode("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrendDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply {
            makeTransparent()
            addTintView()
        }
        // The root keeps its own padding and adds the status bar height on top, so content starts
        // below the transparent status bar.
        binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop + StatusBarTint.statusBarHeight, binding.root.paddingRight, binding.root.paddingBottom)
        if (intent.hasExtra(EXTRA_DAYS)) {
            // the 40-day table hands in its region: its days are the region's 40-day forecast
            intent.getParcelableExtra<Region>(EXTRA_DAYS)?.let { OhWeather.getWeatherItem(it.regionCode)?.alerts }
                ?.let { items.addAll(it) }
        }
        // Replaces items with a new list holding only rainy entries; with no extra, no matching
        // region or no alerts, the list stays empty and no rows are shown.
        items = ArrayList(items.filter { it.weather.isRainy() })
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = RainTrendAdapter()
        binding.recyclerView.addOnScrollListener(RecyclerScrollListener(this))
        binding.backButton.setOnClickListener { finish() }
    }

    lateinit var binding: TrendDetailBinding

    var items: ArrayList<EventSummary> = arrayListOf()

    inner class RainTrendViewHolder(val binding: TrendPanelBinding) : RecyclerView.ViewHolder(binding.root)
    inner class RainTrendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // The date format and font are built once per adapter and reused by every bind rather than
        // per row.
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val typeface = Typeface.createFromAsset(assets, StringDecoder.decode(""))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only one view type is created, so every holder is a RainTrendViewHolder.
            holder as RainTrendViewHolder
            val item = items[position]
            holder.binding.let {
                it.textView1.text = item.weather.source
                it.textView2.text = dateFormat.format(item.timestamp)
                it.textView2.typeface = typeface
                it.textView3.text = "${item.lowTemperature}~${item.highTemperature}${""}"
                it.textView3.typeface = typeface
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RainTrendViewHolder(TrendPanelBinding.inflate(LayoutInflater.from(this@Days40RainTrendDetailActivity), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

}
