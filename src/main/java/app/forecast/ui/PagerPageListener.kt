/*
 * When the pager selects a position inside the presenter's items, makes that item current, moves
 * the head selection to match and refreshes visibility; other positions are ignored.
 */
package app.forecast.ui

import app.text.StringDecoder
import app.ui.PagerScrollTracker

class PagerPageListener(private val presenter: ForecastPresenter) : PagerScrollTracker.PageListener {
    override fun onPageSelected(position: Int) {
        if (position in presenter.items.indices) {
            StringDecoder.decode("") + position
            presenter.currentItem = presenter.items[position]
            presenter.binding.forecastHead.setSelectedPosition(position)
            presenter.updateViewVisibility()
        }
    }
}
