/*
 * A tap-to-speak weather button. A tap while speech is playing stops it and restores the idle
 * look. Otherwise, if TtsManager is ready, the speaker icon shrinks vertically over 250 ms. When
 * that animation ends, the view switches to the playing look, builds a sentence from the current
 * region's weather and passes it to TtsManager.speak. The view registers itself with TtsManager
 * through a weak reference, and the manager's onStart/onStop callbacks toggle between the Lottie
 * animation and the speaker icon.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.hj.abc.LayoutHomeTtsBinding
import com.hj.abc.Logger
import com.hj.abc.PartFactory
import com.hj.abc.RegionHelper
import com.hj.abc.SpeakCallback
import app.text.StringDecoder
import com.hj.abc.TemperatureMapper
import com.hj.abc.TextPart
import com.hj.abc.TtsManager
import com.hj.abc.WeatherRepository
import com.oh.app.R
import java.lang.ref.WeakReference
import java.util.Calendar

class TTSView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), TtsManager.TtsListener {
    val binding = LayoutHomeTtsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.setOnClickListener {
            // The same click either stops playback or starts it, depending on TtsManager's current
            // state.
            if (TtsManager.isSpeaking()) {
                // 正在播报
                TtsManager.stop()
                showIdleState()
            } else {
                Logger.info(StringDecoder.decode(""))
                // Returns before any animation runs, so the view stays in its idle look when the
                // engine is not ready.
                if (!TtsManager.isReady) {
                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The text is built and spoken only after the shrink finishes. Because the shrink
                // leaves scaleY at 0, showIdleState must put it back to 1.
                ViewCompat.animate(binding.ivSpeaker).scaleY(0f).setDuration(250).setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationEnd(view: View) {
                        showPlayingState()
                        val region = RegionHelper.currentRegion
                        // With no current region or no weather for its id, the text is an empty
                        // string, and it is still passed to speak.
                        val weather = region?.let { WeatherRepository.getWeather(it.id) }
                        val text =
                                if (region != null && weather != null) {

                                    // Requires at least two hourly entries. Index 0 supplies
                                    // temperature, feels-like and the detail figures; index 1
                                    // supplies the next temperature.
                                    val hour2Weather = weather.hourly[0]
                                    val hour3Weather = weather.hourly[1]
                                    val tempHour2 = PartFactory.create(hour2Weather.temperature)
                                    val feeltempHour2 = PartFactory.create(hour2Weather.feelsLike)
                                    val tempHour3 = PartFactory.create(hour3Weather.temperature)

                                    val currentValue = weather.current.temperature.text
                                    val temperature = TemperatureMapper.toLevel(currentValue)

                                    // Picks the first threshold the level exceeds. For example,
                                    // 120 fails 300, 200 and 150 but passes 100, giving the fourth
                                    // phrase. Values of 50 or less fall to the else branch.
                                    val aqiDescription = when {
                                        temperature > 300 -> StringDecoder.decode("")
                                        temperature > 200 -> StringDecoder.decode("")
                                        temperature > 150 -> StringDecoder.decode("")
                                        temperature > 100 -> StringDecoder.decode("")
                                        temperature > 50 -> StringDecoder.decode("")
                                        else -> StringDecoder.decode("")
                                    }

                                    val calendar = Calendar.getInstance()
                                    val s = StringBuffer()
                                    val appName = resources.getString(R.string.app_name)

                                    // The four ranges cover hours 0 to 23 without overlap, so
                                    // exactly one branch runs. Morning and afternoon use the first
                                    // hour's temperature; evening and night use a range from its
                                    // feels-like value to the next hour's temperature.
                                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                                    if (hour in 5..11) {//上午 05:00 - 11:59
                                        s.append("" + appName + "")
                                        s.append("" + region.cityName + StringDecoder.decode("") + tempHour2.text + '，')
                                    } else if (hour in 12..17) {//下午 12:00 - 17:59
                                        s.append("" + appName + "")
                                        s.append("" + region.cityName + StringDecoder.decode("") + tempHour2.text + '，')
                                    } else if (hour in 18..23) {//晚上 18:00 - 23:59
                                        s.append("" + appName + "")
                                        s.append("" + region.cityName + StringDecoder.decode("") + formatRange(feeltempHour2, tempHour3) + '，')
                                    } else if (hour in 0..4) {//凌晨 00:00 - 04:59
                                        s.append("" + appName + "")
                                        s.append("" + region.cityName + StringDecoder.decode("") + formatRange(feeltempHour2, tempHour3) + '，')
                                    }
                                    // Appends precipitation, humidity, wind speed with its unit,
                                    // visibility and the level description, in that order. The
                                    // final toString() is the value of the whole if-expression.
                                    s.append(StringDecoder.decode("") + formatValue(weather.hourly[0].precipitation) + "")
                                            .append(StringDecoder.decode("") + formatValue(weather.hourly[0].humidity) + "")
                                            .append("${weather.hourly[0].windSpeed}${weather.hourly[0].windUnit}" + StringDecoder.decode(""))
                                            .append(StringDecoder.decode("") + weather.hourly[0].visibility + "")
                                            .append(StringDecoder.decode("") + aqiDescription).toString()
                                } else {
                                    ""
                                }
                        // SpeakCallback receives this view.
                        TtsManager.speak(text, SpeakCallback(this@TTSView))
                    }
                }).start()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The weak reference means the manager's reference alone does not keep a detached view
        // alive.
        TtsManager.register(WeakReference(this))
        // Speech may have continued while the view was detached, so the look is chosen from the
        // manager's current state.
        if (TtsManager.isSpeaking()) {
            showPlayingState()
        } else {
            showIdleState()
        }
    }

    override fun onDetachedFromWindow() {
        TtsManager.register(WeakReference(this))
        super.onDetachedFromWindow()
        // The view always leaves the window in its idle look, whatever the playback state.
        showIdleState()
    }

    /**
     * TtsListener callback: playback ended, so return to the speaker icon.
     */
    override fun onStop() {
        showIdleState()
    }

    /**
     * TtsListener callback: playback began, so show the animation.
     */
    override fun onStart() {
        showPlayingState()
    }

    private fun showIdleState() {
        binding.ivSpeaker.scaleY = 1f
        binding.ivSpeaker.visibility = View.VISIBLE
        binding.tvTitle.text = StringDecoder.decode("")
        binding.lottieView.visibility = View.GONE
        // Cancelling as well as hiding stops the Lottie animation from running while it is
        // invisible.
        binding.lottieView.cancelAnimation()
    }

    private fun showPlayingState() {
        binding.ivSpeaker.visibility = View.GONE
        binding.lottieView.visibility = View.VISIBLE
        binding.lottieView.playAnimation()
        binding.tvTitle.text = StringDecoder.decode("")
    }

    private fun formatValue(value: String): String {
        return try {
            // Integers of 0 or more and negative integers get different wording. Text that is not
            // an integer, such as "3.5", throws NumberFormatException and is handled in the catch.
            return if (value.toInt() >= 0) value + StringDecoder.decode("") else StringDecoder.decode("") + value + StringDecoder.decode("")
        } catch (exception: Exception) {
            value + StringDecoder.decode("")
        }
    }

    private fun formatRange(text1: TextPart, text2: TextPart): String {
        // Identical texts collapse into one value; for example, two parts both reading "20" yield
        // "20" alone. Otherwise the two texts are joined.
        return if (text1.text == text2.text) {
            text1.text
        } else {
            text1.text + "" + text2.text
        }
    }
}
