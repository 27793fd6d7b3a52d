package app.web.client

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oh.app.view.OhWebView

/**
 * A custom [WebViewClient] for monitoring the current URL.
 */
class OhWebViewClient(
    /**
     * The [OhWebView] reference.
     */
    private val webView: OhWebView
) : WebViewClient() {

    companion object {
        private fun onLoadFinished(view: OhWebView, url: String?) {
            view.progressBar.visibility = View.GONE
            if (view.webViewListener != null) {
                view.webViewListener?.onLoadingChanged(view._isBusy)
                view._isBusy = false
                if (!view.webView.settings.loadsImagesAutomatically) {
                    view.webView.settings.loadsImagesAutomatically = true
                }
                view.webViewListener?.onPageFinished(view.webView.canGoForward(), url)
            }
        }
    }

    /**
     * Saves the URL when the page is finished loading.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        webView.recordUrl(url)
        // Finish the loading state after a short delay.
        webView.postDelayed({ onLoadFinished(webView, url) }, 200)
    }

    /**
     * Sets the loading [View] back to visible when the link is clicked.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Reset bar progress.
        webView.progressBar.visibility = View.VISIBLE
        webView.progressBar.progress = 0

        // Call the listener.
        if (webView.webViewListener != null) {
            webView.webViewListener?.onPageTitle(url)
            webView.webViewListener?.onPageFinished(webView.webView.canGoForward(), url)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        if (errorResponse == null) {
            return
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val code = errorResponse.statusCode
        if (code == 404 || code == 500) {
            webView.reload()
        }
    }
}
