/*
 * Holds formatting helpers for widget weather text: merging two icon labels, turning a numeric
 * string into display text, and picking an AQI level background drawable from a level name.
 */
package app.widget.center.util

import app.text.StringDecoder
import app.attribution.model.WeatherIcon
import com.oh.app.R
import kotlin.math.abs

object AqiUtils {

/**
 * 两者相同时返回其一，否则将两者拼接
 */
fun mergeLabels(label1: WeatherIcon, label2: WeatherIcon) =
    if (label1.source == label2.source) label1.source else label1.source + "" + label2.source

/**
 * 格式化数字字符串，负数取绝对值
 */
fun formatNumber(number: String?): String {
    return try {
        // Null or non-numeric input throws in parseInt and falls to the catch, which appends
        // decoded text to the raw input; "-5" instead becomes decoded text, then 5, then decoded
        // text.
        if (Integer.parseInt(number) >= 0) number + StringDecoder.decode("")
        else StringDecoder.decode("") + abs(Integer.parseInt(number)) + StringDecoder.decode("")
    } catch (e: Exception) {
        number + StringDecoder.decode("")
    }
}

/**
 * 依据空气质量水平决定颜色
 *
 * @param aqiLevelName 空气质量水平
 */
fun aqiLevelDrawable(aqiLevelName: String): Int {
    // Branches are tried in order and the first match wins; a name matching none of the five
    // decoded level names gets the level 1 drawable.
    return when (aqiLevelName) {
        StringDecoder.decode("") -> R.drawable.shape_app_widget_view_aqi_level_2
        StringDecoder.decode("") -> R.drawable.shape_app_widget_view_aqi_level_3
        StringDecoder.decode("") -> R.drawable.shape_app_widget_view_aqi_level_4
        StringDecoder.decode("") -> R.drawable.shape_app_widget_view_aqi_level_5
        StringDecoder.decode("") -> R.drawable.shape_app_widget_view_aqi_level_6
        else -> R.drawable.shape_app_widget_view_aqi_level_1
    }
}
}
