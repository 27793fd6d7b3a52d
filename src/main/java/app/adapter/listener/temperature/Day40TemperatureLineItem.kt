/*
 * Supplies one row of a temperature line chart to a FlexibleAdapter list. createViewHolder finds
 * three child views in the layout and wraps them in a LineViewHolder. bindViewHolder stores that
 * holder and calls applyState, which pushes the display flags and the five values onto the views.
 * The highlighted setter repeats the highlight step at once, so a highlight change shows without a
 * rebind.
 */
package app.adapter.listener.temperature

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.binding2.Day40LineBinding
import com.oh.app.R
import com.oh.app.calvilor.day40.view.Day40LineView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Day40TemperatureLineItem : AbstractFlexibleItem<Day40TemperatureLineItem.LineViewHolder>() {

    /**
     * Picks which tip drawable divider2 gets in applyState.
     */
    var useSecondTip = false

    /**
     * Only applyState sends these values to the line view, so a change is drawn only when
     * applyState runs again.
     */
    var maxValue = 0
    var minValue = 0
    var currentValue = 0
    var averageValue = 0
    var thirdValue = 0

    var highlighted = false
        set(value) {
            // An unchanged value returns early and avoids a repaint.
            if (field == value) {
                return
            }
            field = value
            // Before any bind the holder is null and these calls do nothing; the stored value is
            // applied when the row binds.
            if (value) {
                holder?.binding?.divider1?.setBackgroundColor(highlightColor)
                holder?.binding?.lineView?.setDrawCircle(true)
            } else {
                holder?.binding?.divider1?.setBackgroundColor(normalColor)
                holder?.binding?.lineView?.setDrawCircle(false)
            }
        }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): LineViewHolder {
        // A missing view fails fast with a NullPointerException whose message ends with the
        // resource name.
        val lineView = view.findViewById<Day40LineView>(R.id.draw_line_view)
            ?: throw NullPointerException(
                StringDecoder.decodeString("") + view.resources.getResourceName(
                    R.id.draw_line_view
                )
            )
        val previewView = view.findViewById<View>(R.id.line_view)
            ?: throw NullPointerException(
                StringDecoder.decodeString("") + view.resources.getResourceName(
                    R.id.line_view
                )
            )
        val timeView = view.findViewById<View>(R.id.rain_view)
            ?: throw NullPointerException(
                StringDecoder.decodeString("") + view.resources.getResourceName(
                    R.id.rain_view
                )
            )
        return LineViewHolder(
            Day40LineBinding(
                view as ConstraintLayout,
                lineView,
                previewView,
                timeView
            ), adapter
        )
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: LineViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every bind reapplies the full state.
        this.holder = holder

        applyState(position)
    }

    var holder: LineViewHolder? = null

    fun applyState(position: Int) {
        holder ?: return
        if (highlighted) {
            holder?.binding?.divider1?.setBackgroundColor(highlightColor)
            holder?.binding?.lineView?.setDrawCircle(true)
        } else {
            holder?.binding?.divider1?.setBackgroundColor(normalColor)
            holder?.binding?.lineView?.setDrawCircle(false)
        }
        if (useSecondTip) {
            holder?.binding?.divider2?.setBackgroundResource(R.drawable.shape_rain_tip_2)
        } else {
            holder?.binding?.divider2?.setBackgroundResource(R.drawable.shape_rain_tip_1)
        }
        // The first and the last of the 40 items draw only one side of the line
        when (position) {
            // Only positions 0 and 39 set the end flags; any other position leaves them as the
            // line view already has them.
            0 -> {
                holder?.binding?.lineView?.apply {
                    showFirst = false
                    showSecond = true
                    invalidate()
                }
            }
            39 -> {
                holder?.binding?.lineView?.apply {
                    showFirst = true
                    showSecond = false
                    invalidate()
                }
            }
        }
        holder?.binding?.lineView?.apply {
            setValue(maxValue, minValue, currentValue, averageValue, thirdValue)
        }
    }

    /**
     * Identity equality means two items holding the same values still count as different rows.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * One hash shared by all instances stays consistent with identity equality.
     */
    override fun hashCode(): Int {
        return Day40TemperatureLineItem::class.java.hashCode()
    }

    /**
     * This layout must contain the three ids that createViewHolder looks up.
     */
    override fun getLayoutRes(): Int {
        return R.layout.day40_item_temperature_line
    }

    class LineViewHolder(val binding: Day40LineBinding, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(binding.rootView, adapter) {

    }

    companion object {
        @JvmField
        val highlightColor = Color.parseColor(StringDecoder.decodeString(""))
        @JvmField
        val normalColor = Color.parseColor(StringDecoder.decodeString(""))
    }
}
