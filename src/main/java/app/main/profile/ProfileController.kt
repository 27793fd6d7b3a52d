/*
 * Sets up a vertical RecyclerView for the profile page and fills it with a header item and a tools
 * section. The adapter is built over the controller's own items list. updateItems pushes that list
 * back into the adapter, so the host can call it again to refresh the page.
 */
package app.main.profile

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RecyclerLayoutBinding
import app.profile.items.ProfileToolsSection
import app.ui.SharedRecyclerPool
import com.oh.app.main.profile.item.ProfileHeadItem2
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class ProfileController(val activity: Activity, val binding: RecyclerLayoutBinding) {

    lateinit var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>

    val items = ArrayList<AbstractFlexibleItem<*>>()

    init {
        // The adapter must exist before it is attached below, and before updateItems runs at the
        // end of init.
        adapter = FlexibleAdapter(items)
        binding.recyclerView.layoutManager =
            SmoothScrollLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        // Shares view holders through a common pool, so matching item views can be reused across
        // lists that use it.
        SharedRecyclerPool.getInstance().usePool(binding.recyclerView)

        items.add(ProfileHeadItem2(activity))
        items.add(ProfileToolsSection(activity))

        updateItems()
    }

    fun updateItems() {
        // Passes false for animate, so the list is replaced without item animations.
        adapter.updateDataSet(items, false)
    }
}
