/*
 * Places a fixed grid of tool items inside one profile row. The holder builds a nested
 * RecyclerView with its own FlexibleAdapter and fills it with five ProfileToolItem entries in its
 * constructor. bindViewHolder adds nothing, so the grid is set up once per holder and reused each
 * time the row is rebound.
 */
package app.profile.items

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.SharedRecyclerPool
import app.ui.binding2.ViewRecyclerBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ProfileToolsSection(val context: Context) : AbstractFlexibleItem<ProfileToolsSection.ToolsSectionHolder>() {

    /**
     * Identity equality with one class-wide hash, as in the shortcut item.
     */
    override fun equals(other: Any?): Boolean = other === this
    override fun hashCode(): Int = ProfileToolsSection::class.java.hashCode()
    override fun getLayoutRes(): Int = R.layout.profile_item_tools
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ToolsSectionHolder {
        // The context goes to the holder because the holder needs one to build the layout manager
        // and the tool items.
        return ToolsSectionHolder(context, ViewRecyclerBinding.bind(view), adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ToolsSectionHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
    }

    class ToolsSectionHolder(
        val context: Context,
        val binding: ViewRecyclerBinding,
        adapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(binding.rootLayout, adapter) {

        /**
         * items is the same list that is passed to the adapter below and later to updateDataSet.
         */
        val items = arrayListOf<AbstractFlexibleItem<*>>()
        val adapter = FlexibleAdapter<AbstractFlexibleItem<*>>(items)

        init {
            // With four columns, the five items fill one row of four and put the fifth on a second
            // row.
            binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(context, COLUMN_COUNT)
            binding.recyclerView.adapter = this.adapter
            binding.recyclerView.setHasFixedSize(true)
            SharedRecyclerPool.getInstance().usePool(binding.recyclerView)
            items.add(ProfileToolItem(context, StringDecoder.decodeString("")))
            items.add(ProfileToolItem(context, StringDecoder.decodeString("")))
            items.add(ProfileToolItem(context, StringDecoder.decodeString("")))
            items.add(ProfileToolItem(context, StringDecoder.decodeString("")))
            items.add(ProfileToolItem(context, StringDecoder.decodeString("")))
            // Updates the adapter without animation, once all five items are in the list.
            this.adapter.updateDataSet(items, false)
        }

        companion object {
            private const val COLUMN_COUNT = 4
        }
    }
}
