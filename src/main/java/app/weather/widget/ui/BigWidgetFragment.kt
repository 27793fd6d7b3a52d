/*
 * Lists two BigWidgetItem rows in a vertical, smoothly scrolling RecyclerView, each wrapping a
 * widget that WidgetFactory creates from a decoded string. onAttach saves the host activity, which
 * onCreateView later uses as the context for the layout manager and the items. onCreateView wires
 * the binding and adapter to one shared list and fills it. onResume hands that list to the adapter
 * again.
 */
package app.weather.widget.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.text.StringDecoder
import app.ui.binding2.ConstraintRecyclerBinding
import app.widget.weather.WidgetFactory
import com.oh.app.R
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

class BigWidgetFragment : Fragment() {

    private lateinit var activity: Activity
    private lateinit var binding: ConstraintRecyclerBinding
    private lateinit var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>
    private val items = ArrayList<AbstractFlexibleItem<*>>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host context is an Activity.
        activity = context as Activity
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.app_widget_fragment_big, container, false)
        binding = ConstraintRecyclerBinding(root as ConstraintLayout, root.findViewById(R.id.recycler_view)!!)
        adapter = FlexibleAdapter(items)
        binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        // This tells the RecyclerView that adapter changes don't alter its own size, so it can
        // skip relayout on updates.
        binding.recyclerView.setHasFixedSize(true)
        // The items field survives view recreation, so without the clear a second onCreateView
        // would leave four rows instead of two.
        items.clear()
        items.add(BigWidgetItem(activity,WidgetFactory.createWidget(StringDecoder.decode(""))))
        items.add(BigWidgetItem(activity,WidgetFactory.createWidget(StringDecoder.decode(""))))
        adapter.updateDataSet(items,false)
        return binding.rootLayout
    }

    override fun onResume() {
        super.onResume()
        // Nothing here rebuilds the items; the same two instances are handed back to the adapter
        // without animation.
        adapter.updateDataSet(items, false)
    }
}
