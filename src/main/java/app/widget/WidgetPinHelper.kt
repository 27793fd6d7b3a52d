/*
 * Decides whether to ask the launcher to pin the home-screen widget, using a persistent "prompted"
 * flag and an attempt counter kept in one named store. requestPinWidget stores the incremented
 * counter before it tries anything, so every call that gets past the early checks uses up an
 * attempt. setPinPrompted and isPinPrompted read and write the flag that blocks further requests.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import activity.BaseApplication
import app.analytics.AnalyticsReporter
import app.prefs.MmkvStore
import app.text.StringDecoder
import com.oh.app.calvilor.appwidget.WidgetViewProvider

object WidgetPinHelper {

    val PIN_REQUEST_KEY = StringDecoder.decodeString("")
    private val PREFS_NAME = StringDecoder.decodeString("")
    private val PIN_PROMPTED_KEY = StringDecoder.decodeString("")
    private val PIN_COUNT_KEY = StringDecoder.decodeString("")

    fun isPinPrompted(): Boolean {
        return MmkvStore.FACTORY.getInstance(PREFS_NAME).getBoolean(PIN_PROMPTED_KEY, false)
    }

    /**
     * Counter trace: stored 0 becomes 1 and a request is sent; 1 becomes 2 and the method returns
     * false; 2 becomes 3 and a request is sent; 3 or more returns false. At most two real requests
     * are made.
     */
    fun requestPinWidget(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        if (isPinPrompted()) {
            return false
        }
        val prefs = MmkvStore.FACTORY.getInstance(PREFS_NAME)
        val pinCount = prefs.getInt(PIN_COUNT_KEY, 0)
        if (pinCount >= 3) {
            return false
        }

        prefs.putInt(PIN_COUNT_KEY, pinCount + 1)
        if (pinCount == 1) {
            return false
        }

        var result: Boolean = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val manager = AppWidgetManager.getInstance(BaseApplication.getContext())
                // Without launcher support the method returns false, but the attempt has already
                // been counted.
                val support: Boolean = manager.isRequestPinAppWidgetSupported
                // log text is built but not written anywhere
                StringDecoder.decodeString("") + support
                if (support) {
                    val widgetProvider = ComponentName(
                        BaseApplication.getContext().packageName, WidgetViewProvider::class.java.name
                    )
                    // True means the pin request was handed to the launcher, not that the user
                    // added the widget.
                    result =  manager.requestPinAppWidget(widgetProvider, Bundle(), null)
                    StringDecoder.decodeString("") + result
                    if (result) {
                        // The analytics event carries the device brand.
                        AnalyticsReporter.reportEvent(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            Build.BRAND
                        )
                    }
                }
            } catch (e: Throwable) {
            }
        }
        // Any exception above leaves this false.
        return result
    }

    fun setPinPrompted(prompted: Boolean) {
        MmkvStore.FACTORY.getInstance(PREFS_NAME).putBoolean(PIN_PROMPTED_KEY, prompted)
    }

}
