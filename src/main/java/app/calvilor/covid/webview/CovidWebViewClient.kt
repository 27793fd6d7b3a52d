/*
 * Drives a CovidWebView through page loads. Starting a page shows the progress bar at 0 and
 * reports the url and whether forward navigation is possible. Finishing records history, then
 * after 200 ms hides the bar, reports and clears the refresh flag, enables image loading and
 * reports again. On API 23 and later, HTTP 404 or 500 sends the view back. A link whose scheme
 * starts with a decoded prefix loads in the view, while any other link opens through an external
 * Intent, or a toast is shown when nothing can handle it.
 */
package app.calvilor.covid.webview

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.text.StringDecoder
import com.oh.app.calvilor.covid.CovidWebView

class CovidWebViewClient(private val webView: CovidWebView) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        CovidWebView.pushHistory(webView, url)
        // History is pushed at once, but the rest of the finish work runs 200 ms later on the
        // view's message queue.
        webView.postDelayed({ handlePageFinished(webView, url) }, 200)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        webView.progressBar.visibility = View.VISIBLE
        webView.progressBar.progress = 0
        webView.webViewListener?.onUrlChanged(url)
        webView.webViewListener?.onPageLoaded(webView.webView.canGoForward(), url)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        webResourceResponse ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val errorCode = webResourceResponse.statusCode
            // Only these two status codes navigate back, so other errors such as 403 or 503 stay
            // on the page.
            if (errorCode == 404 || errorCode == 500) {
                CovidWebView.goBack(webView)
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val scheme = request?.url?.scheme
        // Returning false for a missing scheme lets the WebView handle the load itself.
        scheme ?: return false
        if (scheme.startsWith(StringDecoder.decode(""))) {
            view?.loadUrl(request!!.url.toString())
        } else {
            val intent = Intent(StringDecoder.decode(""), Uri.parse(request!!.url.toString()))
            // MATCH_DEFAULT_ONLY lists the activities that can take this implicit intent. Checking
            // that the list is not empty keeps startActivity from failing with no handler.
            val resolve = webView.context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (resolve.isEmpty()) {
                Toast.makeText(webView.context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            } else {
                webView.context.startActivity(intent)
            }
        }
        // Any request with a scheme counts as handled, so matching schemes load only through the
        // explicit loadUrl above.
        return true
    }


    private companion object {

        /**
         * Everything inside apply runs only when a listener is set. With no listener, isRefreshing
         * is not reset and image loading is not turned on.
         */
        fun handlePageFinished(webView: CovidWebView, url: String?) {
            webView.progressBar.visibility = View.GONE
            webView.webViewListener?.apply {
                // The listener receives isRefreshing before it is cleared, so it sees the state of
                // the load that just finished.
                onLoadingChanged(webView.isRefreshing)
                webView.isRefreshing = false
                if (!webView.webView.settings.loadsImagesAutomatically) {
                    webView.webView.settings.loadsImagesAutomatically = true
                }
                webView.webViewListener?.onPageLoaded(webView.webView.canGoForward(), url)
            }
        }

    }
}
