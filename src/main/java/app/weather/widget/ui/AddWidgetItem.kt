package app.weather.widget.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.ImageTextRowBinding
import app.widget.weather.WidgetController
import com.oh.app.R
import h.f.a.b
import i.a.b.d
import i.a.b.h.a_2

/**
 * List item that previews a widget and offers a button to add it.
 */
class AddWidgetItem(val context: Context, val widgetHelper: WidgetController) : a_2<RecyclerView.ViewHolder>() {

    override fun ᨤ(): Int = R.layout.app_widget_display_item_light

    override fun 䎞(view: View, adapter: d<*>): RecyclerView.ViewHolder {
        return AddWidgetViewHolder(ImageTextRowBinding.bind(view), adapter)
    }

    override fun ᄴ(adapter: d<*>,
                   holder: RecyclerView.ViewHolder, position: Int,
                   payloads: List<Any?>) {
        val bindHolder = holder as AddWidgetViewHolder
        b.ᣓ(context).䎞(widgetHelper.previewImage)
            .㯵(bindHolder.binding.imageView)
        /**
         * 添加小部件的点击事件
         * */
        bindHolder.binding.textView.setOnClickListener { onAddClicked(this@AddWidgetItem,it) }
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

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return AddWidgetItem::class.java.hashCode()
    }

    /**
     * Holds the bound views of one item.
     */
    class AddWidgetViewHolder(val binding: ImageTextRowBinding, adapter: d<*>)
        : i.a.c.b(binding.rootLayout, adapter)

    /**
     * 添加小部件的点击事件
     */
    companion object {
        private fun onAddClicked(item: AddWidgetItem, view: View) {
            if (item.widgetHelper.getWidgetCount(item.context) == 0) {
                item.widgetHelper.requestPinWidget(item.context)
            }
        }
    }
}
