/*
 * Shows one calendar card in a FlexibleAdapter list from plain fields that the caller fills in
 * before binding. Four texts go straight to their views, detailTitle decides whether the icon and
 * title row appear, and date is passed on when a tap opens LunarCalendarActivity. Every bind
 * writes all texts and both visibility states, so a recycled holder keeps none of an earlier
 * item's content.
 */
package app.forecast.ui.item

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.MultiRowBinding
import com.oh.app.R
import com.oh.app.calvilor.calendar.LunarCalendarActivity
import app.util2.AppUtils
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Date

class CalendarInfoItem(
    val context: Context
): AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    var title = ""
    var detailTitle = ""
    var rightText = ""
    var descText = ""
    var bodyText = ""
    var date: Date? = null

    override fun hashCode(): Int = CalendarInfoItem::class.java.hashCode()
    /**
     * Equality is identity, so two items with the same texts stay distinct; the shared class hash
     * is consistent with that.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun getLayoutRes(): Int = R.layout.day15_item_calendar_info

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): RecyclerView.ViewHolder {
        return CalendarViewHolder(MultiRowBinding.bind(view), adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        val viewHolder = holder as CalendarViewHolder
        viewHolder.binding.headerText.text = title
        viewHolder.binding.subtitleText.text = rightText
        viewHolder.binding.tertiaryText.text = descText
        viewHolder.binding.secondaryTitle.text = bodyText

        // An empty detailTitle hides both the icon and the title; the else branch is needed
        // because a reused holder may still show them from an earlier bind.
        if (detailTitle.isNotEmpty()) {
            viewHolder.binding.iconImage.visibility = View.VISIBLE
            viewHolder.binding.titleText.visibility = View.VISIBLE
            viewHolder.binding.titleText.text = detailTitle
        }
        else {
            viewHolder.binding.iconImage.visibility = View.GONE
            viewHolder.binding.titleText.visibility = View.GONE
        }

        // events
        viewHolder.binding.rootLayout.setOnClickListener { openCalendarDetail() }
    }

    // intents
    private fun openCalendarDetail() {
        val intent = Intent(context, LunarCalendarActivity::class.java)
        // Date is Serializable, so it goes through the Serializable overload of putExtra.
        intent.putExtra(StringDecoder.decode(""), date)
        // AppUtils adjusts the intent's flags using the context before it is started.
        AppUtils.addActivityFlags(intent, context)
        context.startActivity(intent)
    }

    /**
     * Keeps the row binding so bindViewHolder reaches the views directly; the root layout is the
     * item view handed to FlexibleViewHolder.
     */
    class CalendarViewHolder(
        val binding: MultiRowBinding,
        adapter: FlexibleAdapter<*>
    ): FlexibleViewHolder(binding.rootLayout, adapter)
}
