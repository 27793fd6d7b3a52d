package app.widget.weather

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.db.asset.RegionStore
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBig01
import com.oh.app.repositories.OhWeather
import app.text.StringDecoder
import app.widget.center.util.AqiUtils
import app.ui.helpers.AqiLevelHelper
import com.oh.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import common.forecast.ForecastLookup

class WeatherBigWidgetProvider : BaseWidget() {

    override fun shouldUpdate(context: Context): Boolean {
        val job = System.currentTimeMillis() - lastUpdateTime > 5000L
        return job
    }

    override fun getProviderClassName(): String {
        val job = StringDecoder.decodeString("")
        return job
    }

    override fun getComponentName(context: Context): ComponentName {
        val job = ComponentName(context.packageName, WidgetProviderBig01::class.java.name)
        return job
    }

    override fun buildRemoteViews(context: Context): RemoteViews? {
        val match = RegionStore.findPrimaryRegion() ?: return null
        val geo = OhWeather.getWeatherItem(match.regionCode) ?: return null
        val assess = geo.current
        val alarm = ForecastLookup.findFirst(geo.hourly)
        val shafts = ForecastLookup.findSecond(geo.hourly)
        val grid = if (geo.minutely.size >= 3) geo.minutely[2] else null
        val normal = if (geo.daily.size >= 2) geo.daily[1] else null
        val plasma = if (geo.daily.size >= 3) geo.daily[2] else null
        val orion = if (geo.daily.size >= 4) geo.daily[3] else null
        val period = if (geo.daily.size >= 5) geo.daily[4] else null
        val vent = if (geo.daily.size >= 6) geo.daily[5] else null
        val sleeve = if (geo.daily.size >= 7) geo.daily[6] else null
        val valve = match.regionPath.ifEmpty { match.regionName }
        val coil = (assess?.source ?: "") + StringDecoder.decodeString("")
        val motor = assess?.adInfo?.iconRes ?: R.drawable.weather_icon_unknow
        val driver = assess?.adInfo?.source ?: ""
        val fitting = alarm?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val block = buildString { append(alarm?.subtitle ?: "").append("") }
        val shaft = buildString { append(alarm?.title ?: "").append('\u00b0') }
        val weight = shafts?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val pump = buildString { append(shafts?.subtitle ?: "").append("") }
        val press = buildString { append(shafts?.title ?: "").append('\u00b0') }
        val crank = grid?.current?.iconRes ?: R.drawable.weather_icon_unknow
        val index = buildString { append(grid?.province ?: "").append("") }
        val testing = buildString { append(grid?.station ?: "").append('\u00b0') }
        val station = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        val moment = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val result = StringDecoder.decodeString(if (moment <= 11) "" else "")
        val quality = AqiLevelHelper.getAqiLevel(geo.airQuality.current.source)
        val standard = AqiUtils.aqiLevelDrawable(quality)
        val sample = moment.toString()
        // The first hour slot gets its own label when it matches the current hour
        val strategy = if (sample == normal?.name) {
            StringDecoder.decodeString("")
        } else {
            (normal?.name ?: "") + StringDecoder.decodeString("")
        }
        val method = (plasma?.name ?: "") + StringDecoder.decodeString("")
        val timer = (orion?.name ?: "") + StringDecoder.decodeString("")
        val fetch = (period?.name ?: "") + StringDecoder.decodeString("")
        val charge = (vent?.name ?: "") + StringDecoder.decodeString("")
        val stock = (sleeve?.name ?: "") + StringDecoder.decodeString("")
        val sort = normal?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val process = plasma?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val subject = orion?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val object1 = period?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val relation = vent?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val extend = sleeve?.owner?.iconRes ?: R.drawable.weather_icon_unknow
        val export = (normal?.kind ?: "") + StringDecoder.decodeString("")
        val analyse = (plasma?.kind ?: "") + StringDecoder.decodeString("")
        val apply = (orion?.kind ?: "") + StringDecoder.decodeString("")
        val enhance = (period?.kind ?: "") + StringDecoder.decodeString("")
        val develop = (vent?.kind ?: "") + StringDecoder.decodeString("")
        val document = (sleeve?.kind ?: "") + StringDecoder.decodeString("")
        val install = RemoteViews(context.packageName, R.layout.app_widget_remote_view_big_01)
        install.setTextViewText(R.id.region_label, valve)
        install.setImageViewResource(R.id.weather_type_image_view, motor)
        install.setTextViewText(R.id.weather_type_label, driver)
        install.setTextViewText(R.id.weather_temperature_label, coil)
        install.setImageViewResource(R.id.today_weather_type_image_view, fitting)
        install.setTextViewText(R.id.today_weather_temperature_label, block + shaft)
        install.setImageViewResource(R.id.tomorrow_weather_type_image_view, weight)
        install.setTextViewText(R.id.tomorrow_weather_temperature_label, pump + press)
        install.setImageViewResource(R.id.three_day_weather_type_image_view, crank)
        install.setTextViewText(R.id.three_day_weather_temperature_label, index + testing)
        install.setTextViewText(R.id.date_label, station)
        install.setTextViewText(R.id.date_unit_label, result)
        install.setTextViewText(R.id.aqi_level_label, quality)
        install.setImageViewResource(R.id.aqi_level_image_view, standard)
        install.setTextViewText(R.id.hours_label_1, strategy)
        install.setTextViewText(R.id.hours_label_2, method)
        install.setTextViewText(R.id.hours_label_3, timer)
        install.setTextViewText(R.id.hours_label_4, fetch)
        install.setTextViewText(R.id.hours_label_5, charge)
        install.setTextViewText(R.id.hours_label_6, stock)
        install.setImageViewResource(R.id.hours_weather_type_image_view_1, sort)
        install.setImageViewResource(R.id.hours_weather_type_image_view_2, process)
        install.setImageViewResource(R.id.hours_weather_type_image_view_3, subject)
        install.setImageViewResource(R.id.hours_weather_type_image_view_4, object1)
        install.setImageViewResource(R.id.hours_weather_type_image_view_5, relation)
        install.setImageViewResource(R.id.hours_weather_type_image_view_6, extend)
        install.setTextViewText(R.id.hours_temperature_label_1, export)
        install.setTextViewText(R.id.hours_temperature_label_2, analyse)
        install.setTextViewText(R.id.hours_temperature_label_3, apply)
        install.setTextViewText(R.id.hours_temperature_label_4, enhance)
        install.setTextViewText(R.id.hours_temperature_label_5, develop)
        install.setTextViewText(R.id.hours_temperature_label_6, document)
        val suite = Intent().setClassName(context, "com.oh.app.main.MainActivity")
        val series = context.applicationContext
        suite.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (series !is Activity) {
            suite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val channel = PendingIntent.getActivity(context, 100, suite, PendingIntent.FLAG_UPDATE_CURRENT)
        install.setOnClickPendingIntent(R.id.root_container_layout, channel)
        val signal = Intent(StringDecoder.decodeString(""))
        val adapter = PendingIntent.getBroadcast(context, 101, signal, PendingIntent.FLAG_UPDATE_CURRENT)
        install.setOnClickPendingIntent(R.id.audio_play_image_view, adapter)
        return install
    }

    override fun getPreviewImage(): Int {
        val job = R.drawable.app_widget_preview_image_big_01
        return job
    }

}
