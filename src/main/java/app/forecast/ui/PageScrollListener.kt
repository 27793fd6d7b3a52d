/*
 * Passes every scroll of the list, whatever its distance, to the page view's pageListener as a
 * page selection.
 */
package app.forecast.ui

import androidx.recyclerview.widget.RecyclerView
import com.oh.app.main.day15.ForecastPageView

class PageScrollListener(private val pageView: ForecastPageView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        pageView.pageListener?.onPageSelected()
    }
}
