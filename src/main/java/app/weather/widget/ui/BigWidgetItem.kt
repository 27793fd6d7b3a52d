package app.weather.widget.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import h.f.a.b
import app.text.StringDecoder
import app.ui.binding2.ImageTextItemBinding
import app.widget.weather.WidgetController
import i.a.b.d
import i.a.b.h.a_2

class BigWidgetItem(
    val context: Context,
    val dataSource: WidgetController
) : a_2() {

    override fun ᨤ(): Int =
        R.layout.app_widget_display_item_big

    override fun 䎞(view: View, adapter: d<*>): RecyclerView.ViewHolder {
        val label = view.findViewById<AppCompatTextView>(R.id.add_widget_label)
        val image = if (label != null) view.findViewById<AppCompatImageView>(R.id.widget_view_image_view) else null
        if (label == null || image == null) {
            val missingId = if (label == null) R.id.add_widget_label else R.id.widget_view_image_view
            throw NullPointerException(
                StringDecoder.decodeString("") +
                    view.resources.getResourceName(missingId)
            )
        }
        val layout = view as ConstraintLayout
        val binding = ImageTextItemBinding(layout, label, image)
        return BigItemViewHolder(binding, adapter)
    }

    override fun ᄴ(
        adapter: d<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        val vh = holder as BigItemViewHolder
        b.ᣓ(context)
            .䎞(dataSource.getPreviewImage())
            .㯵(vh.binding.imageView)
        vh.binding.textView.setOnClickListener(::onAddClick)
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
        if (dataSource.getWidgetCount(context) == 0) {
            dataSource.requestPinWidget(context)
        }
    }

    override fun hashCode(): Int = BigWidgetItem::class.java.hashCode()

    override fun equals(other: Any?): Boolean = other === this

    class BigItemViewHolder(
        val binding: ImageTextItemBinding,
        adapter: d<*>
    ) : i.a.c.b(binding.rootLayout, adapter)
}
