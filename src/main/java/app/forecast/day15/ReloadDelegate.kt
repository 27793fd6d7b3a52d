/*
 * A list row that shows a reload button and holds no state of its own. createViewHolder wraps the
 * layout in an ImagePairBinding, and bindViewHolder attaches the click handler to its right image.
 * A tap calls OhWeather.requestRegions(true).
 */
package app.forecast.day15

import android.view.View
import app.ui.binding2.ImagePairBinding
import com.oh.app.R
import com.oh.app.repositories.OhWeather
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ReloadDelegate : AbstractFlexibleItem<ReloadDelegate.ReloadHolder>() {

    companion object {
        /**
         * The clicked view is ignored, so every tap makes the same request.
         */
        private fun onReloadClick(v: View) {
            OhWeather.requestRegions(true)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Rows are equal only to themselves, and the shared class hash below stays consistent with
        // that.
        return other === this
    }

    override fun hashCode(): Int {
        return ReloadDelegate::class.java.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.main_item_reload_page_item
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: ReloadHolder, position: Int, payloads: MutableList<Any>?) {
        // The click handler is attached to the right image only, not to the whole row.
        holder.binding.rightImage.setOnClickListener(::onReloadClick)
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ReloadHolder =
        ReloadHolder(ImagePairBinding.bind(view), adapter)

    /**
     * The holder's item view is the binding's rootLayout.
     */
    class ReloadHolder(val binding: ImagePairBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)
}
