/*
 * Supplies the calendar tab's view: it stores the attached context as an activity, inflates the
 * calendar layout without a parent, throws if inflation gives null, and returns the root as a
 * FrameLayout.
 */
package app.main.calendar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.text.StringDecoder
import com.oh.app.R

class CalendarFragment : Fragment() {

    private lateinit var activity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.main_fragment_calendar, null, false)
            ?: throw NullPointerException(StringDecoder.decode(""))
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        val layout = root as FrameLayout
        StringDecoder.decode("")
        return layout
    }

}
