/*
 * Renders the weather summary card as one item in a FlexibleAdapter list. The caller sets summary
 * and region, then each bind rebuilds the card from them: sunrise and sunset text with the two day
 * panels, the AQI indicator and its trend line, up to two alert chips, and the radar entry. Every
 * binder reads the shared summary and region fields and tolerates either being null. Nature users
 * get the indicator and alert views hidden. After layout, scrollTop records where the indicator
 * sits so other code can read it.
 */
package app.forecast.day15

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.attribution.model.ForecastKey
import app.attribution.model.WeatherReport
import app.renrirel.RenriRelItemView
import app.renrirel.WeatherLevelLoader
import app.main.navigation.MainNavigator
import app.text.StringDecoder as DecoderTool
import app.ui.binding2.WeatherSummaryBinding
import app.ui.helpers.AqiLevelHelper
import app.ui.helpers.DateFormatter
import app.util2.AppUtils
import com.oh.ad.core.OhAds
import com.oh.app.R
import com.oh.app.calvilor.ixraro.IxraRoActivity
import com.oh.app.main.home.view.WeatherIndicatorView
import com.oh.app.repositories.region.Region
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Date

/**
 * Equality is by identity, so the adapter treats each instance as a distinct item even if two hold
 * the same summary.
 */
class SummaryPageDelegate(val context: Context) : AbstractFlexibleItem<SummaryPageDelegate.SummaryViewHolder>() {

    /**
     * Null is tolerated everywhere; the binders then show empty text and no alerts.
     */
    var summary: WeatherReport? = null
    /**
     * A null region hides the radar entry and skips the alert chips.
     */
    var region: Region? = null
    /**
     * Stays -1 until the first posted layout callback runs, then holds the indicator's top in
     * pixels within its parent.
     */
    var scrollTop = -1

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: SummaryViewHolder,
                                position: Int, payloads: MutableList<Any>?) {
        DecoderTool.decodeString("") + position
        // Posted so it runs after the layout pass; during bind the indicator's top is not yet
        // final.
        holder.binding.rootLayout.post { recordScrollTop(holder) }
        // 自然用户，隐藏空气指标
        if (OhAds.isNatureUser()) {
            holder.binding.indicatorView.visibility = View.GONE
        }
        bindDate(holder)
        bindQuality(holder)
        // 自然用户，隐藏极端天气
        if (OhAds.isNatureUser()) {
            holder.binding.renriRelView.visibility = View.GONE
        }
        bindAlert(holder)
        // 地区满足条件且不是自然用户时显示雨雷达入口
        if (region?.isFlagOne() == true && !OhAds.isNatureUser()) {
            holder.binding.iconView.visibility = View.VISIBLE
            holder.binding.animationView.visibility = View.VISIBLE
            holder.binding.textView.visibility = View.VISIBLE
            val type = summary?.current?.weather?.type;
            when (type) {
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                DecoderTool.decodeString("") -> holder.binding.textView.text = DecoderTool.decodeString("")
                else -> holder.binding.textView.text = DecoderTool.decodeString("")
            }
            // One listener is shared by all three views, so tapping any part of the entry opens
            // the same screen.
            val onClickListener = View.OnClickListener {
                openIxraRo()
            }
            holder.binding.iconView.setOnClickListener(onClickListener)
            holder.binding.animationView.setOnClickListener(onClickListener)
            holder.binding.textView.setOnClickListener(onClickListener)
        } else {
            holder.binding.iconView.visibility = View.GONE
            holder.binding.animationView.visibility = View.GONE
            holder.binding.textView.visibility = View.GONE
        }
    }

    override fun onViewAttached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: SummaryViewHolder, position: Int) {
        DecoderTool.decodeString("") + position
    }

    override fun onViewDetached(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: SummaryViewHolder, position: Int) {
        DecoderTool.decodeString("") + position
    }

    /**
     * Stores the offset of the indicator, not of the card's root view.
     */
    private fun recordScrollTop(holder: SummaryViewHolder) {
        scrollTop = holder.binding.indicatorView.top
    }

    override fun getLayoutRes(): Int {
        return R.layout.main_item_summary_page
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SummaryViewHolder {
        return SummaryViewHolder(WeatherSummaryBinding.bind(view), adapter)
    }

    /**
     * Every instance returns the same hash while equals uses identity, which keeps equal objects
     * on equal hashes but puts all instances in one hash bucket.
     */
    override fun hashCode() = this.javaClass.hashCode()

    override fun equals(other: Any?) = other === this

    private fun bindDate(holder: SummaryViewHolder) {
        // True and false pick which panel variant each view binds from the same summary.
        holder.binding.morningInfo.bindData(summary, true)
        holder.binding.eveningInfo.bindData(summary, false)
        // 日出日落标题
        val forecastKey: ForecastKey? = summary?.dateKeys?.find {
            it.dateKey.equals(DateFormatter.formatDateTime(Date()))
        }
        holder.binding.titleView.text = context.getString(R.string.sun_data_description, forecastKey?.sunrise ?: "", forecastKey?.sunset
                ?: "")
        // 今天天气点击
        holder.binding.morningInfo.setOnClickListener(View.OnClickListener { View: View? ->
            MainNavigator.launchMainActivity(
                context, holder.binding.morningInfo.dateText)
        })
        // 明天天气点击
        holder.binding.eveningInfo.setOnClickListener(View.OnClickListener { View: View? ->
            MainNavigator.launchMainActivity(
                context, holder.binding.eveningInfo.dateText)
        })
    }

    private fun bindQuality(holder: SummaryViewHolder) {
        // 天气
        val weatherView = holder.binding.summaryView
        weatherView.weatherData = summary
        // Any null along the chain gives an empty string, which is still passed to the level,
        // colour and progress helpers.
        val aqiSource = summary?.airQuality?.current?.aqi ?: ""
        val level = AqiLevelHelper.getAqiLevel(aqiSource)
        val indicatorView = holder.binding.indicatorView
        val indicatorBinding = indicatorView.binding
        // AQI名称
        indicatorBinding.levelView.setTextColor(AqiLevelHelper.getAqiColor(level))
        indicatorBinding.levelView.text = level
        // AQI数值
        indicatorBinding.valueView.text = aqiSource
        // AQI进度
        val aqiLevel = AqiLevelHelper.getAqiLevel(aqiSource);
        indicatorBinding.aqiCircle.progress = AqiLevelHelper.toProgress(aqiSource)
        val color = AqiLevelHelper.getAqiColor(aqiLevel);
        // The AND keeps the level colour's RGB and caps its alpha at 0x30, e.g. 0xFFFF0000 becomes
        // 0x30FF0000, a faint track behind the full-colour progress arc.
        indicatorBinding.aqiCircle.trackPaint.color = 0x30FFFFFF and color
        indicatorBinding.aqiCircle.progressPaint.color = color
        // The paints were changed in place, so the view is asked to redraw.
        indicatorBinding.aqiCircle.invalidate()
        // The click is delegated to the indicator view, which receives the tapped view.
        indicatorBinding.root.setOnClickListener(View.OnClickListener { view: View? -> indicatorView.openAqiActivity(view) })

        // 当前数据和分钟数据
        val currentWeather = summary?.current
        val minuteWeatherList = summary?.minutely
        // 前两项数值差及当前数据说明
        indicatorBinding.changeView.text = ""
        // The change text was cleared just above, so when current data is missing or fewer than
        // two minute entries exist, a recycled holder shows nothing.
        if (currentWeather != null && minuteWeatherList != null && minuteWeatherList.size >= 2) {
            // Stays 0 if either temperature fails to parse, which then reads the same as no
            // change.
            var minutePar = 0
            try {
                // Second entry minus first, e.g. "12" then "15" gives 3 and takes the positive
                // branch.
                minutePar = Integer.parseInt(minuteWeatherList[1].dayTemperature) - Integer.parseInt(minuteWeatherList[0].dayTemperature)
            } catch (e: Exception) {
            }
            val infoText = SpannableStringBuilder()
            if (minutePar == 0) {
                infoText.append(DecoderTool.decodeString(""))
            } else if (minutePar > 0) {
                infoText.append(DecoderTool.decodeString("") + minutePar + "")
            } else {
                // The sign is dropped and a degree sign appended, e.g. -2 is shown as 2°.
                infoText.append(DecoderTool.decodeString("") + -minutePar + "\u00b0")
            }
            infoText.append("  ").append(currentWeather.network + DecoderTool.decodeString(""))
                .append(currentWeather.adId + DecoderTool.decodeString("")).append("  ")
                .append(DecoderTool.decodeString("")).append(currentWeather.campaign + DecoderTool.decodeString(""))
            indicatorBinding.changeView.text = infoText
        }
    }

    /**
     * Rebuilds the alert row from scratch on every bind.
     */
    private fun bindAlert(holder: SummaryViewHolder) {
        val alertView = holder.binding.renriRelView
        val localRegion = region
        val alarms = summary?.alarms
        // Cleared before the null checks so a recycled holder loses old chips even when it returns
        // early.
        alertView.removeAllViews()
        if (localRegion == null || alarms == null) {
            return
        }
        // Caps the row at two chips, e.g. five alarms give two chips and zero alarms give none.
        val length = Math.min(alarms.size, 2)
        for (index in 0 until length) {
            val itemView = RenriRelItemView(alertView.context)
            itemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val alarmData = alarms[index]
            val entries = WeatherLevelLoader.loadEntries(alarmData.type)
            // Looks up the entry whose time equals the alarm's message; a match supplies the icon,
            // background and onEntryClick, otherwise fixed fallback drawables and onAlarmClick are
            // used.
            val levelEntry = entries.firstOrNull {
                it.time == alarmData.message
            }
            if (levelEntry != null) {
                itemView.binding.textView.text = alarmData.type + DecoderTool.decodeString("")
                itemView.binding.imageView.setImageResource(levelEntry.typeIcon)
                itemView.binding.root.setBackgroundResource(levelEntry.viewShape)
                itemView.setOnClickListener(View.OnClickListener {
                    // index is the loop value for this chip, so each click reports its own
                    // position.
                    RenriRelItemView.onEntryClick(itemView, localRegion, levelEntry, alarmData, index, it)
                })
            } else {
                itemView.binding.textView.text = alarmData.type + DecoderTool.decodeString("")
                itemView.binding.imageView.setImageResource(R.drawable.extreme_day_icon_other)
                itemView.binding.root.setBackgroundResource(R.drawable.shape_extreme_day_view_1)
                itemView.setOnClickListener(View.OnClickListener {
                    RenriRelItemView.onAlarmClick(itemView, localRegion, alarmData, index, it)
                })
            }
            alertView.addView(itemView)
        }
        // Called once after all chips are added.
        alertView.refresh()
        // 上报天气预警
        if (length > 0) {
            // Reported only when at least one chip was built.
            AnalyticsReporter.reportEvent(DecoderTool.decodeString(""), null);
        }
    }

    private fun openIxraRo() {
        val intent = Intent(context, IxraRoActivity::class.java)
        // Flags are chosen by the helper from the context, since a non-Activity context may need
        // different flags to start an activity.
        AppUtils.addActivityFlags(intent, context)
        context.startActivity(intent)
        // Only an Activity can override its transition; (0, 0) turns the animation off, and other
        // contexts skip this step.
        if (context is Activity) {
            context.overridePendingTransition(0, 0)
        }
        AnalyticsReporter.reportEvent(DecoderTool.decodeString(""), DecoderTool.decodeString(""), DecoderTool.decodeString(""))
    }

    /**
     * The holder keeps the binding so the binders reach child views without lookups; rootLayout is
     * the item's root view.
     */
    class SummaryViewHolder(val binding: WeatherSummaryBinding, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(binding.rootLayout, adapter)

    companion object {
        /**
         * Exposed as a static field so Java callers can read it without the companion.
         */
        @JvmField
        val TAG: String = DecoderTool.decodeString("");
    }
}
