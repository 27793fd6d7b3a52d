/*
 * Passes page load progress to the host view's progress bar, and below API 23 reloads the page
 * when the title contains either of two decoded markers. Full-screen custom view show and hide
 * events go to the host's listener, and are dropped when none is set.
 */
package app.web.client

import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.text.StringDecoder
import com.oh.app.view.OhWebView

/**
 * A custom WebChromeClient for tracking the page progress, title and custom views.
 */
class OhWebChromeClient(
    private val webView: OhWebView
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The bar is shown again and reset to 0 by OhWebViewClient.onPageStarted.
        webView.progressBar.progress = newProgress
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (title == null) {
            return
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, OhWebViewClient.onReceivedHttpError reloads on 404 or 500 instead.
            return
        } else if (title.contains(StringDecoder.decodeString(""))) {
            webView.reload()
        } else if (title.contains(StringDecoder.decodeString(""))) {
            webView.reload()
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (webView.webViewListener != null) {
            webView.webViewListener?.onShowCustomView(view, callback)
        }
    }

    override fun onHideCustomView() {
        if (webView.webViewListener != null) {
            webView.webViewListener?.onHideCustomView()
        }
    }
}
