/*
 * Inflates the sleep tab's layout and keeps a reference to the Activity the fragment is attached
 * to.
 */
package app.main.sleep

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.oh.app.R
import app.text.StringDecoder

class MainSleepFragment : Fragment() {
    /**
     * Set only in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hostActivity : Activity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is hosted by a context that is not an
        // Activity.
        hostActivity = context as Activity
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the cast
        // fails unless the layout's root is a FrameLayout.
        val rv = (inflater.inflate(R.layout.main_fragment_sleep, null, false)
            ?: throw NullPointerException(StringDecoder.decode(""))) as FrameLayout
        return rv
    }
}
