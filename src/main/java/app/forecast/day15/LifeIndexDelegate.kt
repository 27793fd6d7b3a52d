/*
 * A list row for a FlexibleAdapter that shows one life index entry as an icon, a value and a
 * label, and opens LifeIndexActivity with that entry when tapped. The owner sets lifeIndexData,
 * and then createViewHolder wraps the inflated layout in an ImageTextPairBinding. bindViewHolder
 * reads the current data on every bind, fills the views and routes taps to openLifeIndex.
 */
package app.forecast.day15

import android.content.Context
import android.content.Intent
import android.view.View
import app.text.StringDecoder
import app.ui.binding2.ImageTextPairBinding
import app.util2.AppUtils
import com.oh.app.R
import com.oh.app.calvilor.lifeindex.LifeIndexActivity
import com.oh.app.repositories.weather.LifeIndexData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class LifeIndexDelegate(private val context: Context) : AbstractFlexibleItem<LifeIndexDelegate.LifeIndexHolder>() {

    /**
     * Read on every bind and on every click. While it is null, the row shows the fallback icon and
     * empty texts, and taps do nothing.
     */
    var lifeIndexData: LifeIndexData? = null

    companion object {
        // Opens the life index screen for the bound data; does nothing while no data is set
        private fun openLifeIndex(c: LifeIndexDelegate, view: View) {
            c.lifeIndexData?.let {
                with(c.context) {
                    val intent = Intent(this, LifeIndexActivity::class.java)
                    intent.putExtra(StringDecoder.decode(""), it)
                    AppUtils.addActivityFlags(intent, this)
                    startActivity(intent)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Rows are equal only to themselves, so two rows holding the same data stay separate
        // items.
        return other === this
    }

    override fun hashCode(): Int {
        // Every instance returns the same hash, which still agrees with identity equality.
        return LifeIndexDelegate::class.java.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.main_item_life_index_sub2
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: LifeIndexHolder, position: Int, payloads: MutableList<Any>?) {
        // The air-pollution icon is the fallback when there is no data.
        holder.binding.imageView.setImageResource(lifeIndexData?.iconRes ?: R.drawable.aqi_icon_air_pollution)
        holder.binding.subtitleText.text = lifeIndexData?.value
        holder.binding.titleText.text = lifeIndexData?.label
        // The listener is set again on each bind, so a recycled view always opens this row's data.
        holder.binding.root.setOnClickListener {
            openLifeIndex(this, it)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): LifeIndexHolder {
        val binding = ImageTextPairBinding.bind(view)
        return LifeIndexHolder(binding, adapter)
    }

    class LifeIndexHolder(val binding: ImageTextPairBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)
}
