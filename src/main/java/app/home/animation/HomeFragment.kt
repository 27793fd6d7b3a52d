/*
 * Builds the home screen: it inflates the binding, creates a HomeController, wires the horizontal
 * card pager, snapping, page tracking, broadcast receiver and listeners into it, then loads the
 * regions once. The order inside the apply block matters, because cardAdapter, swipeListener and
 * cardListener must all be assigned before reloadRegions builds the first cards. onDestroy
 * unregisters the receiver and detaches the page tracker.
 */
package app.home.animation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager

import app.text.StringDecoder
import app.ui.SharedRecyclerPool
import app.ui.binding2.HomeNavBinding

class HomeFragment : Fragment() {

    private var homeController: HomeController? = null
    private lateinit var activity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not an Activity throws here, and HomeController further
        // needs a BaseActivity.
        this.activity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HomeNavBinding.inflate(inflater)
        homeController = HomeController(activity, binding).apply {
            regionUpdater.animationView = binding.animationSurface

            // The adapter wraps the controller's cards list itself, which reloadRegions later
            // clears and refills.
            cardAdapter = FlexibleAdapter(cards)
            binding.recyclerView.apply {
                layoutManager = SmoothScrollLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                adapter = cardAdapter
                setHasFixedSize(true)
            }

            // 共享缓存池
            SharedRecyclerPool.getInstance().usePool(binding.recyclerView)

            // The snap helper makes the horizontal list settle one page at a time, and
            // pagerController reports each settled page to PageSelectListener.
            snapHelper.attachToRecyclerView(binding.recyclerView)
            pagerController.attach(binding.recyclerView, StringDecoder.decode(""))
            registerBroadcast()
            pagerController.pageListener = PageSelectListener(this)
            swipeListener = SwipeRefreshListener(this)
            cardListener = CurrentCardUpdater(this)
            // 监听滚动
            binding.recyclerView.addOnScrollListener(CardScrollListener(this))
            binding.navView.setHomeNavViewListener(NavViewListener(this))

            // 初次进入页面更新
            reloadRegions()
        }
        return binding.rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // homeController is null if onCreateView never ran, in which case the teardown is skipped.
        homeController?.apply {
            unregisterBroadcast()
            pagerController.detach()
        }
    }
}
