/*
 * Shows the detail of one weather alarm: its title, formatted time and subtitle, the level entry
 * that matches a query, and one row for each numbered level entry. Callers set alarmData and
 * query, and refreshContent draws them into the binding made in onCreateView. If the view does not
 * exist yet, refreshContent returns at once. If alarmData or query is null, it only clears the
 * rows. RenriRelDescItem is the row view for one level entry.
 */
package app.renrirel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.text.StringDecoder
import app.ui.binding2.IconTextPairBinding
import app.ui.binding2.RelativeDetailBinding
import com.oh.app.R
import com.oh.app.repositories.weather.AlarmData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class RenriRelFragment: Fragment() {
    private lateinit var activity: Activity

    private var binding: RelativeDetailBinding? = null

    var alarmData: AlarmData? = null

    var query: String? = null

    class RenriRelDescItem(context: Context): ConstraintLayout(context) {

        private val binding: IconTextPairBinding

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.extreme_day_desc_item, this, false)
            addView(view)
            binding = IconTextPairBinding.bind(view)
        }

        fun setData(item: WeatherLevelLoader.Item) {
            binding.iconImage.setImageResource(item.levelIcon)
            binding.titleText.text = item.date
            binding.valueText.text = item.detail
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast needs the host context to be an Activity. The stored activity is later used as
        // the context for description rows.
        activity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.extreme_day_layout, container, false)
        binding = RelativeDetailBinding.bind(view)
        // Draws at once, so values set before the view existed are shown.
        refreshContent()
        return binding!!.root
    }

    fun refreshContent() {
        val binding = this.binding?: return
        // Clearing first stops repeated refreshes from piling up duplicate rows.
        binding.infoLayout.removeAllViews()

        val data = this.alarmData?: return
        val query = this.query?: return

        val items = WeatherLevelLoader.loadEntries(data.type)
        val targetItems = ArrayList(items)

        binding.footerText.text = data.title
        binding.detailText.text = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(data.time)
        binding.labelText.text = data.subtitle

        // An empty query hides the rows and the icon but keeps the header texts set above.
        if (query.isEmpty()) {
            binding.infoLayout.visibility = View.GONE
            binding.iconImage.visibility = View.GONE
            return
        }

        // Cleared so that a query with no matching entry leaves no old title. In that case the
        // icon keeps its earlier image, and it does the same when the match has levelIcon 0.
        binding.titleText.text = ""

        for (item in targetItems) {
            if (item.name == query) {
                if (item.levelIcon != 0) {
                    binding.iconImage.setImageResource(item.levelIcon)
                }
                binding.titleText.text = item.title
                break
            }
        }

        // One description row per level entry named "1" to "4"
        for (i in 1..4) {
            // For example, entries named "2" and "4" give two rows in that order. Missing numbers
            // are skipped, and only the first entry with each name is used.
            val item = targetItems.firstOrNull { it.name == i.toString() }
            if (item != null) {
                val view = RenriRelDescItem(this.activity)
                view.setData(item)
                binding.infoLayout.addView(view)
            }
        }
    }
}
