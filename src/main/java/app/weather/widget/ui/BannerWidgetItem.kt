/*
 * A FlexibleAdapter list item that shows a banner-sized widget preview with an add button, backed
 * by a WidgetController. createViewHolder finds the label and image views and wraps them in a
 * TextImageBinding. bindViewHolder loads the preview with Glide and styles the button by how many
 * of these widgets are already placed. Tapping the button asks the controller to pin one, but only
 * when none exist yet.
 */
package app.weather.widget.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.bumptech.glide.Glide
import app.text.StringDecoder
import app.ui.binding2.TextImageBinding
import app.widget.weather.WidgetController
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class BannerWidgetItem(
    val context: Context,
    val dataSource: WidgetController
) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    override fun getLayoutRes(): Int =
        R.layout.app_widget_display_item_banner

    /**
     * The image is looked up only if the label was found; a missing view throws with its resource
     * name, so a layout mismatch fails at once.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RecyclerView.ViewHolder {
        val label = view.findViewById<AppCompatTextView>(R.id.add_widget_label)
        val image = if (label != null) view.findViewById<AppCompatImageView>(R.id.widget_view_image_view) else null
        if (label == null || image == null) {
            val missingId = if (label == null) R.id.add_widget_label else R.id.widget_view_image_view
            throw NullPointerException(
                StringDecoder.decodeString("") +
                    view.resources.getResourceName(missingId)
            )
        }
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        val layout = view as ConstraintLayout
        val binding = TextImageBinding(layout, label, image)
        return BannerItemViewHolder(binding, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // The holder is expected to come from createViewHolder above; any other type throws
        // ClassCastException.
        val vh = holder as BannerItemViewHolder
        Glide.with(context)
            .load(dataSource.getPreviewImage())
            .into(vh.binding.imageView)
        // The listener is set again on every bind, so a recycled holder always calls this item's
        // handler.
        vh.binding.textView.setOnClickListener(::onAddClick)
        // Any count above zero gets the gray background, and zero gets the normal add background;
        // text and color are set from decoded strings in both branches.
        if (dataSource.getWidgetCount(context) > 0) {
            vh.binding.textView.text = StringDecoder.decodeString("")
            vh.binding.textView.setTextColor(
                Color.parseColor(StringDecoder.decodeString(""))
            )
            vh.binding.textView.setBackgroundResource(R.drawable.shape_app_widget_add_bg_gray)
        } else {
            vh.binding.textView.text = StringDecoder.decodeString("")
            vh.binding.textView.setTextColor(
                Color.parseColor(StringDecoder.decodeString(""))
            )
            vh.binding.textView.setBackgroundResource(R.drawable.shape_app_widget_add_bg)
        }
    }

    private fun onAddClick(view: View) {
        // The count is read again at click time, so a widget added after the bind turns the tap
        // into a no-op.
        if (dataSource.getWidgetCount(context) == 0) {
            dataSource.requestPinWidget(context)
        }
    }

    /**
     * All instances share one hash, while equality is identity; this stays consistent, because
     * only the same instance is equal.
     */
    override fun hashCode(): Int = BannerWidgetItem::class.java.hashCode()

    override fun equals(other: Any?): Boolean = other === this

    /**
     * Holds the binding so that bindViewHolder reaches the views without searching again.
     */
    class BannerItemViewHolder(
        val binding: TextImageBinding,
        adapter: FlexibleAdapter<*>
    ) : eu.davidea.viewholders.FlexibleViewHolder(binding.rootLayout, adapter)
}
