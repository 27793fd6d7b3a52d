/*
 * Every read of refresher builds a new ScreenAnnouncer from the application context and the
 * PowerManager; nothing is cached between reads.
 */
package com.oh.app.calvilor.appwidgetcenter.provider

import android.content.Context
import android.os.PowerManager
import activity.BaseApplication
import app.weather.broadcast.ScreenAnnouncer
import app.widget.center.provider.WidgetRefresher

/**
 * Hands the widget providers the refresher that redraws a widget by its key (while the screen is on).
 */
object ProviderFactory {
    val refresher: WidgetRefresher
        get() {
            val context = BaseApplication.getContext()
            return ScreenAnnouncer(context.getSystemService(Context.POWER_SERVICE) as PowerManager, context)
        }
}
