/*
 * Supplies the shared update, count and pin logic for home-screen widget controllers. Each
 * subclass supplies its provider component, its throttle check and the RemoteViews it shows.
 * updateWidgets consults shouldUpdate unless immediate is set, then looks up every widget id bound
 * to getComponentName. If any ids are found, it stamps lastUpdateTime and pushes a freshly built
 * RemoteViews to each one.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import app.text.StringDecoder

abstract class BaseWidget : WidgetController {
    /**
     * Epoch milliseconds of the last pass that found at least one placed widget; subclasses
     * compare against it in shouldUpdate, and it stays 0 until such a pass happens.
     */
    var lastUpdateTime: Long = 0

    companion object {
        val widgetKey = StringDecoder.decodeString("")
    }

    abstract fun getComponentName(context: Context): ComponentName
    abstract fun buildRemoteViews(context: Context): RemoteViews?
    abstract fun shouldUpdate(context: Context): Boolean

    override fun updateWidgets(context: Context, immediate: Boolean) {
        if (!immediate && !shouldUpdate(context)) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(getComponentName(context))
        // With no placed widgets the method returns before stamping lastUpdateTime, so the next
        // call is judged against the older time.
        if (widgetIds.isEmpty()) {
            return
        }
        lastUpdateTime = System.currentTimeMillis()

        for (widgetId in widgetIds) {
            StringDecoder.decodeString("")
            getProviderClassName()
            StringDecoder.decodeString("")
            val remoteViews = buildRemoteViews(context)
            // A null result skips updateAppWidget, so that widget keeps whatever it last
            // displayed.
            if (remoteViews != null) {

                appWidgetManager.updateAppWidget(widgetId, remoteViews)
            }
        }
    }

    override fun getWidgetCount(context: Context): Int {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(getComponentName(context))
        return widgetIds.size
    }

    override fun requestPinWidget(context: Context) {
        // Pin requests need API 26 or later; on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val widgetProvider = getComponentName(context)
            val pinRequested = appWidgetManager.requestPinAppWidget(widgetProvider, Bundle(), null)
            StringDecoder.decodeString("") + pinRequested
        }
    }


}
