/*
 * Builds one line of text: the share_weather string filled with the app name, the region name and
 * the current temperature, or just the app name when the region or its current weather is missing.
 * It sends the text as a text/plain ACTION_SEND through a chooser and finishes at once, without
 * ever setting a layout of its own.
 */
package com.oh.app.calvilor.share

import android.content.Intent
import android.os.Bundle
import app.db.asset.RegionStore
import app.text.StringDecoder
import app.ui.BaseActivity
import com.oh.app.R
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.region.Region

// Shares the weather of the region handed over (else the primary one) as text through the system's share
// sheet, then closes.
class ShareActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val region = intent?.getParcelableExtra<Region>(EXTRA_REGION) ?: RegionStore.findPrimaryRegion()
        // Null when there is no region, no stored weather item or no current entry, and any of
        // these selects the app-name-only text.
        val weather = region?.let { OhWeather.getWeatherItem(it.regionCode) }?.current
        val text = if (region != null && weather != null) {
            getString(R.string.share_weather, getString(R.string.app_name), region.regionName, weather.temperature)
        } else {
            getString(R.string.app_name)
        }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(send, getString(R.string.share_title)))
        finish()
    }

    companion object {
        val EXTRA_REGION: String = StringDecoder.decode("")
    }
}
