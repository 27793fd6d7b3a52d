/*
 * Defines a FlexibleAdapter item whose row shows a widget's preview image and an add label, both
 * driven by a WidgetController. The adapter asks the item for its layout and builds an
 * AddWidgetViewHolder around the inflated ConstraintLayout. It then binds the holder: Glide loads
 * the preview, and the label's look depends on whether the controller reports any placed widgets.
 * A tap goes to the companion's onAddClicked, which asks the controller to pin a widget only when
 * none exists yet.
 */
package app.weather.widget.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.ImageTextRowBinding
import app.widget.weather.WidgetController
import com.oh.app.R
import com.bumptech.glide.Glide
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * List item that previews a widget and offers a button to add it.
 */
class AddWidgetItem(val context: Context, val widgetHelper: WidgetController) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    override fun getLayoutRes(): Int = R.layout.app_widget_display_item_light

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RecyclerView.ViewHolder {
        // Both child views are looked up by id and forced non-null with !!, so the layout from
        // getLayoutRes must contain them or creation throws a NullPointerException; the root must
        // also be a ConstraintLayout for the cast to succeed.
        return AddWidgetViewHolder(ImageTextRowBinding(view as ConstraintLayout, view.findViewById(R.id.add_widget_label)!!, view.findViewById(R.id.widget_view_image_view)!!), adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                   holder: RecyclerView.ViewHolder, position: Int,
                   payloads: List<Any?>) {
        // The cast relies on holders for this item coming from createViewHolder above.
        val bindHolder = holder as AddWidgetViewHolder
        Glide.with(context).load(widgetHelper.getPreviewImage())
            .into(bindHolder.binding.imageView)
        /**
         * 添加小部件的点击事件
         * */
        bindHolder.binding.textView.setOnClickListener { onAddClicked(this@AddWidgetItem,it) }
        // A count above zero selects the gray background, and zero selects the regular add
        // background; each branch sets text and color from decoded strings, and Color.parseColor
        // throws IllegalArgumentException on a value it cannot parse.
        if (widgetHelper.getWidgetCount(context) > 0) {
            bindHolder.binding.textView.text = StringDecoder.decode("")
            bindHolder.binding.textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
            bindHolder.binding.textView.setBackgroundResource(R.drawable.shape_app_widget_add_bg_gray)
        } else {
            bindHolder.binding.textView.text = StringDecoder.decode("")
            bindHolder.binding.textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
            bindHolder.binding.textView.setBackgroundResource(R.drawable.shape_app_widget_add_bg)
        }
    }

    /**
     * Items are equal only when they are the same instance, so two items built for the same
     * controller still count as distinct; the per-class hashCode stays consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return AddWidgetItem::class.java.hashCode()
    }

    /**
     * Holds the bound views of one item.
     */
    class AddWidgetViewHolder(val binding: ImageTextRowBinding, adapter: FlexibleAdapter<*>)
        : eu.davidea.viewholders.FlexibleViewHolder(binding.rootLayout, adapter)

    /**
     * 添加小部件的点击事件
     */
    companion object {
        /**
         * The count is read again at tap time rather than taken from the bound state, so a tap
         * while the count is above zero does nothing.
         */
        private fun onAddClicked(item: AddWidgetItem, view: View) {
            if (item.widgetHelper.getWidgetCount(item.context) == 0) {
                item.widgetHelper.requestPinWidget(item.context)
            }
        }
    }
}
