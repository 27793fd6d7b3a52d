/*
 * Relays WebView chrome events to its CovidWebView: load progress goes to its progress bar, and
 * custom-view show and hide go to its listener. Below API 23, a title containing either of two
 * decoded markers sends the view back.
 */
package app.calvilor.covid.webview

import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.text.StringDecoder
import com.oh.app.calvilor.covid.CovidWebView

class CovidWebChromeClient(private val webView: CovidWebView) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A null title is ignored.
        title ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains(StringDecoder.decode("")) || title.contains(StringDecoder.decode("")))) {
            CovidWebView.goBack(webView)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        webView.progressBar.progress = newProgress
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        webView.webViewListener?.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        // Hiding a custom view is reported to the listener as onPageStarted.
        webView.webViewListener?.onPageStarted()
    }

}
