/*
 * Top navigation bar for the home screen. It inflates its own layout into this ConstraintLayout
 * and switches between three looks chosen by the style property. updateCityInfo fills the title,
 * weather icon, temperature and page indicator from the first region whose isFlagTwo() is true.
 * Clicks on the image, the third icon and the first row open the city list, open sharing, or call
 * the registered listener. applyStyle needs binding to exist, which the declaration order and the
 * final init call ensure.
 */
package com.oh.app.main.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import app.analytics.AnalyticsReporter
import app.text.StringDecoder
import app.db.asset.RegionStore
import app.ui.binding2.LinearPanelBinding
import ui.statusbar.StatusBarTint
import app.util2.AppUtils
import com.oh.ad.core.OhAds
import com.oh.app.R
import com.oh.app.calvilor.city.CityListActivity
import com.oh.app.calvilor.share.ShareActivity
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region

class HomeNavView (
        context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private val textPaint = Paint()
    interface HomeNavListener {
        fun onNavClicked()
    }

    /**
     * Only one listener is held: registering again replaces it, and null clears it, after which
     * first-row clicks do nothing.
     */
    private var homeNavListener: HomeNavListener? = null

    fun setHomeNavViewListener(listener: HomeNavListener?) {
        this.homeNavListener = listener
    }

    /**
     * The initializer writes the backing field without running the setter, so applyStyle is not
     * called here, before binding is initialized.
     */
    var style: String = StringDecoder.decode("")
        set(value) {
            // Setting the current style again is ignored, so visibilities are reapplied only on a
            // real change.
            if (value == field) return
            field = value
            applyStyle()
        }

    /**
     * Sets the background and shows or hides the rows and content frame for each style. A value
     * matching none of the three constants changes nothing.
     */
    private fun applyStyle() {
        when (style) {
            STYLE_NORMAL -> {
                binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)

                binding.imageView.visibility = View.VISIBLE
                binding.firstRow.visibility = View.GONE
                binding.secondRow.visibility = View.GONE
                binding.thirdRow.visibility = View.VISIBLE

                binding.contentFrame.visibility = View.VISIBLE
            }
            STYLE_COLLECTION -> {
                binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))

                binding.imageView.visibility = View.GONE
                binding.firstRow.visibility = View.GONE
                binding.secondRow.visibility = View.VISIBLE
                binding.thirdRow.visibility = View.GONE

                binding.contentFrame.visibility = View.VISIBLE
            }
            STYLE_BACK -> {
                binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))

                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.thirdRow.visibility = View.GONE

                binding.contentFrame.visibility = View.GONE
            }
        }
    }

    /**
     * inflate is called with attachToRoot false, so the view is added by hand before binding. This
     * must be declared above the init block that uses binding.
     */
    private val binding = LinearPanelBinding.bind(
            LayoutInflater.from(context)
                    .inflate(R.layout.main_home_navigation_view, this, false)
                    .also { addView(it) })

    init {
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.rootLayout.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        textPaint.textSize = 16f

        binding.imageView.setOnClickListener { openCityList(context, it) }

        binding.thirdIcon.setOnClickListener {
            openShare(context, it)
        }
        // The share icon is removed for users OhAds reports as nature users, so its listener never
        // fires for them.
        if (OhAds.isNatureUser()) binding.thirdIcon.visibility = View.GONE
        // 3dp elevation, scaled by screen density.
        binding.indicatorView.setIndicatorElevation(context.resources.displayMetrics.density * 3f)

        binding.firstRow.setOnClickListener {
            homeNavListener?.onNavClicked()
        }

        // Applies the initial style now that binding exists.
        applyStyle()
    }

    fun setRefreshProgress(progress: Float) {
        binding.refreshState.setProgress(progress)
    }

    @SuppressLint("")
    fun updateCityInfo(
            cityList: List<Region>
    ) {

        // Fields are cleared first, so nothing from an earlier call survives when the list is
        // empty or has no matching region.
        binding.titleText.text =""
        binding.subtitleText.text =""
        binding.firstIcon.visibility = View.INVISIBLE
        binding.secondIcon.visibility = View.INVISIBLE
        var region = cityList.firstOrNull { it.isFlagTwo() }
        var iconRes = R.drawable.weather_icon_unknow
        if (region != null) {
            // Title and subtitle both show regionPath, falling back to regionName when the path is
            // empty.
            var country = region.regionPath
            if (country.isEmpty()) {
                country = region.regionName
            }
                binding.titleText.text =country
            binding.subtitleText.text =country

            if (region.isFlagOne()) {
                    binding.firstIcon.visibility = View.VISIBLE
                    binding.secondIcon.visibility = View.VISIBLE
                }

            // The icon falls back to the unknown icon when there is no weather item, no current
            // data or no weather. The temperature falls back to an empty string, so the value text
            // then holds only the decoded suffix.
            val weatherItem = OhWeather.getWeatherItem(region.regionCode)
            weatherItem?.current?.run {
                iconRes = weather?.iconRes ?: iconRes
            }
            binding.arrowIcon.setImageResource(iconRes)
            var text = ""
            weatherItem?.current?.run {
                text = temperature ?: text
            }
            binding.valueText.text = text + StringDecoder.decode("")
            }

        else{
            binding.titleText.text=""
            binding.subtitleText.text=""
            binding.firstIcon.visibility = View.INVISIBLE
            binding.secondIcon.visibility = View.INVISIBLE

            binding.arrowIcon.setImageResource(R.drawable.weather_icon_unknow)
            binding.valueText.text =""
        }

        // indexOfFirst gives −1 when no region matches, which the range check skips; otherwise
        // three regions with the match at index 1 call populateIndicators(3, 1). Without a match
        // the indicator is left untouched.
        val nowIndexTemp = cityList.indexOfFirst { it.isFlagTwo() }
        if (nowIndexTemp in cityList.indices)
            binding.indicatorView.populateIndicators(cityList.size, nowIndexTemp)
    }

    fun setRefreshState(state: Int) {
        binding.refreshState.setState(state)
    }

    companion object {
        @JvmField
        val STYLE_NORMAL: String = StringDecoder.decode("")
        @JvmField
        val STYLE_COLLECTION: String = StringDecoder.decode("")
        @JvmField
        val STYLE_BACK: String = StringDecoder.decode("")

        private fun openCityList(context: Context,view: View){
            val intent = Intent(context, CityListActivity::class.java)
            // Launch flags come from AppUtils, and the custom animation slides the list in from
            // the left. The analytics event is reported after the start call.
            AppUtils.addActivityFlags(intent, context)
            val option = ActivityOptionsCompat.makeCustomAnimation(
                context,
                R.anim.animation_slide_in_from_left,
                R.anim.animation_slide_out_to_right
            )
            context.startActivity(intent, option.toBundle())
            AnalyticsReporter.reportEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

        private fun openShare(context: Context,view: View){
            val intent = Intent(context, ShareActivity::class.java)
            // The share screen gets whatever RegionStore.findPrimaryRegion() returns as an extra
            // under a decoded key.
            intent.putExtra(StringDecoder.decode(""), RegionStore.findPrimaryRegion())
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
            AnalyticsReporter.reportEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }
    }
}
