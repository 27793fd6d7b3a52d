/*
 * Shows one row with a fixed icon and the text in description. Tapping the row opens Day40Activity
 * for the region. The handler reads region at tap time, so a region set after binding still takes
 * effect.
 */
package app.forecast.day15

import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.AnalyticsReporter
import app.text.StringDecoder
import app.ui.binding2.IconTextBinding
import app.util2.AppUtils
import com.oh.app.R
import com.oh.app.calvilor.day40.Day40Activity
import com.oh.app.repositories.region.Region
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Day40ForecastItem(val context: Context) : AbstractFlexibleItem<Day40ForecastItem.Day40ViewHolder>() {

    var description = ""
    var region: Region? = null

    /**
     * Equality is by identity, while the hash depends only on the class, so only the same object
     * matches.
     */
    override fun equals(other: Any?) = this === other

    override fun hashCode() = javaClass.hashCode()

    override fun getLayoutRes() = R.layout.main_item_day40_forecast

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: Day40ViewHolder, position: Int, payloads: List<Any?>?) {
        holder.binding.iconRight.setImageResource(R.drawable.main_item_day40_icon)
        holder.binding.titleText.text = description

        // Each bind replaces the previous listener, so a recycled row always opens its current
        // item's region.
        holder.binding.rootLayout.setOnClickListener {
            openDay40(this, it)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): Day40ViewHolder {
        return Day40ViewHolder(IconTextBinding.bind(view), adapter)
    }

    class Day40ViewHolder(internal val binding: IconTextBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)

    companion object {

        /**
         * Does nothing when the item has no region. Otherwise the region goes into the intent as
         * an extra, flags are added, and the activity starts. The analytics event is reported only
         * after that start.
         */
        fun openDay40(item: Day40ForecastItem, view: View?) {
            val region = item.region
            if (null != region) {
                val context = item.context
                val intent = Intent(context, Day40Activity::class.java)
                intent.putExtra(StringDecoder.decode(""), region)
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }
    }
}
