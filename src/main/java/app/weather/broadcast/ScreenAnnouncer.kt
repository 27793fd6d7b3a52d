/*
 * Implements WidgetRefresher so that a refresh for one widget key redraws that widget kind's
 * instances, but only while the screen is on.
 */
package app.weather.broadcast

import android.content.Context
import android.os.PowerManager
import app.widget.center.provider.WidgetRefresher
import app.widget.weather.WidgetFactory

class ScreenAnnouncer(
    val powerManager: PowerManager,
    val context: Context
) : WidgetRefresher {

    override fun refresh(key: String) {
        if (powerManager.isScreenOn) {
            WidgetFactory.createWidget(key).updateWidgets(context, false)
        }
    }
}
