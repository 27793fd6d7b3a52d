/*
 * Shows a tab header that marks its selected state with a divider line and a larger title. The
 * layout is inflated once, when the view is built, and its binding is kept. After that, callers
 * can set the title, selection and divider color in any order, because each setter changes only
 * its own views.
 */
package app.renrirel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import app.ui.binding2.ConstraintTextBinding
import com.oh.app.R

class ExtremeTabView(context: Context): ConstraintLayout(context) {

    /**
     * Assigned in init, so it is ready before any setter can run.
     */
    lateinit var binding: ConstraintTextBinding
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.extreme_tab_view, this, false)
        addView(view)
        binding = ConstraintTextBinding.bind(view)
    }

    /**
     * When selected, the divider is shown and the text is 18sp. When not selected, the divider is
     * GONE, so it takes no space, and the text goes back to 16sp.
     */
    fun setTabSelected(s: Boolean) {
        if (s) {
            binding.dividerView.visibility = View.VISIBLE
            binding.textView.textSize = 18f
        } else {
            binding.dividerView.visibility = View.GONE
            binding.textView.textSize = 16f
        }
    }

    fun setTitle(s: String) {
        binding.textView.text = s
    }

    fun setColor(color: String) {
        // The color is compared with each decoded key in order, and the first equal key wins. A
        // color that matches no key leaves the divider's background as it was.
        when (color) {
            StringDecoder.decode("") -> {
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.extreme_level_tab_line_red))
            }
            StringDecoder.decode("") -> {
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.extreme_level_tab_line_orange))
            }
            StringDecoder.decode("") -> {
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.extreme_level_tab_line_blue))
            }
            StringDecoder.decode("") -> {
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.extreme_level_tab_line_yellow))
            }
        }
    }
}
