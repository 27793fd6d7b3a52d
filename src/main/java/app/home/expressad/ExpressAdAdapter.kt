/*
 * Supplies one list item for a FlexibleAdapter that hosts an OhExpressAdView for a single ad slot.
 * createViewHolder looks up the divider and container views in the inflated layout, wraps them
 * with the root in a LinearFrameBinding and builds a holder. The holder creates the ad view, adds
 * it to the container and shows or hides the divider as the ad is switched in or closed. Each bind
 * asks the ad view to switch ads, so showing the item again rotates its content.
 */
package app.home.expressad

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.text.StringDecoder
import app.ui.binding2.LinearFrameBinding
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.expressad.OhExpressAdView
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ExpressAdAdapter(
    private val context: Context,
    private val adSlot: String
) : AbstractFlexibleItem<ExpressAdAdapter.ExpressAdViewHolder>() {

    /**
     * Every instance hashes to the same class-derived value, but equality is by identity, so two
     * instances are never equal even though their hashes match.
     */
    override fun hashCode() = ExpressAdAdapter::class.java.hashCode()

    override fun equals(other: Any?) = other === this

    override fun getLayoutRes() = R.layout.item_home_express_view

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : ExpressAdViewHolder {
        val bindingSource = object {
            // Each lookup fails fast: a missing id throws NullPointerException with the id's
            // resource name appended, so a layout mismatch shows up when the holder is created
            // rather than on first use.
            val divider: View = view.findViewById(R.id.ad_bottom_offset) ?: throw NullPointerException("${StringDecoder.decode("")}${view.resources.getResourceName(R.id.ad_bottom_offset)}")
            val frameLayout: FrameLayout = view.findViewById(R.id.ad_container) ?: throw NullPointerException("${StringDecoder.decode("")}${view.resources.getResourceName(R.id.ad_container)}")
        }
        // The cast assumes the layout root is a LinearLayout; any other root throws
        // ClassCastException here.
        val linearLayout = view as LinearLayout
        val layoutBinding = LinearFrameBinding(linearLayout, bindingSource.divider, bindingSource.frameLayout)
        return ExpressAdViewHolder(context, layoutBinding, adSlot, adapter)
    }

    /**
     * Nothing is released on unbind, so the ad view stays in its holder's container and is reused
     * when the holder is bound again.
     */
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ExpressAdViewHolder, position: Int) {
    }

    // Each rebind rotates to the next ad.
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ExpressAdViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.adView.switchAd()
    }

    class ExpressAdViewHolder(context: Context, private val binding: LinearFrameBinding,
                              adSlot: String, adapter: FlexibleAdapter<*>
            ) : FlexibleViewHolder(binding.root, adapter) {

        /**
         * Created once per holder, so a recycled holder keeps the same ad view across binds.
         */
        val adView: OhExpressAdView = OhExpressAdView(context, adSlot)

        init {
            // Only the switch and close events change the UI; first-view, failure and click events
            // are ignored, so a failed ad leaves the divider as it was.
            adView.setExpressAdViewListener(object : OhExpressAdView.ExpressAdViewListener{
                override fun onAdSwitched(adView: OhExpressAdView, ad: OhExpressAd) {
                    binding.divider.visibility = View.VISIBLE
                }
                override fun onAdClosed(adView: OhExpressAdView, ad: OhExpressAd) {
                    binding.divider.visibility = View.GONE
                }
                override fun onAdFirstViewed(adView: OhExpressAdView, ad: OhExpressAd) {
                }
                override fun onAdFailed(adView: OhExpressAdView, error: OhAdError) {
                }
                override fun onAdClicked(adView: OhExpressAdView, ad: OhExpressAd) {
                }
            })
            binding.frameLayout.addView(adView)
        }
    }
}
