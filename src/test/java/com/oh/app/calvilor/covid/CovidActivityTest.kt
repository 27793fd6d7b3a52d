/*
 * Opens the epidemic page and checks the mixed-content mode that is set on the WebView inside its
 * CovidWebView once the activity has been set up.
 */
package com.oh.app.calvilor.covid

import android.webkit.WebSettings
import com.oh.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CovidActivityTest {

    @Test
    fun epidemicPageOpensWithoutLettingPlainScriptsIntoASecurePage() {
        val activity = Robolectric.buildActivity(CovidActivity::class.java).setup().get()
        val page = activity.findViewById<CovidWebView>(R.id.web_view)!!
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.webView.settings.mixedContentMode)
    }
}
