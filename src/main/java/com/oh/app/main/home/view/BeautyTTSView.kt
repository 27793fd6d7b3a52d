/*
 * Builds and speaks a weather summary for the current region when the view is tapped, and plays a
 * Lottie animation on the view around that speech. A tap runs speak(), which either stops speech
 * already in progress or reads the region from RegionHelper and its forecast from
 * WeatherRepository. It then joins a greeting, the day's conditions, temperatures, wind, humidity
 * and an air-quality band into one string and passes it to TtsManager.speak. The view is also a
 * TtsManager.TtsListener, so the manager's callbacks and the callback handed to speak drive the
 * animation, and onAttachedToWindow re-syncs it with TtsManager.isSpeaking().
 */
package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.hj.abc.HomeTtsBinding
import com.hj.abc.Logger
import com.hj.abc.PartFactory
import com.hj.abc.RegionHelper
import app.text.StringDecoder
import com.hj.abc.TemperatureMapper
import com.hj.abc.TextPart
import com.hj.abc.TtsManager
import com.hj.abc.WeatherInfo
import com.hj.abc.WeatherRepository
import com.oh.app.R
import java.lang.ref.WeakReference
import java.util.Calendar

class BeautyTTSView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs), TtsManager.TtsListener {

    /**
     * Set through setClickListener; speak() invokes it first on every tap, whether that tap starts
     * or stops speech, and a null value means nothing is notified.
     */
    private var clickListener: (() -> Unit)? = null

    private val binding: HomeTtsBinding

    init {
        // Inflated with attachToRoot false and added by hand so the inflated root itself can be
        // cast to LinearLayout below; a layout whose root is another type throws
        // ClassCastException there.
        val view = LayoutInflater.from(this.context).inflate(R.layout.beauty_layout_home_tts, this, false)
        addView(view)
        // A missing lottie_view child fails construction with a NullPointerException carrying the
        // resource name rather than leaving a null in the binding.
        val lottieView = view.findViewById<LottieAnimationView>(R.id.lottie_view)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.lottie_view))
        binding = HomeTtsBinding(view as LinearLayout, lottieView)

        binding.root.setOnClickListener {
            speak()
        }
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        TtsManager.On(WeakReference(this))
        StringDecoder.decode("")
        StringDecoder.decode("")

        // If the view returns to a window while speech is still running, startAnimation is
        // applied; otherwise resetAnimation is.
        if (TtsManager.isSpeaking()) {
            startAnimation()
        } else {
            resetAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        TtsManager.On(WeakReference(this))
        super.onDetachedFromWindow()
        resetAnimation()
    }


    /**
     * TtsListener callback from TtsManager; the animation is reset here as well as through the
     * callback passed in speak().
     */
    override fun onStop() {
        resetAnimation()
    }

    override fun onTtsChanged() {
        startAnimation()
    }

    private fun startAnimation() {
        binding.lottieView.setAnimation(StringDecoder.decode(""))
        binding.lottieView.imageAssetsFolder = StringDecoder.decode("")
        binding.lottieView.repeatCount = LottieDrawable.INFINITE
        binding.lottieView.playAnimation()
    }

    private fun resetAnimation() {
        binding.lottieView.setAnimation(StringDecoder.decode(""))
        binding.lottieView.imageAssetsFolder = StringDecoder.decode("")
        binding.lottieView.repeatCount = LottieDrawable.INFINITE
        binding.lottieView.playAnimation()
    }


    /**
     * Returns part1's text alone when both parts carry the same text, so a condition that holds
     * tonight and tomorrow is spoken once; otherwise the two texts are joined.
     */
    private fun getTextPartString(part1: TextPart, part2: TextPart) :String {
        return if (part1.text == part2.text)
            part1.text
        else
            part1.text + "" + part2.text
    }

    /**
     * str is parsed as Int only to pick the decoration: "25" takes the first branch, "-3" the
     * second, and text that does not parse, such as "12.5" or a blank string, falls back to the
     * first branch instead of throwing.
     */
    private fun formatNumber(str: String) : String {
        return  try {
            if (str.toInt() >= 0)
                "$str${StringDecoder.decode("")}"
            else
                StringDecoder.decode("") + str + StringDecoder.decode("")
        } catch (e: Exception) {
            "$str${StringDecoder.decode("")}"
        }
    }


    /**
     * Acts as a toggle: a tap during speech stops it, and any other tap tries to start a new
     * announcement.
     */
    private fun speak() {
        clickListener?.invoke()

        if (TtsManager.isSpeaking()) {
            TtsManager.stop()
            resetAnimation()
        } else {
            Logger.log(StringDecoder.decode(""))
            // Without an initialized engine the method shows a toast and returns before
            // startAnimation, so no animation starts for a request that cannot be spoken.
            if (!TtsManager.isInitialized) {
                StringDecoder.decode("")
                StringDecoder.decode("")
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return
            }
            startAnimation()

            StringDecoder.decode("")
            StringDecoder.decode("")

            // With no current region, or no weather for it, content stays empty and
            // TtsManager.speak is still called below with an empty string.
            val region = RegionHelper.getCurrentRegion()
            val weatherInfo: WeatherInfo? = if (region != null)
                WeatherRepository.getWeather(region.id)
            else
                null

            val content = StringBuilder()
            if (region != null && weatherInfo != null) {
                // dailyList must hold at least two entries, today at index 0 and tomorrow at index
                // 1; a shorter list throws IndexOutOfBoundsException.
                val todayHourInfo = weatherInfo.dailyList[0]
                val tomorrowHourInfo = weatherInfo.dailyList[1]

                val tempStartPart = PartFactory.create(todayHourInfo.dayWeather)
                val tempEndPart = PartFactory.create(todayHourInfo.nightWeather)
                val tempEndPart1 = PartFactory.create(tomorrowHourInfo.dayWeather)
                val vPm25InfoBean = weatherInfo.airQuality.aqi.value
                val aqiValue = TemperatureMapper.parse(vPm25InfoBean)
                // Bands are tested from the top down, so the first threshold exceeded wins: 160
                // fails 300 and 200 and lands in the over-150 branch, while 50 or lower reaches
                // the final branch.
                val pmLevel = if (aqiValue > 300) {
                    StringDecoder.decode("")
                } else if (aqiValue > 200) {
                    StringDecoder.decode("")
                } else if (aqiValue > 150) {
                    StringDecoder.decode("")
                } else if (aqiValue > 100) {
                    StringDecoder.decode("")
                } else if (aqiValue > 50) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
                val calendar = Calendar.getInstance()
                val sbContent = StringBuffer()
                val appName = resources.getString(R.string.app_name)
                val pre = ""
                // Greeting and forecast depend on the time of day: daytime weather until 18:00, tonight/tomorrow after that
                if (calendar.get(Calendar.HOUR_OF_DAY) in 5..11) {
                    sbContent.append(pre + appName + pre)
                    sbContent.append("$pre${region.name}${StringDecoder.decode("")}${tempStartPart.text}\uff0c")
                } else if (calendar.get(Calendar.HOUR_OF_DAY) in 12..17) {
                    sbContent.append(pre + appName + pre)
                    sbContent.append("$pre${region.name}${StringDecoder.decode("")}${tempStartPart.text}\uff0c")
                } else if (calendar.get(Calendar.HOUR_OF_DAY) in 18..23) {
                    sbContent.append(pre + appName + pre)
                    // The four hour ranges cover 0 to 23 without overlap, so exactly one greeting
                    // is appended; the evening and small-hours ranges merge tonight's night
                    // weather with tomorrow's day weather through getTextPartString.
                    sbContent.append("$pre${region.name}${StringDecoder.decode("")}${getTextPartString(tempEndPart, tempEndPart1)}\uff0c")
                } else if (calendar.get(Calendar.HOUR_OF_DAY) in 0..4) {
                    sbContent.append(pre + appName + pre)
                    sbContent.append("$pre${region.name}${StringDecoder.decode("")}${getTextPartString(tempEndPart, tempEndPart1)}\uff0c")
                }

                // Appended after the greeting in a fixed order: today's high and low through
                // formatNumber, wind direction and level, humidity, then the air-quality band.
                sbContent.append("${StringDecoder.decode("")}${formatNumber(todayHourInfo.highTemperature)}$pre")
                    .append("${StringDecoder.decode("")}${formatNumber(todayHourInfo.lowTemperature)}$pre")
                    .append("${todayHourInfo.windDirection}$pre${todayHourInfo.windLevel}${StringDecoder.decode("")}")
                    .append("${StringDecoder.decode("")}${todayHourInfo.humidity}$pre")
                    .append("${StringDecoder.decode("")}$pmLevel")
                content.append(sbContent.toString())

            }

            // resetAnimation is passed as the callback TtsManager.speak receives, so the manager
            // decides when the animation is reset after speaking.
            TtsManager.speak(content.toString()) { resetAnimation() }

        }
    }

}
