/*
 * Turns a click on a forecast head item into a selection: for a position inside the head's items
 * it marks that position and tells itemListener, and it returns true either way.
 */
package app.forecast.ui

import android.view.View
import com.oh.app.main.day15.ForecastHeadView
import eu.davidea.flexibleadapter.FlexibleAdapter

class HeadItemClickListener(private val headView: ForecastHeadView) : FlexibleAdapter.OnItemClickListener {

    override fun onItemClick(view: View?, position: Int): Boolean {
        if (position in headView.items.indices) {
            headView.setSelectedPosition(position)
            headView.itemListener?.onItemSelected(position)
        }
        return true
    }
}
