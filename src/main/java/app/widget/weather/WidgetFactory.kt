/*
 * Maps a widget key to its controller and caches one instance per key. Repeated lookups therefore
 * share the same controller and its lastUpdateTime throttle.
 */
package app.widget.weather

import app.text.StringDecoder
import java.util.HashMap

object WidgetFactory {
    private val widgetCache = HashMap<String, WidgetController>()

    fun createWidget(key: String): WidgetController {
        return widgetCache.getOrPut(key) {
            // Branches are tried top to bottom, and the first decoded key equal to key wins. An
            // unmatched key gets a WeatherLight01Views, which is then cached under that key.
            when (key) {
                StringDecoder.decodeString("") -> WeatherBigWidgetProvider()
                StringDecoder.decodeString("") -> WeatherBig02Views()

                StringDecoder.decodeString("") -> WeatherLight01Views()
                StringDecoder.decodeString("") -> WeatherLight02Views()
                StringDecoder.decodeString("") -> WeatherLight03Widget()
                StringDecoder.decodeString("") -> WeatherLight04Widget()

                StringDecoder.decodeString("") -> WeatherBanner01Widget()
                StringDecoder.decodeString("") -> WeatherBanner02Widget()
                StringDecoder.decodeString("") -> Banner03Widget()
                StringDecoder.decodeString("") -> Banner04Widget()
                StringDecoder.decodeString("") -> Banner05Widget()
                else -> WeatherLight01Views()
            }
        }
    }


}
