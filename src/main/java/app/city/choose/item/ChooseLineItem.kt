/*
 * Supplies a list row that inflates city_item_choose_line and binds no data, so every instance
 * shows the same fixed layout. The adapter asks getLayoutRes for the layout, builds a holder with
 * createViewHolder, then calls bindViewHolder, which leaves the view as inflated.
 */
package app.city.choose.item

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ConstraintRootBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ChooseLineItem : AbstractFlexibleItem<ChooseLineItem.LineViewHolder>() {
    /**
     * Equality is by identity, so two instances are always separate items even though they look
     * the same.
     */
    override fun equals(other: Any?) =
        other === this

    /**
     * All instances share the class's hash code, which stays consistent with identity equality
     * because equal objects are the same object.
     */
    override fun hashCode() =
        ChooseLineItem::class.java.hashCode()

    override fun getLayoutRes() =
        R.layout.city_item_choose_line

    /**
     * The inflated root must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        LineViewHolder(ConstraintRootBinding(view as ConstraintLayout), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: LineViewHolder, position: Int, payloads: MutableList<Any>) {
        // Nothing to do here
    }

    class LineViewHolder(binding: ConstraintRootBinding,
                         adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)
}
