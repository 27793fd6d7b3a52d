/*
 * Runnable that keeps re-posting itself on the layout's poll handler while the layout reports
 * polling, and resets the layout's counter once polling stops.
 */
package app.main.tabs

import com.oh.app.main.view.CustomSwipeRefreshLayout

class RefreshPoller(
    val layout: CustomSwipeRefreshLayout
) : Runnable {

    override fun run() {
        if (layout.isPolling()) {
            val handler = layout.pollHandler
            handler.postDelayed(this, layout.pollInterval)
        } else {
            layout.pollCounter = 0
        }
    }
}
