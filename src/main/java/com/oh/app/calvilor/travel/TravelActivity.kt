/*
 * Sets itself as OhWebView's listener, loads the decoded URL and copies each page title into the
 * toolbar text; all other web callbacks are ignored. Back walks the inner WebView's history before
 * leaving, while the toolbar's home button finishes at once.
 */
package com.oh.app.calvilor.travel

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.WebToolbarBinding
import com.oh.app.view.OhWebView

// The travel page: a web page in OhWebView, titled by the page.
class TravelActivity : BaseActivity(), OhWebView.WebViewListener {

    private lateinit var binding: WebToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // The listener is set before loadUrl so that the first page's title reaches onPageTitle.
        binding.webView.webViewListener = this
        binding.webView.loadUrl(URL)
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

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    }

    override fun onHideCustomView() {
    }

    override fun onPageTitle(pageTitle: String?) {
        // A null title clears the text instead of keeping the previous page's title.
        binding.titleText.text = pageTitle ?: ""
    }

    override fun onPageFinished(needClear: Boolean, url: String?) {
    }

    override fun onScrollDirection(direction: Int) {
    }

    companion object {
        val URL: String = StringDecoder.decode("")
    }
}
