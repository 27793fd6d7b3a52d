/*
 * Builds a LinearLayout entry that inflates a row with a type icon and label and opens
 * WidgetMainActivity when tapped. The constructor checks that both child views exist, throwing a
 * NullPointerException that names the missing resource id. It attaches the click listener to the
 * inflated root rather than to this view.
 */
package app.weather.widget.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util2.AppUtils
import app.text.StringDecoder
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.main.WidgetMainActivity

class WidgetEntryView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot false returns the inflated row itself, which is then added
        // by hand; the LinearLayout cast below depends on that row's type.
        val root = LayoutInflater.from(context).inflate(R.layout.app_widget_enter_item_view, this, false)
        addView(root)
        // Both lookups exist only as checks, and their results are not kept.
        root.findViewById<AppCompatImageView>(R.id.iv_type)
            ?: throw NullPointerException(StringDecoder.decode("") + root.resources.getResourceName(R.id.iv_type))
        root.findViewById<AppCompatTextView>(R.id.tv_type)
            ?: throw NullPointerException(StringDecoder.decode("") + root.resources.getResourceName(R.id.tv_type))
        (root as LinearLayout).setOnClickListener {
            openWidgetCenter(context, it)
        }
    }

    companion object {
        // Opens the widget center screen when the entry is tapped
        private fun openWidgetCenter(context: Context, view: View) {
            val intent = Intent(context, WidgetMainActivity::class.java)
            // AppUtils adjusts the intent's flags for the given context before startActivity runs.
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
        }
    }
}
