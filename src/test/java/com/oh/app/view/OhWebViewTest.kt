/*
 * Checks that OhWebView reports scroll direction to its listener from touches on its inner
 * WebView. A drag of 600 pixels down the screen is expected to report direction 1 once, and a
 * later tap without movement must add nothing. Only onScrollDirection records anything; the other
 * listener methods are left empty.
 */
package com.oh.app.view

import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OhWebViewTest {

    @Test
    fun aSwipeDownReportsItsDirectionAndALaterTapReportsNone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = OhWebView(activity, null)
        val directions = ArrayList<Int>()
        page.webViewListener = object : OhWebView.WebViewListener {
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {}
            override fun onHideCustomView() {}
            override fun onPageTitle(pageTitle: String?) {}
            override fun onPageFinished(needClear: Boolean, url: String?) {}
            override fun onScrollDirection(direction: Int) { directions.add(direction) }
        }
        // Events go straight to the inner webView at x 100, with both times 0 and no meta state,
        // so only the action and y change.
        fun touch(action: Int, y: Float) = page.webView.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 100f, y, 0))

        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 700f)
        touch(MotionEvent.ACTION_UP, 700f)
        assertEquals(listOf(1), directions)

        touch(MotionEvent.ACTION_DOWN, 200f)
        touch(MotionEvent.ACTION_UP, 200f)
        assertEquals(listOf(1), directions)
    }
}
