/*
 * Info-window content for a map marker showing a station's AQI: both constructors inflate the
 * marker layout directly into this LinearLayout, and bind fills it from one StationAqiData. The
 * level label and the arrow get the same colour from AqiLevelHelper, so label and pointer match.
 */
package com.oh.app.calvilor.aqi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding2.MarkerInfoWindowBinding
import app.ui.helpers.AqiLevelHelper
import com.oh.app.repositories.weather.StationAqiData

class MapMarkerView : LinearLayout {

    private val binding: MarkerInfoWindowBinding

    constructor(context: Context?) : super(context) {
        binding = MarkerInfoWindowBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = MarkerInfoWindowBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bind(data: StationAqiData, tag: String) {
        // A null AQI becomes an empty string before it reaches the level helpers and the label
        // text.
        val aqi = data.aqi.orEmpty()
        val aqiLevel = AqiLevelHelper.getAqiLevel(aqi)
        val aqiColor = AqiLevelHelper.getAqiColor(aqiLevel)

        binding.aqiLevel.text = "$aqi $aqiLevel"
        binding.aqiLevel.setCornerFillColor(aqiColor)
        binding.aqiLevelArrow.setShapeFillColor(aqiColor)

        binding.tvStationName.text = data.stationName
        // An empty tag hides both the region name and the bottom triangle; a non-empty one only
        // sets the text and leaves visibility as it is.
        if (tag.isNotEmpty()) {
            binding.tvRegionName.text = tag
        } else {
            binding.tvRegionName.visibility = GONE
            binding.bottomTriangle.visibility = GONE
        }
    }
}
