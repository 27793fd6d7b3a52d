/*
 * Loads the decoded URL into the WebView inside CovidWebView and listens to its callbacks. Only
 * the page-loaded callback acts: it copies the page's title into the toolbar text. Back steps
 * through the page history while there is any and only then leaves; the toolbar's home button
 * leaves at once.
 */
package com.oh.app.calvilor.covid

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.CovidToolbarBinding

// The epidemic page: a web page in CovidWebView; back goes back in the page's history first.
class CovidActivity : BaseActivity(), CovidWebView.WebViewListener {

    private lateinit var binding: CovidToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CovidToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // The listener is set before loadUrl so that the first page's loaded callback already
        // reaches onPageLoaded.
        binding.webView.setWebViewListener(this)
        binding.webView.webView.loadUrl(URL)
    }

    override fun onBackPressed() {
        if (binding.webView.webView.canGoBack()) {
            binding.webView.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Page starts, URL changes, swipes, loading changes, custom views and long presses are
     * received and ignored.
     */
    override fun onPageStarted() {
    }

    override fun onUrlChanged(url: String?) {
    }

    override fun onSwipe(direction: Int) {
    }

    override fun onLoadingChanged(isRefreshing: Boolean) {
    }

    override fun onPageLoaded(errorPage: Boolean, url: String?) {
        // A page without a title gives null, which is shown as an empty title.
        binding.titleText.text = binding.webView.webView.title ?: ""
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    }

    override fun onLongClickHitResult(hitTestResult: WebView.HitTestResult) {
    }

    companion object {
        val URL: String = StringDecoder.decode("")
    }
}
