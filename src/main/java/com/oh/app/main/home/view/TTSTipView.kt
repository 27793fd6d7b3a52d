/*
 * A home-screen tip view that speaks a weather summary for the primary region when tapped and, for
 * users who are not nature users, draws attention with an entry animation followed by pulses.
 * Construction inflates the layout, builds the binding and, after 1.5 s, starts either a one-time
 * entry animation or the pulse chain directly, depending on a stored flag. The entry animation
 * fades out into the pulse chain, which runs shrink, expand and settle steps, waits, and repeats
 * until the count limit stops it. A tap either stops current speech or collapses the idle image
 * and then builds and speaks the text. SpeechManager listener callbacks and window attach state
 * switch the view between the playing Lottie state and the idle image.
 */
package com.oh.app.main.home.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.oh.ad.core.OhAds
import com.oh.app.R
import com.oh.app.repositories.OhWeather
import app.analytics.AnalyticsReporter
import app.db.asset.RegionStore
import app.main.navigation.NavigationKeys
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.common.main.binding.TtsTipViewBinding
import app.ui.helpers.AqiLevelHelper
import app.voice.SpeechManager
import app.attribution.model.WeatherIcon
import j.n.i_2
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.math.abs

/**
 * Implements SpeechManager.SpeechListener so speech start and stop callbacks can switch the
 * visuals; it is registered as a weak reference when attached.
 */
class TTSTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), SpeechManager.SpeechListener {
    private lateinit var binding: TtsTipViewBinding
    /**
     * True from the first step of a pulse until its last step ends; it keeps pulses from
     * overlapping.
     */
    private var isAnimating = false
    /**
     * Counts pulses that actually started and is never reset, so startPulse stops after two pulses
     * for the life of this instance.
     */
    private var showCount = 0 // 记录显示次数

    init {
        // Turned off so a child drawn beyond its bounds is not clipped by this layout.
        clipChildren = false

        // Inflated without attaching so rootView is the layout's own root, which the binding cast
        // below needs.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.main_tts_tip_view, this, false)
        addView(rootView)

        val ivContent = rootView.findViewById<AppCompatTextView>(R.id.tip_label)
        val ivPlay1 = rootView.findViewById<AppCompatImageView>(R.id.tts_image_view_1)
        val ivPlay2 = rootView.findViewById<AppCompatImageView>(R.id.tts_image_view_2)
        val lottieAnimationView = rootView.findViewById<LottieAnimationView>(R.id.tts_lottie_view)

        // Checks the views in the order label, first image, second image, Lottie; the first
        // missing one is reported by resource name in the thrown exception.
        if (ivContent == null || ivPlay1 == null || ivPlay2 == null || lottieAnimationView == null) {
            val missingViewId = when {
                ivContent == null -> R.id.tip_label
                ivPlay1 == null -> R.id.tts_image_view_1
                ivPlay2 == null -> R.id.tts_image_view_2
                else -> R.id.tts_lottie_view
            }
            val missingViewName = rootView.resources.getResourceName(missingViewId)
            throw NullPointerException(StringDecoder.decode("").plus(missingViewName))
        }

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        binding = TtsTipViewBinding(
            rootView as ConstraintLayout,
            ivContent,
            ivPlay1,
            ivPlay2,
            lottieAnimationView
        )

        //默认都是已停止状态，设置不可见
        binding.lottie.visibility = View.INVISIBLE

        // The whole inflated root is the tap target, and every tap is routed to onTipClicked.
        binding.root.setOnClickListener { onTipClicked(this@TTSTipView, context, it)}

        // Nature users never get attention animations. For others, a missing flag defaults to
        // false, so the entry animation runs; once animateIn has stored true, later instances go
        // straight to pulsing.
        if (OhAds.isNatureUser()) {
            binding.lottie.visibility = View.GONE
        } else {
            // 根据已保存的标记决定初始显示
            val sharedPreferences = MmkvStore.getInstance(NavigationKeys.KEY_TAB)
            val first = sharedPreferences.getBoolean(NavigationKeys.KEY_PAGE, false)
            if (!first) {
                postDelayed({ animateIn(this@TTSTipView) }, 1500L)
            } else {
                postDelayed({ startPulseOnAttach(this@TTSTipView) }, 1500L)
            }
        }
    }

    companion object {
        /**
         * Acts as a toggle. While speaking it stops playback and returns to idle. Otherwise it
         * reports an event, shows a toast and returns if speech is unavailable, or collapses the
         * idle image vertically over 250 ms. Only after that collapse does playSound build and
         * speak the text.
         */
        private fun onTipClicked(
            tipView: TTSTipView,
            context: Context,
            view: View,
        ) {
            if (SpeechManager.isSpeaking()) {
                SpeechManager.stopPlayback()
                tipView.showIdleState()
                return
            }
            AnalyticsReporter.reportEvent(StringDecoder.decode(""), null)
            if (!SpeechManager.available) {
                StringDecoder.decode("")
                StringDecoder.decode("")
                Toast.makeText(
                    context,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            val exitAnimator =
                ViewCompat.animate(tipView.binding.idleImage)
                    .scaleY(0f)
                    .setDuration(250)
                    .withEndAction { playSound(tipView) }
            exitAnimator.start()
        }


        /**
         * Leaves a 1 s gap between the entry fade-out and the first pulse.
         */
        private fun scheduleNextPulse(view: TTSTipView) {
            view.postDelayed({ startPulseDelayed(view) }, 1000L)
        }

        /**
         * Switches to the playing visuals before building the text. If the primary region, its
         * weather item or either forecast is null, the text is empty, but it is still passed to
         * speak.
         */
        private fun playSound(view: TTSTipView) {
            view.showAnimation()
            StringDecoder.decode("")
            StringDecoder.decode("")

            val defaultLocation = RegionStore.findPrimaryRegion()
            val weatherItem = defaultLocation?.let { OhWeather.getWeatherItem(it.regionCode) }
            val todayForecast = weatherItem?.let { i_2.䎞(it.hourly) }
            val tomorrowForecast = weatherItem?.let { i_2.د(it.hourly) }

            val text = if (
                defaultLocation == null ||
                weatherItem == null ||
                todayForecast == null ||
                tomorrowForecast == null
            ) {
                ""
            } else {
                val todayDay = todayForecast.dayWeather
                val todayNight = todayForecast.nightWeather
                val tomorrowDay = tomorrowForecast.dayWeather
                val aqiValue = weatherItem.airQuality.current.aqi
                val aqiInt = AqiLevelHelper.parseIntOrZero(aqiValue)
                // The AQI bands are checked from the top down, so the first threshold exceeded
                // wins; for example, 120 is not above 300, 200 or 150 but is above 100, so the
                // fourth description is used. Values of 50 or less fall to the last branch.
                val aqiDesc = when {
                    aqiInt > 300 -> StringDecoder.decode("")
                    aqiInt > 200 -> StringDecoder.decode("")
                    aqiInt > 150 -> StringDecoder.decode("")
                    aqiInt > 100 -> StringDecoder.decode("")
                    aqiInt > 50 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }

                val calendar = Calendar.getInstance()
                // HOUR_OF_DAY is 0–23, so the four ranges cover every hour. From 5 to 17 the text
                // uses today's day weather; from 18 to 4 it combines tonight with tomorrow's day.
                // For example, 21:00 takes the 18..23 branch.
                val hour = calendar.get(Calendar.HOUR_OF_DAY)

                val sb = StringBuffer()

                // Each branch opens with the app name string, followed by the region name.
                val inCity = view.resources.getString(
                    R.string.app_name
                )
                when (hour) {
                    in 5..11 -> {
                        sb.append(inCity)
                        sb.append("")
                        sb.append(defaultLocation.regionName)
                        sb.append(StringDecoder.decode(""))
                        sb.append(todayDay.source)
                        sb.append("，")
                    }

                    in 12..17 -> {
                        sb.append(inCity)
                        sb.append("")
                        sb.append(defaultLocation.regionName)
                        sb.append(StringDecoder.decode(""))
                        sb.append(todayDay.source)
                        sb.append("，")
                    }

                    in 18..23 -> {
                        sb.append(inCity)
                        sb.append("")
                        sb.append(defaultLocation.regionName)
                        sb.append(StringDecoder.decode(""))
                        val desc = view.combineDescriptions(todayNight, tomorrowDay)
                        sb.append(desc)
                        sb.append("，")
                    }

                    in 0..4 -> {
                        sb.append(inCity)
                        sb.append("")
                        sb.append(defaultLocation.regionName)
                        sb.append(StringDecoder.decode(""))
                        val desc = view.combineDescriptions(todayNight, tomorrowDay)
                        sb.append(desc)
                        sb.append("，")
                    }
                }

                // Signed high and low temperatures follow, then the forecast's code and reference,
                // its category, and last the AQI band chosen above.
                sb.append(StringDecoder.decode("") + view.formatSignedValue(todayForecast.highTemperature) + "")
                sb.append(StringDecoder.decode("") + view.formatSignedValue(todayForecast.lowTemperature) + "")
                sb.append(todayForecast.code + "" + todayForecast.reference + StringDecoder.decode(""))
                sb.append(StringDecoder.decode("") + todayForecast.category + "")
                sb.append(StringDecoder.decode("") + aqiDesc)

                sb.toString()
            }

            // The stop callback is set before speaking so that the end of playback resets this
            // view; it replaces any callback set by an earlier tap.
            SpeechManager.onStopCallback = { resetView(view) }
            SpeechManager.speak(text)
        }

        /**
         * Clears isAnimating before scheduling the next pulse 600 ms later. The count and state
         * checks in startPulse decide whether it actually runs. One pulse lasts 160 + 200 + 200 =
         * 560 ms.
         */
        private fun onPulseEnded(view: TTSTipView) {
            view.isAnimating = false
            //当执行完一次放大缩小吸引动画后，延迟后播放下一次动画
            view.postDelayed(
                { pulseAgain(view) },
                600L
            )
        }

        fun resetView(view: TTSTipView) {
            view.showIdleState()
        }

        fun startPulseDelayed(view: TTSTipView) {
            view.startPulse()
        }

        private fun startPulseOnAttach(view: TTSTipView) {
            view.startPulse()
        }

        private fun pulseAgain(view: TTSTipView) {
            view.startPulse()
        }

        /**
         * Stores the flag first, so the entry animation is shown only once per store. The pulse
         * image starts at 0.8 scale and fully transparent, grows to full size over 200 ms, and
         * fades in over 60 ms; animateOut is scheduled 2 s later.
         */
        private fun animateIn(view: TTSTipView) {
            val sharedPreferences = MmkvStore.getInstance(NavigationKeys.KEY_TAB)
            sharedPreferences.putBoolean(NavigationKeys.KEY_PAGE, true)

            view.binding.pulseImage.visibility = View.VISIBLE

            // 初始状态
            view.binding.pulseImage.scaleX = 0.8f
            view.binding.pulseImage.scaleY = 0.8f
            view.binding.pulseImage.alpha = 0f

            // 先缩放动画，非线性插值器
            ViewCompat.animate(view.binding.pulseImage)
                .scaleX(1f).scaleY(1f)
                .setDuration(200)
                .setInterpolator(FastOutSlowInInterpolator())
                .start()

            // 再透明度动画，几乎同时开始
            ViewCompat.animate(view.binding.pulseImage)
                .alpha(1f)
                .setDuration(60)
                .setInterpolator(FastOutSlowInInterpolator())
                .start()

            // 2秒后消失
            view.postDelayed({ animateOut(view) }, 2000L)
        }


        /**
         * The fade-out takes 200 ms, and its end action chains into the pulse. From construction
         * the timeline is 1.5 s delay, 2 s shown, 0.2 s fade, 1 s gap, then the first pulse.
         */
        private fun animateOut(view: TTSTipView) {
            ViewCompat.animate(view.binding.pulseImage)
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    // 消失结束后延迟1秒开始缩放动画
                    scheduleNextPulse(view)
                }
                .start()
        }
    }

    /**
     * Speech can outlive a view, so attaching syncs the visuals to whether SpeechManager is still
     * speaking.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SpeechManager.addListener(WeakReference(this))
        if (SpeechManager.isSpeaking()) {
            showAnimation()
        } else {
            showIdleState()
        }
    }

    override fun onDetachedFromWindow() {
        SpeechManager.addListener(WeakReference(this))
        super.onDetachedFromWindow()
        // Leaving the window always ends in the idle visuals, with the Lottie hidden and
        // cancelled.
        showIdleState()
    }

    /**
     * Listener callbacks: playback start shows the Lottie animation, and stop restores the idle
     * image.
     */
    override fun onStart() {
        showAnimation()
    }

    override fun onStop() {
        showIdleState()
    }

    /**
     * The guards run in this order: count limit, pulse already running, Lottie playing, activity
     * finishing. showCount is incremented only after all of them pass. Any guard that returns
     * schedules nothing, so the pulse chain ends there; for example, a third call returns at the
     * first check.
     */
    private fun startPulse() {
        // 检查是否达到两次限制
        if (showCount >= 2) return

        if (isAnimating) {
            return
        }
        if (binding.lottie.isAnimating) return

        val context = context
        if (context is Activity) {
            if (context.isFinishing) return
        }

        // 设置动画状态
        isAnimating = true
        // 增加显示次数
        showCount++

        val scaleDownX = 0.9f
        val scaleDownY = 0.9f

        // Shrinks the image to 0.9 over 160 ms, then expandPulse grows it to 1.1 and finishExpand
        // returns it to 1.0, each over 200 ms.
        val target = binding.expandImage

        ViewCompat.animate(target)
            .scaleX(scaleDownX)
            .scaleY(scaleDownY)
            .setDuration(160)
            .withEndAction { expandPulse(this@TTSTipView) }
            .start()
    }

    private fun expandPulse(view: TTSTipView) {
        val target = view.binding.expandImage
        ViewCompat.animate(target)
            .scaleX(1.1f)
            .scaleY(1.1f)
            .setDuration(200)
            .withEndAction { finishExpand(view) }
            .start()
    }

    private fun finishExpand(view: TTSTipView) {
        val target = view.binding.expandImage
        ViewCompat.animate(target)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .withEndAction { onPulseEnded(view) }
            .start()
    }

    /**
     * Hides the idle image and plays the Lottie animation in its place, marking speech as in
     * progress.
     */
    private fun showAnimation() {
        binding.idleImage.visibility = View.GONE
        binding.lottie.visibility = View.VISIBLE
        binding.lottie.playAnimation()
    }

    /**
     * Integer input of zero or more keeps its text and adds a suffix. A negative value uses its
     * absolute value between a prefix and a suffix, so "-3" is spoken from "3". Non-integer text
     * such as "12.5" throws in toInt and falls to the catch branch.
     */
    private fun formatSignedValue(value: String): String {
        return try {
            val numValue = value.toInt()
            if (numValue >= 0) value + StringDecoder.decode("") else StringDecoder.decode("") + abs(numValue) + StringDecoder.decode("")
        } catch (e: Exception) {
            // 非数字时原样拼接
            value + StringDecoder.decode("")
        }
    }

    /**
     * When tonight and tomorrow's day have the same source text it is spoken once; otherwise both
     * are joined, tonight first.
     */
    private fun combineDescriptions(
        todayNight: WeatherIcon,
        tomorrowDay: WeatherIcon,
    ): String {
        return if (todayNight.source == tomorrowDay.source) {
            todayNight.source
        } else {
            todayNight.source + "" + tomorrowDay.source
        }
    }

    private fun showIdleState() {
        // Restores the vertical scale because a tap collapses the idle image to zero; without this
        // it would stay invisible after playback.
        binding.idleImage.scaleY = 1f
        binding.idleImage.visibility = View.VISIBLE
        binding.lottie.visibility = View.GONE
        binding.lottie.cancelAnimation()
    }
}
