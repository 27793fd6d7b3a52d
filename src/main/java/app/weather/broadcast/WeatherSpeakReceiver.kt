/*
 * Toggles spoken weather: a matching broadcast stops text-to-speech if it is talking, otherwise it
 * builds a sentence from the primary region's forecast and speaks it. onReceive filters by action,
 * then works with the shared TtsManager state (tts, languageReady, pendingAction). getSpeakText
 * reads RegionStore, the weather repository and ForecastLookup, and it returns an empty string
 * when any of them yields null. When the engine's language is not ready yet, the text is stored as
 * a pending runnable on TtsManager instead of being spoken at once.
 */
package app.weather.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import app.db.asset.RegionStore
import app.text.StringDecoder
import app.ui.helpers.AqiLevelHelper
import app.voice.TtsManager
import app.widget.center.util.AqiUtils
import com.oh.app.repositories.OhWeather
import com.qq.e.R
import app.util.LogMessages
import common.forecast.ForecastLookup
import java.util.Calendar

/**
 * 语音天气广播接收器：收到播报广播时朗读当前天气，若正在朗读则停止。
 */
class WeatherSpeakReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent means there is nothing to do.
        if (context == null || intent == null) return

        val action = intent.action
        // Only the single action compared here is handled; a missing or different action is
        // ignored.
        if (action == null ||
            action != StringDecoder.decodeString("")
        ) {
            return
        }

        // A null engine counts as not speaking, so a broadcast before any engine exists always
        // goes to the speak branch.
        val isSpeaking = TtsManager.tts?.isSpeaking == true
        StringDecoder.decodeString("") + isSpeaking

        // 如果正在播放，则停止
        if (isSpeaking) {
            StringDecoder.decodeString("")
            // A broadcast that arrives while speech is running acts as a stop button.
            TtsManager.release()
        } else {
            // 获取播报内容
            val speakText = getSpeakText(context)

            StringDecoder.decodeString("")

            // 仍在播放时先停止
            if (TtsManager.tts?.isSpeaking == true) {
                TtsManager.release()
            }
            // 确保 TTS 已初始化
            val appContext = context.applicationContext
            if (TtsManager.tts == null) {
                // The engine is built on the application context, so the shared instance keeps no
                // reference to the receiver's short-lived context; initTts receives the init
                // status in the callback.
                TtsManager.tts = TextToSpeech(appContext) { status ->
                    TtsManager.initTts(appContext, status)
                }
            }

            // 如果语言包已就绪直接播放，否则设置待执行任务
            if (TtsManager.languageReady) {
                // QUEUE_FLUSH drops anything already queued, and the text itself serves as the
                // utterance id.
                TtsManager.tts?.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, speakText)
            } else {
                val text = speakText
                // Only the latest request is kept: a new broadcast before the engine is ready
                // replaces the earlier pending runnable.
                TtsManager.pendingAction = Runnable {
                    TtsManager.speak(text)
                }
            }
        }
    }

    /**
     * Returns the full sentence, or an empty string when the primary region, its weather item or
     * either of the first two hourly entries is missing.
     */
    private fun getSpeakText(context: Context): String {
        // 获取主地区和天气数据
        val primaryRegion = RegionStore.findPrimaryRegion()
        val weatherItem = primaryRegion?.let {
            OhWeather.getWeatherItem(it.regionCode)
        }

        // 获取 hourly 中的两条记录
        val hourEntry = weatherItem?.let {
            ForecastLookup.findFirst(it.hourly)
        }
        val nextHourEntry = weatherItem?.let {
            ForecastLookup.findSecond(it.hourly)
        }

        val speakText = if (primaryRegion != null && weatherItem != null &&
            hourEntry != null && nextHourEntry != null) {
            // Morning and afternoon speak currentTemp; evening and night speak minTemp and maxTemp
            // merged through AqiUtils.mergeLabels.
            val currentTemp = hourEntry.dayWeather.source
            val minTemp = hourEntry.nightWeather
            val maxTemp = nextHourEntry.dayWeather

            val qualityCode = weatherItem.airQuality.current.aqi
            val regionName = primaryRegion.regionName
            val aqiLevel = AqiLevelHelper.getAqiLevel(qualityCode)

            // 构建播报内容
            StringBuffer().apply {
                val appName = context.getString(R.string.app_name)
                val calendar = Calendar.getInstance()
                // HOUR_OF_DAY is 0 to 23 in the device's default time zone, so exactly one range
                // matches; for example, 14 falls in 12..17 and speaks currentTemp, while 20 falls
                // in 18..23 and speaks the merged pair.
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                when (hour) {
                    in 5..11 -> {
                        // Each branch first appends the app-name greeting into this buffer through
                        // LogMessages, then the region line, which ends in a fullwidth comma.
                        LogMessages.appendDecodedWithBuffer("", StringBuilder(), appName, "", this)
                        append(
                            LogMessages.appendConcatToBuffer("", regionName, this).append(StringDecoder.decodeString(""))
                                .append(currentTemp).append('\uff0c').toString()
                        )
                    }
                    in 12..17 -> {
                        LogMessages.appendDecodedWithBuffer("", StringBuilder(), appName, "", this)
                        append(
                            LogMessages.appendConcatToBuffer("", regionName, this).append(StringDecoder.decodeString(""))
                                .append(currentTemp).append('\uff0c').toString()
                        )
                    }
                    in 18..23 -> {
                        LogMessages.appendDecodedWithBuffer("", StringBuilder(), appName, "", this)
                        append(
                            LogMessages.appendConcatToBuffer("", regionName, this).append(StringDecoder.decodeString(""))
                                .append(AqiUtils.mergeLabels(minTemp, maxTemp)).append('\uff0c').toString()
                        )
                    }
                    in 0..4 -> {
                        LogMessages.appendDecodedWithBuffer("", StringBuilder(), appName, "", this)
                        append(
                            LogMessages.appendConcatToBuffer("", regionName, this).append(StringDecoder.decodeString(""))
                                .append(AqiUtils.mergeLabels(minTemp, maxTemp)).append('\uff0c').toString()
                        )
                    }
                }

                // The remaining parts are the same at every hour: high and low temperature through
                // formatNumber, then the entry's code and reference, its category, and the AQI
                // level from AqiLevelHelper.
                append(StringDecoder.decodeString("") + AqiUtils.formatNumber(hourEntry.highTemperature) + "")
                append(StringDecoder.decodeString("") + AqiUtils.formatNumber(hourEntry.lowTemperature) + "")
                append("${hourEntry.code}" + "" + hourEntry.reference + StringDecoder.decodeString(""))
                append(StringDecoder.decodeString("") + hourEntry.category + "")
                append(StringDecoder.decodeString("") + aqiLevel)
            }.toString()
        } else {
            ""
        }
        return speakText
    }
}
