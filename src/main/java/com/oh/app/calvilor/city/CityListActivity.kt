/*
 * Keeps one FlexibleAdapter whose whole data set is swapped between two modes. showRegions builds
 * the saved-region rows. showChoice puts exactly three rows: the search box, the location row and
 * a line, and search appends its matches after them. The activity is registered with
 * LocationManager while it lives, and a successful locate ends editing and rebuilds the region
 * list. The editing flag is copied into each region row, and a row's listener removes its region
 * from RegionStore, persists the list and rebuilds.
 */
package com.oh.app.calvilor.city

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.choose.item.ChooseLineItem
import app.city.choose.item.ChooseLocationItem
import app.city.choose.item.ChooseSearchItem
import app.city.choose.item.ChooseSectionItem
import app.city.choose.item.LocateRegionItem
import app.city.choose.item.RemindRegionItem
import app.db.asset.RegionStore
import app.ui.BaseActivity
import com.oh.app.R
import com.oh.app.calvilor.location.LocationManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * The city manager. With saved regions it lists them (tap: select and go back; the reminder label; delete while
 * editing) and a row that locates the device when no region is located. Without saved regions, or after "add", it
 * shows the choice: the search box (matches from the region database), the current location and its relocate button.
 */
class CityListActivity : BaseActivity(), LocationManager.LocationListener2 {

    private lateinit var adapter: FlexibleAdapter<IFlexible<*>>
    private lateinit var editButton: AppCompatTextView
    /**
     * Flipped by the edit button; showChoice and a successful locate reset it to false.
     */
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.city_activity_city_list)
        adapter = FlexibleAdapter(ArrayList())
        val recyclerView: RecyclerView = findViewById(R.id.city_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        editButton = findViewById(R.id.city_edit_button)!!
        // Each press flips the mode and rebuilds every row, so each row gets the new flag and the
        // button gets its new label.
        editButton.setOnClickListener {
            editing = !editing
            showRegions()
        }
        findViewById<View>(R.id.city_add_button)!!.setOnClickListener { showChoice() }
        // Added here and removed in onDestroy, so LocationManager stops calling this activity once
        // it is destroyed.
        LocationManager.listeners.add(this)
        if (RegionStore.getRegions().isEmpty()) showChoice() else showRegions()
    }

    override fun onDestroy() {
        LocationManager.listeners.remove(this)
        super.onDestroy()
    }

    /**
     * A failed locate changes nothing on screen; a success shows the region list, even when the
     * choice rows were up.
     */
    override fun onLocationResult(result: Boolean) {
        if (result) {
            editing = false
            showRegions()
        }
    }

    private fun showRegions() {
        editButton.setText(if (editing) R.string.city_list_done else R.string.city_list_edit)
        editButton.visibility = View.VISIBLE
        val items = ArrayList<IFlexible<*>>()
        RegionStore.getRegions().forEach { region ->
            items.add(RemindRegionItem(this, region).also {
                it.editing = editing
                it.listener = ::removeRegion
            })
        }
        // The locate row appears only while findSecondaryRegion finds no region.
        if (RegionStore.findSecondaryRegion() == null) {
            items.add(LocateRegionItem(this))
        }
        adapter.updateDataSet(items)
    }

    private fun showChoice() {
        editing = false
        editButton.visibility = View.GONE
        // Order matters: search treats the first three positions as fixed and inserts its results
        // at position 3.
        adapter.updateDataSet(listOf(ChooseSearchItem(::search), ChooseLocationItem(this, RegionStore.findSecondaryRegion()), ChooseLineItem()))
    }

    private fun search(query: String) {
        // the matches follow the search box, the current location and the line
        if (adapter.itemCount > 3) {
            // removeRange takes a start and a count. With the 3 fixed rows, a section and 5
            // matches, itemCount is 9, so 6 rows are removed from position 3 and the fixed three
            // remain.
            adapter.removeRange(3, adapter.itemCount - 3)
        }
        // An empty query only clears the earlier matches and does not query RegionStore.
        val matches = if (query.isEmpty()) emptyList() else RegionStore.queryItems(null, null, query)
        if (matches.isNotEmpty()) {
            val items = ArrayList<IFlexible<*>>()
            items.add(ChooseSectionItem(getString(R.string.city_search_matches)))
            // Matches become region rows with flags 0, so none of them carries the located flag 1
            // that LocationManager sets.
            matches.forEach { items.add(RemindRegionItem(this, LocationManager.regionOf(it, 0))) }
            adapter.addItems(3, items)
        }
    }

    private fun removeRegion(item: RemindRegionItem) {
        // The list is changed before persistRegions writes it, and showRegions reads the regions
        // again, so the row disappears at once.
        RegionStore.regionList.remove(item.region)
        RegionStore.persistRegions()
        showRegions()
    }
}
