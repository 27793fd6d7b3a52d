/*
 * Fragment that inflates the tools layout, checks that its head layout exists and pads the root
 * down by the status bar height.
 */
package app.main.tools

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.text.StringDecoder
import com.oh.app.R
import ui.statusbar.StatusBarTint

class ToolsFragment : Fragment() {

    /**
     * Set in onAttach by casting the context, so a host that is not an Activity fails there with
     * ClassCastException.
     */
    lateinit var hostActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root's own layout_ attributes are not resolved against a
        // container.
        val view = inflater.inflate(R.layout.main_fragment_tools, null, false)
        
        // The looked-up view is not kept; a missing head layout throws NullPointerException naming
        // it.
        view.findViewById<RelativeLayout>(R.id.head_layout)
            ?: throw NullPointerException(StringDecoder.decodeString("") + view.resources.getResourceName(R.id.head_layout))

        val constraintLayout = view as ConstraintLayout
        
        // Decoded value is not used
        StringDecoder.decodeString("")
        // Keep the content below the status bar
        constraintLayout.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)

        return constraintLayout
    }
}
