/*
 * Base app widget provider that forwards widget lifecycle broadcasts to a shared refresher, keyed
 * by the widget key given by the subclass. Options changes, enabling, restore and update each call
 * the parent handler and then refresh. Deletion and disabling call the parent and do no refresh.
 * Enabling also posts a short toast to the main thread.
 */
package app.widget.center.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.text.StringDecoder
import com.oh.app.calvilor.appwidgetcenter.provider.ProviderFactory

/**
 * Widget节点处理，不涉及业务更新
 *
 * */
abstract class BaseWidgetProvider(private val widgetKey: String) : AppWidgetProvider() {

    /**
     * The refresher is read from ProviderFactory once, when the provider instance is constructed.
     */
    private val updater = ProviderFactory.refresher

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?,
                                           appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // 解码结果未被使用
        StringDecoder.decode("")
        StringDecoder.decode("")
        updater.refresh(widgetKey)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        StringDecoder.decode("")
        StringDecoder.decode("")
        updater.refresh(widgetKey)
        // Context is nullable here, so the toast is scheduled only when a context is given;
        // posting through the main looper runs it on the main thread whichever thread delivered
        // the broadcast.
        context?.run {
            Handler(Looper.getMainLooper()).post { showToast(this) }
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        StringDecoder.decode("")
        StringDecoder.decode("")
        updater.refresh(widgetKey)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        StringDecoder.decode("")
        StringDecoder.decode("")
        updater.refresh(widgetKey)
    }

    companion object {
        private val DEFAULT_TAG = StringDecoder.decode("")

        /**
         * 显示Toast
         *
         * */
        private fun showToast(context: Context) {
            // Built from the application context rather than the broadcast's context.
            Toast.makeText(context.applicationContext,
                StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
