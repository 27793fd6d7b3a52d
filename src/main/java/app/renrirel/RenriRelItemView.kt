/*
 * Provides a row view that inflates extreme_day_item into itself and exposes its bound child
 * views, plus two click handlers. Each handler reports an analytics event and then opens the
 * extreme weather page through RenriRelNavigator. The entry click passes the item's name, while
 * the alarm click passes a null name.
 */
package app.renrirel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.analytics.AnalyticsReporter
import app.text.StringDecoder.decode
import app.ui.binding2.LinearImageTextBinding
import com.oh.app.R
import com.oh.app.repositories.region.Region
import com.oh.app.repositories.weather.AlarmData

/**
 * 自定义容器
 * @param context 显示的上下文
 */
class RenriRelItemView(context: Context) : LinearLayout(context) {
    /**
     * The layout is inflated with attachToRoot false and then added by hand. The binding casts the
     * root to LinearLayout, so a layout whose root is another type throws ClassCastException here.
     */
    val binding = context
        .let {
            LayoutInflater.from(it)
        }
        .inflate(R.layout.extreme_day_item, this, false)
        .also {
            addView(it)
        }
        .run {
            LinearImageTextBinding.bind(this as LinearLayout)
        }

    companion object {
        /**
         * 条目点击
         */
        fun onEntryClick(
            self: RenriRelItemView,
            region: Region,
            item: WeatherLevelLoader.Item,
            alarm: AlarmData,
            pageIndex: Int,
            view: View
        ) {
            AnalyticsReporter.reportEvent(decode(""), null)
            RenriRelNavigator.startActivity(self.context, region, item.name, alarm, pageIndex)
        }

        /**
         * 点击预警
         */
        fun onAlarmClick(
            self: RenriRelItemView,
            region: Region,
            alarm: AlarmData,
            pageIndex: Int,
            view: View
        ) {
            AnalyticsReporter.reportEvent(decode(""), null)
            // A null name here tells the page to open for the alarm alone rather than for a
            // specific entry.
            RenriRelNavigator.startActivity(self.context, region, null, alarm, pageIndex)
        }
    }
}
