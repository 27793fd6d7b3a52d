/*
 * Represents one constellation as a row of a flexible adapter. createViewHolder finds two text
 * views in the row layout and wraps them in a TwoTextBinding, and bindViewHolder fills them with
 * the name and date range. It also picks the background from selected, which is read only during
 * binding, so a change shows only after the row is bound again.
 */
package app.calvilor.constellation.dialog

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.text.StringDecoder
import app.ui.binding2.TwoTextBinding
import com.oh.app.R
import com.oh.app.calvilor.constellation.Constellation
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * 星座数据项
 */
class ConstellationItem(val constellation: Constellation) : AbstractFlexibleItem<ConstellationItem.ItemHolder>() {

    var selected: Boolean = false

    /**
     * Equality is by identity, and every instance returns the same class-based hash, which stays
     * consistent with that equality.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = this::class.java.hashCode()

    override fun getLayoutRes(): Int = R.layout.layout_constellation_choose_item

    /**
     * The row root must be a LinearLayout, or the cast throws. A missing view throws
     * NullPointerException naming the first id that was not found.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ItemHolder {
        // id of the view that is looked up; used in the error message when missing
        var missingId = R.id.tv_date
        val tvDate = view.findViewById<AppCompatTextView>(R.id.tv_date)
        if (tvDate != null) {
            // missingId is advanced before the second lookup so the error names tv_name when only
            // that view is absent.
            missingId = R.id.tv_name
            val tvName = view.findViewById<AppCompatTextView>(R.id.tv_name)
            if (tvName != null) {
                return ItemHolder(TwoTextBinding(view as LinearLayout, tvDate, tvName), adapter)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(StringDecoder.decode("") + resourceName)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ItemHolder, position: Int, payloads: MutableList<Any>?) {
        holder.binding.apply {
            secondText.text = constellation.constellationName
            firstText.text = constellation.dateRange
            // Both branches set a background so a recycled view does not keep the highlight of the
            // row it showed before.
            if (selected) {
                rootLayout.setBackgroundResource(R.drawable.bg_constellation_selected)
            } else {
                rootLayout.setBackgroundResource(R.color.white_color)
            }
        }
    }

    /**
     * Holds the binding so each bind reuses the views found once in createViewHolder.
     */
    class ItemHolder(val binding: TwoTextBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)
}
