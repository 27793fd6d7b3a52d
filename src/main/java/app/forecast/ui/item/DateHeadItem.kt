/*
 * Renders a date header row for a flexible adapter list: a title label and a date label inside a
 * relative layout, with one of two background drawables chosen by the highlighted flag. The caller
 * sets title, highlighted and day, and bindViewHolder copies them into the holder's binding on
 * every bind. createViewHolder looks up both labels once and throws, naming the first missing view
 * id, if either is absent.
 */
package app.forecast.ui.item

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.attribution.model.WeatherRecord
import app.ui.binding2.RelativeTextBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Equality is by identity while every instance shares one class-based hash, so two headers with
 * identical fields are still distinct entries to the adapter.
 */
class DateHeadItem : AbstractFlexibleItem<DateHeadItem.DateHeadHolder>() {

  var title = String()
  var highlighted = false
  /**
   * When null, the second label is shown empty rather than keeping old text.
   */
  var day: WeatherRecord? = null



  override fun getLayoutRes(): Int = R.layout.day15_item_head_date_item

  override fun createViewHolder(
      view: View,
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): DateHeadHolder {
    // The id of the child view being looked up names the missing one in the exception
    var viewId = R.id.date_label_1
    val firstLabel = view.findViewById<AppCompatTextView?>(R.id.date_label_1)
    if (firstLabel != null) {
      viewId = R.id.date_label_2
      val secondLabel = view.findViewById<AppCompatTextView?>(R.id.date_label_2)
      if (secondLabel != null) {
        // The cast requires the inflated root to be a RelativeLayout; any other root fails here
        // with a ClassCastException instead of the exception below.
        val binding = RelativeTextBinding(view as RelativeLayout, firstLabel, secondLabel)
        return DateHeadHolder(binding = binding, adapter = adapter)
      }
    }
    val resourceName = view.resources.getResourceName(viewId)
    throw NullPointerException(StringDecoder.decode("") + resourceName)
  }

  override fun bindViewHolder(
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
      holder: DateHeadHolder,
      position: Int,
      payloads: MutableList<Any?>?) {
    holder.binding.firstText.text = title
    holder.binding.secondText.text = day?.dateLabel ?: ""

    // Both branches set a background, so a recycled holder never keeps the previous header's
    // drawable.
    if (highlighted) {
      holder.binding.rootLayout.setBackgroundResource(R.drawable.day15_head_date_item_bg_1)
    } else {
      holder.binding.rootLayout.setBackgroundResource(R.drawable.day15_head_date_item_bg_2)
    }
  }

  override fun equals(other: Any?): Boolean {
    return other === this
  }

  override fun hashCode(): Int {
    return DateHeadItem::class.java.hashCode()
  }

  class DateHeadHolder(
      val binding: RelativeTextBinding,
      adapter: FlexibleAdapter<*>)
      : FlexibleViewHolder(binding.rootLayout, adapter)

}
