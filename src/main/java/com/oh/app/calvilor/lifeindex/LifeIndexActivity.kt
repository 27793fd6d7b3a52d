/*
 * Shows a detail screen for one life index entry passed in through the launching intent, under a
 * header line built from the primary region's weather and an express ad view. onCreate reads the
 * entry, sets up the status bar and toolbar, and attaches the ad. It fills the texts and icon only
 * when both a primary region and its weather item exist; otherwise the views keep their inflated
 * content. The ad view is kept in a field so onDestroy can release it, and the toolbar's home
 * button closes the screen.
 */
package com.oh.app.calvilor.lifeindex

import android.os.Bundle
import android.view.MenuItem
import app.db.asset.RegionStore
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.ToolbarHeaderBinding
import app.ui.helpers.DateFormatter
import com.oh.ad.core.OhAds
import com.oh.ad.core.expressad.OhExpressAdView
import com.oh.app.R
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.weather.LifeIndexData
import activity.BaseApplication
import ui.statusbar.StatusBarTint
import java.util.Date

class LifeIndexActivity : BaseActivity() {
    private lateinit var binding: ToolbarHeaderBinding
    /**
     * Null until onCreate builds it, and kept here only so onDestroy can destroy it.
     */
    private var adView: OhExpressAdView? = null

    /**
     * Stays null if the intent lacks the extra; every read below goes through a safe call, falling
     * back to an empty string or a default icon.
     */
    private var lifeIndexData: LifeIndexData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Callers must store the Parcelable under the same EXTRA_LIFE_INDEX_DATA key defined in
        // the companion object, or nothing is read.
        lifeIndexData = intent?.getParcelableExtra(EXTRA_LIFE_INDEX_DATA)

        StatusBarTint.of(this).apply {
            makeTransparent()
            addTintView()
        }

        // Pushes the content down by the status bar height, because the status bar was just made
        // transparent and would otherwise overlap the toolbar.
        binding.root.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)

        // Clears the title before the toolbar becomes the action bar, so the bar shows only the up
        // arrow.
        binding.toolbar.title = ""

        setSupportActionBar(binding.toolbar)
        // supportActionBar is nullable, so the up arrow is enabled only when an action bar exists.
        supportActionBar.also {
            it?.setDisplayHomeAsUpEnabled(true)
        }

        // The ad id is decoded through StringDecoder, with the input chosen by
        // OhAds.isNatureUser().
        val adId = StringDecoder.decodeString(if (OhAds.isNatureUser()) "" else "")
        adView = OhExpressAdView(this, adId)
        // The non-null assertion holds because adView was assigned on the line before.
        binding.headerLayout.addView(adView!!)

        val data = RegionStore.findPrimaryRegion()
        // Without a primary region, or without a weather item for its code, the title, value,
        // subtitle, suggestion and icon are all left unset.
        if (data != null) {
            val it = OhWeather.getWeatherItem(data.regionCode)
            if (it != null) {
                val weatherNow = it.current
                val source = data.regionName
                val adSource = String.format(StringDecoder.decodeString(""), weatherNow?.network, weatherNow?.adId)

                var dayTemperature = ""
                var nightTemperature = ""
                val minutely = it.minutely

                // Look up today's entry
                val dateStr = DateFormatter.formatDateTime(Date())
                // Linear scan where the first entry whose dateLabel equals today's formatted date
                // wins; with no match both temperatures stay empty and the fallback text below is
                // used.
                for (item in minutely) {
                    if (item.dateLabel == dateStr) {
                        dayTemperature = item.dayTemperature
                        nightTemperature = item.nightTemperature
                        break
                    }
                }

                // Both temperatures are needed for the range form, e.g. night "12" and day "20"
                // give source + "12~20" + decoded text + adSource; otherwise the current
                // temperature and a line break come before adSource.
                if (dayTemperature.isNotEmpty() && nightTemperature.isNotEmpty()) {
                    binding.labelText.text = "$source$nightTemperature~$dayTemperature${StringDecoder.decodeString("")}$adSource"
                } else {
                    binding.labelText.text = "${source}${weatherNow?.temperature}\n$adSource"
                }

                binding.titleText.text = lifeIndexData?.label ?: ""
                binding.valueText.text = lifeIndexData?.value ?: ""
                binding.subtitleText.text = lifeIndexData?.description ?: ""


                // Maps the entry type to a suggestion string, and a null or unmatched type gives
                // an empty string. Some resources do not follow the constant names (none uses the
                // ac string, general the uv string, unspecified the air pollution string), so keep
                // each pairing when editing.
                val suggest = when (lifeIndexData?.type) {
                    LifeIndexData.carWashing -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_car_washing)
                    LifeIndexData.kiteFlying -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_kite_flying)
                    LifeIndexData.sunscreen -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_sunscreen)
                    LifeIndexData.hairDressing -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_hair_dressing)
                    LifeIndexData.roadCondition -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_road_condition)
                    LifeIndexData.airing -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_airing)
                    LifeIndexData.umbrella -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_umbrella)
                    LifeIndexData.dating -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_dating)
                    LifeIndexData.makeup -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_makeup)
                    LifeIndexData.traffic -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_traffic)
                    LifeIndexData.allergy -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_allergy)
                    LifeIndexData.travel -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_travel)
                    LifeIndexData.fishing -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_fishing)
                    LifeIndexData.dressing -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_dressing)
                    LifeIndexData.shopping -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_shopping)
                    LifeIndexData.none -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_ac)
                    LifeIndexData.general -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_uv)
                    LifeIndexData.flu -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_flu)
                    LifeIndexData.beer -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_beer)
                    LifeIndexData.mood -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_mood)
                    LifeIndexData.boating -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_boating)
                    LifeIndexData.chill -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_chill)
                    LifeIndexData.sport -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_sport)
                    LifeIndexData.unspecified -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_air_pollution)
                    LifeIndexData.comfort -> BaseApplication.getContext()
                        .getString(R.string.aqi_life_index_suggest_comfort)
                    LifeIndexData.nightLife -> BaseApplication.getContext()
                            .getString(R.string.aqi_life_index_suggest_night_life)
                    LifeIndexData.morningSport -> BaseApplication.getContext()
                            .getString(R.string.aqi_life_index_suggest_morning_sport)
                    else -> ""
                }
                binding.detailText.text = suggest
                // Falls back to the air pollution icon when no entry was passed.
                binding.iconImage.setImageResource(lifeIndexData?.iconRes ?: R.drawable.aqi_icon_air_pollution)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad view built in onCreate; the safe call covers a null field.
        adView?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in onCreate; it closes the screen, but the result
        // still comes from super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Exposed as a plain static field so Java callers can read the key directly.
         */
        @JvmField
        val EXTRA_LIFE_INDEX_DATA = StringDecoder.decodeString("")
    }
}
