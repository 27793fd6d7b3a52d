/*
 * Builds the forecast screen. When the view is created it binds the layout and creates a
 * ForecastPresenter. It then wires the presenter's adapter, a horizontal list with a snap helper,
 * selection tracking and click handlers to the views. Finally it registers the presenter's
 * dayChangeReceiver and starts loadForecast. onAttach must run first, because the activity it
 * stores is used for the presenter and the receiver. onDestroy unregisters that receiver and
 * detaches selection tracking.
 */
package app.forecast.ui

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.SharedRecyclerPool
import app.ui.binding2.ForecastBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import ui.statusbar.StatusBarTint

class ForecastFragment : Fragment() {
    companion object {
        init {
            StringDecoder.decode("")
        }
    }

    private lateinit var activity: Activity
    var presenter: ForecastPresenter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; binding.rootLayout is what the fragment returns as its view.
        val root = inflater.inflate(R.layout.main_fragment_forecast, null, false)
        val binding = ForecastBinding.bind(root)
        presenter = ForecastPresenter(activity, binding)
        presenter?.apply {
            StringDecoder.decode("")
            // Top padding equal to the status bar height keeps the content below the status bar.
            binding.rootLayout.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
            adapter = FlexibleAdapter(items)
            binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.setHasFixedSize(true)
            SharedRecyclerPool.getInstance().usePool(binding.recyclerView)
            snapHelper.attachToRecyclerView(binding.recyclerView)
            selectionState.attach(binding.recyclerView)
            // Pager selections update the current item and the head, while page view events
            // refresh visibility through the listener set below.
            selectionState.pageListener = PagerPageListener(this)
            binding.imageView.setOnClickListener { openShare(it) }
            pageListener = PageViewListener(this)
            binding.linearLayout.setOnClickListener { scrollToFirstPage(it) }
            // A registration failure is swallowed so the screen still loads; onDestroy likewise
            // ignores an unregister failure, such as when registration never succeeded.
            try {
                val filter = IntentFilter()
                filter.addAction(StringDecoder.decode(""))
                filter.addAction(StringDecoder.decode(""))
                activity.registerReceiver(dayChangeReceiver, filter)
            } catch (e: Throwable) {
            }
            loadForecast()
        }
        return binding.rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.apply {
            try {
                activity.unregisterReceiver(dayChangeReceiver)
            } catch (e: Throwable) {
            }
            selectionState.detach()
        }
    }
}
