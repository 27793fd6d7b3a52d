/*
 * Custom legend panel for air-quality levels: it inflates its layout into itself once, then
 * callers fill seven text views through setValueLabels and move the level marker through
 * updateLegend. updateLegend shifts two dividers sideways by the same bias and picks the corner
 * label colour and the top divider's triangle drawable from one level string, so the marker and
 * its label stay in step.
 */
package com.oh.app.calvilor.aqi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import app.ui.binding2.GuidelineLayoutBinding
import com.oh.app.R

class AirLegendView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Assigned once in init and never replaced; every method reaches its views through it.
     */
    private lateinit var binding: GuidelineLayoutBinding

    init {
        // Inflating with attachToRoot false and then adding the returned root with addView makes
        // that root a child of this ConstraintLayout; bind then looks up the child views by id
        // inside it.
        binding = GuidelineLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_aqi_air_legend_view, this, false).also(::addView))
    }

    /**
     * Copies the seven strings one to one onto the seven text views in argument order, with no
     * formatting applied.
     */
    fun setValueLabels(titleText: String, valueText: String, labelText: String, captionText: String, subtitleText: String, footerText: String, extraText: String) {
        binding.titleView.text = titleText
        binding.valueView.text = valueText
        binding.labelView.text = labelText
        binding.captionView.text = captionText
        binding.subtitleView.text = subtitleText
        binding.footerView.text = footerText
        binding.extraView.text = extraText
    }

    /**
     * The bias is a ConstraintLayout horizontal bias, so 0 puts the dividers at the start of their
     * constraints, 0.5 centres them and 1 puts them at the end; the label text is set
     * independently of the level.
     */
    fun updateLegend(level: String, label: String, bias: Float) {
        binding.cornerLabel.text = label

        var lp = binding.dividerBottom.layoutParams
        // The bias is applied only when the divider's params are ConstraintLayout.LayoutParams,
        // otherwise the divider stays put; assigning the params back requests a new layout so the
        // change takes effect.
        if (lp is LayoutParams) {
            lp.horizontalBias = bias
            binding.dividerBottom.layoutParams = lp
        }

        lp = binding.dividerTop.layoutParams
        if (lp is LayoutParams) {
            lp.horizontalBias = bias
            binding.dividerTop.layoutParams = lp
        }

        // The level name picks the label color and triangle; unknown levels fall back to level 1.
        when (level) {
            // Each branch takes the label colour and the triangle drawable from the same level
            // number, 2 to 6, so the two always agree; only the top divider's background changes.
            StringDecoder.decodeString("") -> {
                binding.cornerLabel.setCornerFillColor(ContextCompat.getColor(context, R.color.aqi_level_2))
                binding.dividerTop.setBackgroundResource(R.drawable.shape_aqi_air_all_legend_triangle_2)
            }
            StringDecoder.decodeString("") -> {
                binding.cornerLabel.setCornerFillColor(ContextCompat.getColor(context, R.color.aqi_level_3))
                binding.dividerTop.setBackgroundResource(R.drawable.shape_aqi_air_all_legend_triangle_3)
            }
            StringDecoder.decodeString("") -> {
                binding.cornerLabel.setCornerFillColor(ContextCompat.getColor(context, R.color.aqi_level_4))
                binding.dividerTop.setBackgroundResource(R.drawable.shape_aqi_air_all_legend_triangle_4)
            }
            StringDecoder.decodeString("") -> {
                binding.cornerLabel.setCornerFillColor(ContextCompat.getColor(context, R.color.aqi_level_5))
                binding.dividerTop.setBackgroundResource(R.drawable.shape_aqi_air_all_legend_triangle_5)
            }
            StringDecoder.decodeString("") -> {
                binding.cornerLabel.setCornerFillColor(ContextCompat.getColor(context, R.color.aqi_level_6))
                binding.dividerTop.setBackgroundResource(R.drawable.shape_aqi_air_all_legend_triangle_6)
            }
            else -> {
                binding.cornerLabel.setCornerFillColor(ContextCompat.getColor(context, R.color.aqi_level_1))
                binding.dividerTop.setBackgroundResource(R.drawable.shape_aqi_air_all_legend_triangle_1)
            }
        }
    }
}
