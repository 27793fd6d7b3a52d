/*
 * Supplies a heading row that shows the title string passed at construction. createViewHolder
 * requires a title_label text view in a ConstraintLayout root and wraps both in a
 * TitleTextBinding. bindViewHolder writes the title into that view each time the row is bound.
 */
package app.city.choose.item

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.TitleTextBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ChooseSectionItem(val title: String) : AbstractFlexibleItem<ChooseSectionItem.SectionViewHolder>() {
    /**
     * Identity equality with a class-wide hash means two sections with the same title are still
     * distinct items.
     */
    override fun equals(other: Any?) =
        other === this

    override fun hashCode() =
        ChooseSectionItem::class.java.hashCode()

    override fun getLayoutRes() =
        R.layout.city_item_choose_section

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SectionViewHolder {
        // A layout without title_label throws NullPointerException naming that id's resource.
        val titleLabel = view.findViewById<AppCompatTextView>(R.id.title_label)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.title_label))
        return SectionViewHolder(
            TitleTextBinding(
                view as ConstraintLayout,
                titleLabel,
            ),
            adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: SectionViewHolder,
                                position: Int,
                                payloads: MutableList<Any>) {
        // Set on every bind because a recycled holder may still show the title of another section.
        holder.binding.textView.text = title
    }

    class SectionViewHolder(val binding: TitleTextBinding,
                            adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)
}
