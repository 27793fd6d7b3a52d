/*
 * A tab header that inflates its own layout as a child, binds the underline card and the title,
 * and switches between selected and unselected looks.
 */
package app.weather.widget.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.binding2.CardTitleBinding
import com.oh.app.R

class WeatherTabView(context: Context) : ConstraintLayout(context) {

    lateinit var binding: CardTitleBinding

    init {
        // With attachToRoot false, inflate returns the layout's root, and addView then nests it
        // inside this ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.app_widget_tab_view, this, false)
        addView(view)
        val tabLine = view.findViewById<CardView>(R.id.tab_line)
        val tabTitleLabel = if (tabLine != null) view.findViewById<AppCompatTextView>(R.id.tab_title_label) else null
        if (tabLine == null || tabTitleLabel == null) {
            val missingId = if (tabLine == null) R.id.tab_line else R.id.tab_title_label
            throw NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(missingId))
        }
        // The binding is set during construction, so the setters are safe to call right after
        // creation; the cast needs a ConstraintLayout root.
        binding = CardTitleBinding(view as ConstraintLayout, tabLine, tabTitleLabel)
    }

    /**
     * Selected shows the underline at 16sp and full opacity; unselected sets it to GONE, so it
     * takes no space, at 14sp and 0.72 alpha.
     */
    fun setTabSelected(selected: Boolean) {
        if (selected) {
            binding.cardView.visibility = VISIBLE
            binding.titleText.textSize = 16.0f
            binding.titleText.alpha = 1.0f
        } else {
            binding.cardView.visibility = GONE
            binding.titleText.textSize = 14.0f
            binding.titleText.alpha = 0.72f
        }
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }
}
