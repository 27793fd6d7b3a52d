/*
 * Draws the home-screen widget by rendering an offscreen layout to a bitmap and pushing it through
 * RemoteViews. It also keeps a broadcast receiver registered only while the pin-prompted flag is
 * true. On first use it starts a worker thread, watches a store for changes so it can resync the
 * receiver on the main thread, and after 2 s sets the flag from whether any widget instance
 * exists. Broadcasts arrive on the worker thread, are throttled, and are passed to the main
 * thread, where the widget is redrawn and the time is recorded. receiverRegistered gates every
 * redraw.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import activity.BaseApplication
import app.attribution.model.WeatherIcon
import app.db.asset.RegionStore
import app.device.RomDetector
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.util2.AppUtils
import app.weather.broadcast.WidgetPinHelper
import com.oh.app.R
import com.oh.app.calvilor.appwidget.WidgetViewProvider
import com.oh.app.repositories.OhWeather
import com.oh.app.view.RobotoMediumTextView

object WidgetUpdater {

    val TAG = StringDecoder.decodeString("")
    private val LAST_UPDATE_KEY = StringDecoder.decodeString("")
    /**
     * Opened once, when the object is first initialised.
     */
    private val prefs = MmkvStore.FACTORY.getInstance(StringDecoder.decodeString(""))
    /**
     * This records the last state that was asked for. It can be true even if registerReceiver
     * failed, because that failure is swallowed.
     */
    private var receiverRegistered = false

    /**
     * The no-argument Handler binds to the looper of the thread that first touches this object, so
     * that thread must have a Looper, normally the main thread.
     */
    private val mainHandler = Handler()
    private val workerHandler: Handler

    /**
     * These cached values are overwritten only when a region and its weather data are found;
     * otherwise the previous values are drawn again. Before any data arrives, the label reads "~"
     * and the icon is the unknown one.
     */
    var weatherText = ""
    var secondaryText = ""
    var weatherIcon: WeatherIcon? = null

    /**
     * This runs on the worker thread because it is registered with workerHandler.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return

            val lastUpdate = prefs.getLong(StringDecoder.decodeString(""), 0L)
            // Broadcasts within 1000 ms of the stored time are dropped, e.g. stored 10_000 and now
            // 10_800. The time is written only after the main-thread handler runs, so a quick
            // burst can pass this check several times.
            if (System.currentTimeMillis() - lastUpdate > 1000) {
                mainHandler.post { handleTimeChange(intent) }
            }
        }
    }


    init {
        StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        // The thread is started here and never quit, so it lives as long as the object does.
        workerHandler = Handler(HandlerThread(StringDecoder.decodeString("")).also { it.start() }.looper)

        MmkvStore.FACTORY.registerContentObserver(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            object : ContentObserver(mainHandler) {

                override fun onChange(selfChange: Boolean) {
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("")
                    // The post runs the resync after the current main-thread message finishes.
                    mainHandler.post { syncReceiverState() }
                }
            }
        )
        // Delayed 2000 ms, then sets the flag from the widget instances that actually exist.
        mainHandler.postDelayed({ refreshPinState() }, 2000)
    }

    private fun syncReceiverState() {
        updateReceiverState(WidgetPinHelper.isPinPrompted())
    }

    private fun handleTimeChange(intent: Intent) {
        // The receiver may have been unregistered between the post and this run.
        if (!receiverRegistered) {
            return
        }
        // log text is built but not written anywhere
        StringDecoder.decodeString("") + intent.action
        refreshIfEnabled()
        prefs.putLong(LAST_UPDATE_KEY, System.currentTimeMillis())
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter().also {
            it.addAction(StringDecoder.decodeString(""))
            it.addAction(StringDecoder.decodeString(""))
            it.addAction(StringDecoder.decodeString(""))
            it.addAction(StringDecoder.decodeString(""))
            it.addAction(StringDecoder.decodeString(""))
            it.addAction(StringDecoder.decodeString(""))
        }
        try {
            // Passing workerHandler makes onReceive run on the worker thread instead of the main
            // thread.
            BaseApplication.getContext().registerReceiver(timeChangeReceiver, intentFilter, null, workerHandler)
        } catch (e: Throwable) {
        }
    }

    private fun unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws; that is swallowed here.
            BaseApplication.getContext().unregisterReceiver(timeChangeReceiver)
        } catch (e: Throwable) {
        }
    }

    private fun updateReceiverState(prompted: Boolean) {
        // log text is built but not written anywhere
        StringDecoder.decodeString("") + prompted
        // When the state is unchanged, only a redraw is attempted.
        if (receiverRegistered == prompted) {
            refreshIfEnabled()
            return
        }
        receiverRegistered = prompted
        if (receiverRegistered) {
            registerReceiver()
        } else {
            unregisterReceiver()
        }

        // After an unregister this does nothing, because refreshIfEnabled checks
        // receiverRegistered, which is now false.
        refreshIfEnabled()
    }

    fun refreshPinState() {
        StringDecoder.decodeString("")
        val context = BaseApplication.getContext()
        val widgetManager = AppWidgetManager.getInstance(context)
        val widgetProvider = ComponentName(context.packageName, WidgetViewProvider::class.java.name)
        // Set to true only when getAppWidgetIds returns a non-null, non-empty array; null counts
        // as false.
        WidgetPinHelper.setPinPrompted(widgetManager.getAppWidgetIds(widgetProvider)?.isNotEmpty() == true)
    }

    private fun updateWidgets() {
        StringDecoder.decodeString("")
        // Only the tertiary region's weather is shown.
        val tertiaryRegionItem = RegionStore.findTertiaryRegion()
        if (tertiaryRegionItem != null) {
            val weather = OhWeather.getWeatherItem(tertiaryRegionItem.regionCode)
            if (weather != null) {
                weatherIcon = weather.current?.weather
                weatherText = weather.current?.temperature ?: ""
                // With at least two minutely entries, the second entry's night and day
                // temperatures replace the current temperature. With fewer, secondaryText keeps
                // its previous value.
                if (weather.minutely.size > 1) {
                    weatherText = weather.minutely[1].nightTemperature
                    secondaryText = weather.minutely[1].dayTemperature
                }
            }
        }
        val context = BaseApplication.getContext()
        val widgetManager = AppWidgetManager.getInstance(context)
        val widgetProvider = ComponentName(context.packageName, WidgetViewProvider::class.java.name)
        // When the manager returns no id array, nothing is redrawn and the weather fields stay
        // updated.
        val ids = widgetManager.getAppWidgetIds(widgetProvider) ?: return
        ids.forEach {
            // log text is built but not written anywhere
            StringDecoder.decodeString("") + it
            val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_home_view)

            // These are the defaults. Only the first matching ROM branch below overrides them.
            var iconWidth = 0.72f
            var titleTextSize = 12.0f
            var titleVerticalBias = 0.0f
            var iconBias = 0.95f
            var titleBias = 0.0f

            when {
                RomDetector.isRomThree -> {
                    iconWidth = 0.78f
                    titleTextSize = 14.0f
                    titleVerticalBias = 0.5f
                    iconBias = 0.81f
                    titleBias = 0.0f
                }

                RomDetector.isRomOne -> {
                    iconWidth = 0.88f
                    titleTextSize = 18.0f
                    titleVerticalBias = 1.0f
                    iconBias = 0.75f
                    titleBias = 0.18f
                }

                RomDetector.isRomFour -> {
                    iconWidth = 0.8f
                    titleTextSize = 14.0f
                    titleVerticalBias = 1.0f
                    iconBias = 1.0f
                    titleBias = 0.05f
                }
            }

            val metrics = BaseApplication.getContext().resources.displayMetrics
            // The width is a quarter of the screen width minus 32 dp. Example: 1080 px at density
            // 3 gives (1080 − 96) / 4 = 246, and the default 0.95 gives a height of 258; with
            // isRomOne (0.75) the height is 328.
            val width = ((metrics.widthPixels - metrics.density * 32) / 4).toInt()
            val height = (width / iconBias).toInt()

            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

            // Inflated without a parent, so the size comes only from the exact measure specs
            // below.
            val root = LayoutInflater.from(BaseApplication.getContext())
                .inflate(R.layout.app_widget_home_view_proxy, null, false)

            val iconView = root.findViewById<AppCompatImageView>(R.id.icon_image_view)
            val labelView = if (iconView != null) root.findViewById<RobotoMediumTextView>(R.id.title_label) else null

            if (iconView != null && labelView != null) {
                // A root that is not a ConstraintLayout throws here.
                val layout = root as ConstraintLayout
                StringDecoder.decodeString("")
                iconView.setImageResource(weatherIcon?.iconRes ?: R.drawable.weather_icon_unknow)
                // Shows the main and secondary temperatures joined by "~", e.g. "12~20".
                labelView.text = weatherText + "~" + secondaryText + ""
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)

                val iconParams = iconView.layoutParams ?: throw NullPointerException(StringDecoder.decodeString(""))
                iconParams as ConstraintLayout.LayoutParams
                iconParams.matchConstraintPercentWidth = iconWidth
                // titleBias sets the icon's vertical bias, while iconBias above sets the
                // width-to-height ratio.
                iconParams.verticalBias = titleBias
                iconView.layoutParams = iconParams

                val labelParams = labelView.layoutParams ?: throw NullPointerException(StringDecoder.decodeString(""))
                labelParams as ConstraintLayout.LayoutParams
                labelParams.verticalBias = titleVerticalBias
                labelView.layoutParams = labelParams

                // drawToBitmap needs a measured and laid-out view, so these two calls must come
                // first.
                layout.measure(widthSpec, heightSpec)
                layout.layout(0, 0, width, height)

                val contentBitmap = layout.drawToBitmap(Bitmap.Config.ARGB_8888)
                remoteViews.setImageViewBitmap(R.id.content_image_view, contentBitmap)

                val intent = Intent().setClassName(BaseApplication.getContext(), "com.oh.app.main.MainActivity").also {
                    it.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppUtils.putStringExtra(it, StringDecoder.decodeString(""))
                }
                // Every widget uses request code 201 with FLAG_UPDATE_CURRENT, so all of them
                // share one PendingIntent whose extras are replaced on each pass.
                val pendingIntent = PendingIntent.getActivity(
                    BaseApplication.getContext(), 201, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                remoteViews.setOnClickPendingIntent(R.id.content_image_view, pendingIntent)

                widgetManager.updateAppWidget(it, remoteViews)
            } else {
                // Throwing here stops the loop and skips the remaining ids; refreshIfEnabled
                // catches the exception.
                val missingId = if (iconView != null) R.id.title_label else R.id.icon_image_view
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException(StringDecoder.decodeString("") + resourceName)
            }
        }
    }

    /**
     * Redraws only when the receiver is marked registered and the flag is true. Any failure is
     * swallowed, so the widgets keep their last image.
     */
    private fun refreshIfEnabled() {
        StringDecoder.decodeString("")
        if (!receiverRegistered) {
            return
        }

        try {
            if (WidgetPinHelper.isPinPrompted()) {
                updateWidgets()
            }
        } catch (e: Throwable) {
            // log text is built but not written anywhere
            StringDecoder.decodeString("") + e
        }
    }

}
