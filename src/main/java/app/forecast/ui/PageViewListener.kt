/*
 * Answers a page view selection by having the presenter update view visibility.
 */
package app.forecast.ui

import com.oh.app.main.day15.ForecastPageView

class PageViewListener(private val presenter: ForecastPresenter) : ForecastPageView.PageListener {
    override fun onPageSelected() {
        presenter.updateViewVisibility()
    }
}
