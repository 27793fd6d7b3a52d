/*
 * Inflates the main_yellow_calendary_view layout, adds it as a child and binds eight of its views
 * into a RelativeInfoBinding held in binding. Lookups go in a fixed order, each nested under the
 * success of the one before. The first lookup that returns null ends construction with a
 * NullPointerException naming that view's resource. The view also carries a date formatter for
 * callers to use.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.binding2.RelativeInfoBinding
import com.oh.app.R
import com.oh.app.view.OhTypefaceTextView
import java.text.SimpleDateFormat
import java.util.Locale

class MainYellowView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    lateinit var binding: RelativeInfoBinding
    /**
     * One formatter per view, with a pattern from StringDecoder and the Chinese locale for month
     * and weekday names; SimpleDateFormat holds mutable state between calls.
     */
    val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINESE)

    init {
        // Passing this as parent with attachToRoot false lets the root's XML layout params be
        // resolved against this ConstraintLayout before addView attaches it.
        val root = LayoutInflater.from(context).inflate(R.layout.main_yellow_calendary_view, this, false)
        addView(root)
        // Looks up every child view; a missing one fails with its resource name.
        binding = run {
            // id always holds the resource being looked up, so when a lookup fails the throw below
            // reports that view and not a later one.
            var id = R.id.date_label_1
            val dateLabel1 = root.findViewById<OhTypefaceTextView>(R.id.date_label_1)
            if (dateLabel1 != null) {
                id = R.id.date_label_2
                val dateLabel2 = root.findViewById<AppCompatTextView>(R.id.date_label_2)
                if (dateLabel2 != null) {
                    id = R.id.date_layout
                    val dateLayout = root.findViewById<RelativeLayout>(R.id.date_layout)
                    if (dateLayout != null) {
                        id = R.id.negative_body_label
                        val negativeBodyLabel = root.findViewById<AppCompatTextView>(R.id.negative_body_label)
                        if (negativeBodyLabel != null) {
                            id = R.id.negative_label
                            val negativeLabel = root.findViewById<AppCompatImageView>(R.id.negative_label)
                            if (negativeLabel != null) {
                                id = R.id.positive_body_label
                                val positiveBodyLabel = root.findViewById<AppCompatTextView>(R.id.positive_body_label)
                                if (positiveBodyLabel != null) {
                                    id = R.id.positive_label
                                    val positiveLabel = root.findViewById<AppCompatImageView>(R.id.positive_label)
                                    if (positiveLabel != null) {
                                        id = R.id.promote_layout
                                        val promoteLayout = root.findViewById<ConstraintLayout>(R.id.promote_layout)
                                        if (promoteLayout != null) {
                                            // Reached only when all eight lookups succeed;
                                            // return@run leaves the run block with the binding and
                                            // skips the throw. The cast throws ClassCastException
                                            // if the inflated root is not a ConstraintLayout.
                                            return@run RelativeInfoBinding(
                                                root as ConstraintLayout, dateLabel1, dateLabel2, dateLayout,
                                                negativeBodyLabel, negativeLabel, positiveBodyLabel, positiveLabel,
                                                promoteLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a null lookup; for example, a missing negative_label leaves id at
            // R.id.negative_label, so the message ends with that resource's full name.
            throw NullPointerException(StringDecoder.decode("") + root.resources.getResourceName(id))
        }
    }
}
