/*
 * Supplies one medal cell for a FlexibleAdapter list from an icon resource, a title and a lock
 * flag. createViewHolder finds the three child views of medal_list_item by id and wraps them with
 * the root in an ImageTextBinding. bindViewHolder then fills that binding and switches between a
 * plain look and a tinted look depending on lock.
 */
package app.account.login.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import app.ui.binding.ImageTextBinding
import com.oh.app.account.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class MedalItem(val context: Context, val icon: Int, val title: String, val lock: Boolean) :
    AbstractFlexibleItem<MedalItem.MedalViewHolder>() {
    class MedalViewHolder(val itemBinding: ImageTextBinding, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(itemBinding.root, adapter)

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): MedalViewHolder {
        /**
         * A missing child view raises NullPointerException whose message ends with the resource
         * name of the missing id, and a root that is not a LinearLayout fails the cast below.
         */
        val lockView: ImageView = view.findViewById(R.id.iv_lock) ?: throw NullPointerException(
            StringDecoder.decodeString("") + view.resources.getResourceName(R.id.iv_lock)
        )
        val medalView: ImageView = view.findViewById(R.id.iv_medal) ?: throw NullPointerException(
            StringDecoder.decodeString("") + view.resources.getResourceName(R.id.iv_medal)
        )
        val titleView: TextView = view.findViewById(R.id.tv_medal) ?: throw NullPointerException(
            StringDecoder.decodeString("") + view.resources.getResourceName(R.id.tv_medal)
        )
        return MedalViewHolder(
            ImageTextBinding(
                view as LinearLayout,
                lockView,
                medalView,
                titleView,
            ),
            adapter,
        )
    }

    /**
     * Equality is by identity while the hash is one constant for the class, so every MedalItem
     * hashes alike and two items with equal fields still count as different.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return MedalItem::class.java.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: MedalViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemBinding.iconTwo.setImageResource(this.icon)
        holder.itemBinding.textView.text = this.title
        // When lock is true, iconTwo's filter is cleared and iconOne is hidden; when false,
        // iconTwo is tinted with medal_filter_color and iconOne is shown. Both branches set both
        // views, so a recycled holder keeps nothing from its last item.
        if (this.lock) {
            holder.itemBinding.iconTwo.colorFilter = null
            holder.itemBinding.iconOne.visibility = View.GONE
        } else {
            holder.itemBinding.iconTwo.setColorFilter(
                ContextCompat.getColor(
                    this.context,
                    R.color.medal_filter_color
                )
            )
            holder.itemBinding.iconOne.visibility = View.VISIBLE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.medal_list_item
    }
}
