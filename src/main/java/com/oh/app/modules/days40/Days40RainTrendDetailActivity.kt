package com.oh.app.modules.days40

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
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
import java.text.SimpleDateFormat
import java.util.Locale

class Days40RainTrendDetailActivity : BaseActivity() {

    companion object {

        @JvmField
        val EXTRA_DAYS = StringDecoder.decode("")
    }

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
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra(EXTRA_DAYS).let { it as ArrayList<WeatherData> }
                .let { items.addAll(it) }
        }
        items = ArrayList(items.filter { it.type in Days40DetailActivity.FILTER_TYPE })
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = RainTrendAdapter()
        binding.recyclerView.addOnScrollListener(RecyclerScrollListener(this))
        binding.backButton.setOnClickListener { finish() }
    }

    lateinit var binding: TrendDetailBinding

    var items: ArrayList<WeatherData> = arrayListOf()

    inner class RainTrendViewHolder(val binding: TrendItemBinding) : RecyclerView.ViewHolder(binding.root)
    inner class RainTrendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val typeface = Typeface.createFromAsset(assets, StringDecoder.decode(""))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as RainTrendViewHolder
            val item = items[position]
            holder.binding.let {
                it.titleView.text = PartFactory.get(item.type).text
                it.dateView.text = dateFormat.format(item.date)
                it.dateView.typeface = typeface
                it.rangeView.text = "${item.low}~${item.high}${""}"
                it.rangeView.typeface = typeface
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RainTrendViewHolder(TrendItemBinding.inflate(LayoutInflater.from(this@Days40RainTrendDetailActivity), parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

}
