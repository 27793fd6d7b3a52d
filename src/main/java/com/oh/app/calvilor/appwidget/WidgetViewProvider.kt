/*
 * Both callbacks only ask WidgetUpdater to refresh its pin state. The system calls onUpdate when
 * widgets are added or updated, and onDisabled when the last one is removed.
 */
package com.oh.app.calvilor.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.WidgetUpdater

/**
 * The home-view widget: WidgetUpdater draws it; adding or removing it records whether it is pinned, which starts or
 * stops WidgetUpdater's time updates.
 */
class WidgetViewProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetUpdater.refreshPinState()
    }

    override fun onDisabled(context: Context) {
        WidgetUpdater.refreshPinState()
    }
}
