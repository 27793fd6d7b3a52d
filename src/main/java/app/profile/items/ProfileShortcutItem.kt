/*
 * Shows one profile shortcut whose icon, label and click target are all picked by its type key.
 * bindViewHolder and onItemClick use the same dispatch: a switch on the key's hash, then a
 * comparison with the key itself, so each branch serves one known key. A click starts the matching
 * activity by class name and then reports an analytics event.
 */
package app.profile.items

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.text.StringDecoder
import app.ui.binding2.ImageTextLayoutBinding
import app.util2.AppUtils
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * type selects the branch in both bindViewHolder and onItemClick, so a new shortcut needs a
 * matching case in each.
 */
class ProfileShortcutItem(val context: Context, val type: String) : AbstractFlexibleItem<ProfileShortcutItem.ShortcutHolder>() {
    
    /**
     * Equality is identity only, and every instance shares one class-wide hash, so two items with
     * the same type are still distinct to the adapter.
     */
    override fun equals(other: Any?): Boolean = other === this
    override fun hashCode(): Int = ProfileShortcutItem::class.java.hashCode()
    override fun getLayoutRes(): Int = R.layout.profile_item_head_sub
    /**
     * Binds the inflated row to ImageTextLayoutBinding and hands the adapter on to the holder.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ShortcutHolder = ShortcutHolder(ImageTextLayoutBinding.bind(view), adapter)

    /**
     * Sets the row's icon and label. A type that matches no hash, or matches a hash but not the
     * key, leaves both views as they already were.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ShortcutHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Dispatch on the type key's hash, then confirm the key itself
        when (type.hashCode()) {
            -865698022 -> if (type == StringDecoder.decodeString("")) {
                // Each branch sets both views, and the label is decoded again on every bind rather
                // than being cached.
                holder.binding.imageView.setImageResource(R.drawable.ic_my_lxgl)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
            -788047292 -> if (type == StringDecoder.decodeString("")) {
                holder.binding.imageView.setImageResource(R.drawable.ic_my_widget)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
            -178324674 -> if (type == StringDecoder.decodeString("")) {
                holder.binding.imageView.setImageResource(R.drawable.ic_my_wnl)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
            -174083790 -> if (type == StringDecoder.decodeString("")) {
                holder.binding.imageView.setImageResource(R.drawable.ic_my_rain_trend)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
            96586 -> if (type == StringDecoder.decodeString("")) {
                holder.binding.imageView.setImageResource(R.drawable.ic_my_air)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
            96825 -> if (type == StringDecoder.decodeString("")) {
                holder.binding.imageView.setImageResource(R.drawable.ic_my_aqi)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
            94852133 -> if (type == StringDecoder.decodeString("")) {
                holder.binding.imageView.setImageResource(R.drawable.ic_my_yiqing)
                holder.binding.textView.text = StringDecoder.decodeString("")
            }
        }
        
        // The listener is set on every bind, so a recycled holder's previous listener is replaced
        // and clicks always follow this item's type.
        holder.binding.rootLayout.setOnClickListener { onItemClick(it) }
    }

    /**
     * Each branch builds an explicit Intent to one activity, passes it through
     * AppUtils.addActivityFlags with the context, starts it, and only then reports an event with
     * three decoded arguments. If startActivity throws, the event is not reported, and an unknown
     * type does nothing.
     */
    private fun onItemClick(view: View) {
        when (type.hashCode()) {
            -865698022 -> if (type == StringDecoder.decodeString("")) {
                // setClassName with a Context takes the package from that context, so the named
                // class resolves within this app's own package.
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.travel.TravelActivity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
            -788047292 -> if (type == StringDecoder.decodeString("")) {
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.appwidgetcenter.main.WidgetMainActivity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
            -178324674 -> if (type == StringDecoder.decodeString("")) {
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.calendar.LunarCalendarActivity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
            -174083790 -> if (type == StringDecoder.decodeString("")) {
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.day40.Day40Activity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
            96586 -> if (type == StringDecoder.decodeString("")) {
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.aqi.AirRegionsActivity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
            96825 -> if (type == StringDecoder.decodeString("")) {
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.aqi.AqiActivity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
            94852133 -> if (type == StringDecoder.decodeString("")) {
                val intent = Intent().setClassName(context, "com.oh.app.calvilor.covid.CovidActivity")
                AppUtils.addActivityFlags(intent, context)
                context.startActivity(intent)
                AnalyticsReporter.reportEvent(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }
        }
    }

    /**
     * binding.rootLayout is the row view that the FlexibleViewHolder wraps, and the adapter is
     * handed straight to it.
     */
    class ShortcutHolder(val binding: ImageTextLayoutBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)
}
