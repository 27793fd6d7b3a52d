/*
 * Draws one page of the life-index pager as a four-column grid with one LifeIndexDelegate per
 * entry. The holder fills the grid with 12 empty delegates when it is created, so a page has its
 * full shape before any data arrives. bindViewHolder then replaces them with one delegate for each
 * entry in lifeIndexList. LifeIndexItem gives each page at most 12 entries, which makes up to
 * three rows.
 */
package app.forecast.day15

import android.content.Context
import android.view.View
import app.ui.binding2.RecyclerOnlyBinding
import com.oh.app.R
import com.oh.app.repositories.weather.LifeIndexData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class LifeIndexPageItem(val context: Context) : AbstractFlexibleItem<LifeIndexPageItem.LifeIndexPageViewHolder>() {
    /**
     * Set by the parent row before binding; null leaves the page empty.
     */
    var lifeIndexList: List<LifeIndexData>? = null

    override fun getLayoutRes(): Int {
        return R.layout.main_item_life_index_sub1
    }

    /**
     * Items match only themselves, and all of them share one hash, which fits that rule.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return LifeIndexPageItem::class.java.hashCode()
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): LifeIndexPageViewHolder {
        return LifeIndexPageViewHolder(context, RecyclerOnlyBinding.bind(view), adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: LifeIndexPageViewHolder, position: Int, payloads: MutableList<Any>) {
        val list = lifeIndexList
        // Clearing drops the 12 placeholders, or the previous bind's delegates, so the grid holds
        // exactly one cell per entry.
        holder.subItems.clear()
        if (list != null) {
            for (data in list) {
                val subItem = LifeIndexDelegate(holder.context)
                subItem.lifeIndexData = data
                holder.subItems.add(subItem)
            }
        }
        // subAdapter was built on subItems, so this reloads that same list without animations.
        holder.subAdapter.updateDataSet(holder.subItems, false)
    }

    class LifeIndexPageViewHolder(val context: Context, val binding: RecyclerOnlyBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter) {
        val subItems = ArrayList<AbstractFlexibleItem<*>>()
        val subAdapter = FlexibleAdapter(subItems)

        init {
            // Four columns: 12 entries fill three rows, and 6 entries give one full row plus a row
            // of two.
            binding.root.layoutManager = SmoothScrollGridLayoutManager(binding.root.context, 4)
            binding.root.adapter = subAdapter
            binding.root.setHasFixedSize(true)

            // These placeholders give a full-sized page before the first bind.
            repeat(12) {
                subItems.add(LifeIndexDelegate(context))
            }
            subAdapter.updateDataSet(subItems, false)
        }
    }
}
