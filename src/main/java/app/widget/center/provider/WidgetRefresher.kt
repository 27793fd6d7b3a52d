/*
 * Contract for redrawing the widgets identified by a string key.
 */
package app.widget.center.provider

interface WidgetRefresher {
    fun refresh(widgetKey: String)
}
