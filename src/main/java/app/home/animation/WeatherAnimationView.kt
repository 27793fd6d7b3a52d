/*
 * Chooses and loads a Lottie animation for the current weather in the primary region. update()
 * looks up the region, then its weather item, then the current icon, and returns early if any is
 * missing or if the icon type matches the last one applied. The type is mapped to an animation
 * code, using sunrise and sunset to pick day or night for clear and cloudy weather. That code is
 * then mapped to a second, paired code. The pair names the preview resource, and the first code
 * picks the animation URL, built from a configured base.
 */
package app.home.animation

import app.db.asset.RegionStore
import app.text.StringDecoder
import app.attribution.model.WeatherIcon
import com.airbnb.lottie.LottieSurfaceView
import com.oh.app.repositories.OhWeather
import config.ConfigReader

class WeatherAnimationView {
    var animationView: LottieSurfaceView? = null
    /**
     * Stores the last icon handled; only its type is compared when deciding whether to reload.
     */
    var lastIcon: WeatherIcon? = null

    fun update() {
        val region = RegionStore.findPrimaryRegion() ?: return
        val weatherItem = OhWeather.getWeatherItem(region.regionCode) ?: return
        val weatherIcon = weatherItem.current?.weather ?: return
        // Only the type is compared, so a new icon of the same type does not restart the
        // animation.
        if (lastIcon?.type == weatherIcon.type) {
            return
        }
        // Both times come from the first date key; an empty dateKeys list passes null for both.
        val sunrise = weatherItem.dateKeys.firstOrNull()?.sunrise
        val sunset = weatherItem.dateKeys.firstOrNull()?.sunset
        // The icon is recorded before the view is touched, so if animationView is still null,
        // later calls with the same type return here without loading anything.
        lastIcon = weatherIcon
        val dayForecast = weatherIcon.isWithinTimeRange(sunrise, sunset)
        // Example: CLOUDY with dayForecast true maps to EXTRA_CODE_B, which then pairs with
        // EXTRA_CODE_K. Any type not listed falls back to EXTRA_CODE_A.
        var animationIcon = when (weatherIcon.type) {
            WeatherIcon.CLEAR_DAY_CODE_A, WeatherIcon.CLEAR_DAY_CODE_B -> if (dayForecast) WeatherIcon.EXTRA_CODE_I else WeatherIcon.EXTRA_CODE_H
            WeatherIcon.FOGGY_CODE_A -> WeatherIcon.EXTRA_CODE_H
            WeatherIcon.FOGGY_CODE_B -> WeatherIcon.EXTRA_CODE_I
            WeatherIcon.CLOUDY_CODE, WeatherIcon.PARTLY_CLOUDY_CODE, WeatherIcon.PARTLY_CLOUDY_NIGHT_CODE,
            WeatherIcon.MOSTLY_CLOUDY_CODE, WeatherIcon.MOSTLY_CLOUDY_NIGHT_CODE -> if (dayForecast) WeatherIcon.EXTRA_CODE_B else WeatherIcon.EXTRA_CODE_A
            WeatherIcon.OVERCAST_CODE -> WeatherIcon.EXTRA_CODE_D
            WeatherIcon.SHOWER_CODE, WeatherIcon.THUNDER_SHOWER_CODE, WeatherIcon.THUNDER_SHOWER_HAIL_CODE,
            WeatherIcon.LIGHT_RAIN_CODE, WeatherIcon.MODERATE_RAIN_CODE, WeatherIcon.HEAVY_RAIN_CODE,
            WeatherIcon.STORM_CODE, WeatherIcon.HEAVY_STORM_CODE, WeatherIcon.SEVERE_STORM_CODE,
            WeatherIcon.ICE_RAIN_CODE, WeatherIcon.SLEET_CODE -> WeatherIcon.EXTRA_CODE_E
            WeatherIcon.SNOW_FLURRY_CODE, WeatherIcon.LIGHT_SNOW_CODE, WeatherIcon.MODERATE_SNOW_CODE,
            WeatherIcon.HEAVY_SNOW_CODE, WeatherIcon.SNOWSTORM_CODE -> WeatherIcon.EXTRA_CODE_G
            WeatherIcon.DUST_CODE, WeatherIcon.SAND_CODE, WeatherIcon.DUST_STORM_CODE, WeatherIcon.SAND_STORM_CODE -> WeatherIcon.EXTRA_CODE_F
            WeatherIcon.FOGGY_CODE_C, WeatherIcon.HAZE_CODE -> WeatherIcon.EXTRA_CODE_C
            WeatherIcon.WINDY_CODE, WeatherIcon.BLUSTERY_CODE, WeatherIcon.HURRICANE_CODE, WeatherIcon.TROPICAL_STORM_CODE, WeatherIcon.TORNADO_CODE -> WeatherIcon.EXTRA_CODE_J
            WeatherIcon.COLD_CODE -> WeatherIcon.EXTRA_CODE_H
            WeatherIcon.HOT_CODE -> WeatherIcon.EXTRA_CODE_H
            else -> {
                WeatherIcon.EXTRA_CODE_A
            }
        }
        // The paired code depends only on animationIcon. Every code the mapping above can produce
        // has a branch here.
        val partlyCloudyIcon = when (animationIcon) {
            WeatherIcon.EXTRA_CODE_A, WeatherIcon.EXTRA_CODE_B -> WeatherIcon.EXTRA_CODE_K
            WeatherIcon.EXTRA_CODE_C, WeatherIcon.EXTRA_CODE_H, WeatherIcon.EXTRA_CODE_I -> WeatherIcon.EXTRA_CODE_L
            WeatherIcon.EXTRA_CODE_D -> WeatherIcon.EXTRA_CODE_M
            WeatherIcon.EXTRA_CODE_E -> WeatherIcon.EXTRA_CODE_N
            WeatherIcon.EXTRA_CODE_F -> WeatherIcon.EXTRA_CODE_O
            WeatherIcon.EXTRA_CODE_G -> WeatherIcon.EXTRA_CODE_P
            WeatherIcon.EXTRA_CODE_J -> WeatherIcon.EXTRA_CODE_Q
            else -> {
                ""
            }
        }
        // The running animation is stopped before the preview and source change.
        animationView?.stopAnimation()
        // The preview resource name is made from both codes, joined by decoded prefix and
        // separator strings.
        animationView?.setPreviewResourceName(StringDecoder.decodeString("") + animationIcon + StringDecoder.decodeString("") + partlyCloudyIcon)
        val baseUrl = ConfigReader.getString("", StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // The URL is the configured base, a slash, the animation code and a decoded suffix,
        // wrapped in a decoded prefix.
        animationView?.setAnimationFromUrl(StringDecoder.decodeString("") + baseUrl + "/" + animationIcon + StringDecoder.decodeString(""))
        animationView?.playIfShown()
    }
}
