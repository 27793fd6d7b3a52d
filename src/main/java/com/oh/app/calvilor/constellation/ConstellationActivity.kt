/*
 * Reads one Constellation from the intent, or uses the sign for today's date when there is none,
 * and fills the detail binding with the name, cover, date range, compatible sign's name and five
 * ratings. Every value comes from ConstellationCalculator with the same Calendar, so the fallback
 * sign and all scores refer to the one moment taken at creation. Each score goes into a
 * ConstellationRatingView, which clamps it to the range 0 to 5.
 */
package com.oh.app.calvilor.constellation

import android.os.Bundle
import android.view.MenuItem
import app.calvilor.constellation.dialog.ConstellationCalculator
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.ConstellationDetailBinding
import java.util.Calendar

// Today's scores of one sign: overall, day of month, day of week, week of year and week of month.
class ConstellationActivity : BaseActivity() {

    private lateinit var binding: ConstellationDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConstellationDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // Taken once, so the fallback sign and every score use the same instant.
        val calendar = Calendar.getInstance()
        // The safe cast turns a missing or non-Constellation extra into null, which selects the
        // calculated sign.
        val constellation = intent?.getSerializableExtra(EXTRA_CONSTELLATION) as? Constellation
            ?: ConstellationCalculator.getConstellation(calendar)
        binding.toolbar.title = constellation.constellationName
        binding.iconImage.setImageResource(constellation.coverResId)
        binding.headingText.text = constellation.constellationName
        binding.textView1.text = constellation.dateRange
        // Each calculator call below gets both the shared calendar and the chosen sign, so a sign
        // handed in is scored against today, not against its own dates.
        binding.textView2.text = ConstellationCalculator.getCompatibleConstellationName(calendar, constellation)
        binding.ratingView1.rating = ConstellationCalculator.getOverallScore(calendar, constellation)
        binding.ratingView2.rating = ConstellationCalculator.getDayOfMonthScore(calendar, constellation)
        binding.ratingView3.rating = ConstellationCalculator.getDayOfWeekScore(calendar, constellation)
        binding.ratingView4.rating = ConstellationCalculator.getWeekOfYearScore(calendar, constellation)
        binding.ratingView5.rating = ConstellationCalculator.getWeekOfMonthScore(calendar, constellation)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen directly.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val EXTRA_CONSTELLATION: String = StringDecoder.decode("")
    }
}
