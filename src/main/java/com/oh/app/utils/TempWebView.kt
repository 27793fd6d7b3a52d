/*
 * A RelativeLayout that builds its own full-size WebView and a thin progress bar, then configures
 * the WebView's settings. It installs page and chrome clients that receive this wrapper. Vertical
 * swipes on the WebView are turned into scroll-direction callbacks on an optional WebViewListener.
 * The url passed to loadUrl gets a decoded prefix before it is loaded.
 */
package com.oh.app.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.oh.app.R

import app.text.StringDecoder
import app.ui.helpers.PageWebViewClient
import app.ui.helpers.ProgressWebChromeClient

import java.util.Stack

class TempWebView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Every callback goes through a safe call, so events are dropped while this is null.
     */
    private var listener: WebViewListener? = null
    /**
     * Only addToHistory writes to this. It keeps consecutive duplicates out, so pushing a, a, b
     * leaves [a, b].
     */
    private val history = Stack<String>()
    private var touchDownY = 0f
    private var touchY = 0f
    private var shouldLoad = false
    lateinit var webView: ConfiguredWebView
    lateinit var progressBar: ProgressBar

    fun setWebViewListener(l: WebViewListener?) {
        listener = l
    }

    private fun addToHistory(s: String?) {
        // Null input is rejected, as is any string equal to or ending with the decoded constants.
        if (s == null || s == StringDecoder.decode("") || s.endsWith(StringDecoder.decode(""))) return
        var last: String? = null
        try {
            // peek throws on an empty Stack. Catching it leaves last null, so the first accepted
            // string is always pushed.
            last = history.peek()
        } catch (ignored: Exception) {
        }
        if (!TextUtils.equals(s, last)) {
            history.push(s)
        }
    }

    fun loadUrl(url: String) {
        webView.loadUrl(StringDecoder.decode("") + url)
    }

    private fun ensureView() {
    }

    // Reports the vertical swipe direction once the finger is lifted; never consumes the event
    private fun onWebViewTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchDownY = event.y
            MotionEvent.ACTION_MOVE -> touchY = event.y
            MotionEvent.ACTION_UP -> {
                // A downward swipe needs just over 3 px. An upward swipe needs over 100 px and is
                // reported only when the page can still scroll up. For example, down at 500 and a
                // last move at 390 gives -110, so UP is reported if the content is not at its top.
                if (touchY - touchDownY > 0 && Math.abs(touchY - touchDownY) > 3) {
                    listener?.onScrollDirection(SCROLL_DIRECTION_DOWN)
                } else if (touchY - touchDownY < 0 && Math.abs(touchY - touchDownY) > 100) {
                    if (webView.canScrollVertically(-1)) {
                        listener?.onScrollDirection(SCROLL_DIRECTION_UP)
                    }
                }
            }
            else -> {
            }
        }
        // Returning false leaves the event to the WebView, so its own scrolling and clicks keep
        // working.
        return false
    }

    /**
     * Below API M, the WebView is built on a configuration context created from an empty
     * Configuration instead of the given context.
     */
    class ConfiguredWebView(context: Context) : WebView(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context else context.createConfigurationContext(Configuration()))

    interface WebViewListener {
        fun onLoadResult(result: Boolean, message: String)
        fun onPageStarted(url: String)
        fun onLoadFinished()
        fun onRefreshChanged(refreshing: Boolean)
        fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)
        fun onScrollDirection(direction: Int)
    }

    init {
        webView = ConfiguredWebView(context)
        // -1 is MATCH_PARENT for both width and height.
        var params = ViewGroup.LayoutParams(-1, -1)
        webView.setLayoutParams(params)
        addView(webView)
        progressBar = ProgressBar(context, null, android.R.style.Widget_Holo_Light_ProgressBar_Horizontal)
        // The height is 3 dp in pixels, so a density of 2.0 gives 6 px.
        var bottomParams = ViewGroup.LayoutParams(-1, (getResources().getDisplayMetrics().density * 3.0f).toInt())
        progressBar.setLayoutParams(bottomParams)
        // -1 is opaque white as an ARGB int.
        progressBar.setBackgroundColor(-1)
        // The ClipDrawable shows, from the left, a share of the color equal to the progress level,
        // and that level follows progress over the 0 to 100 range.
        var clipDrawable = ClipDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.primary_red_light)), Gravity.LEFT, ClipDrawable.HORIZONTAL)
        progressBar.setProgressDrawable(clipDrawable)
        progressBar.setProgress(0)
        progressBar.setMax(100)
        addView(progressBar)
        setSaveEnabled(true)
        webView.setAlwaysDrawnWithCacheEnabled(true)
        webView.setAnimationCacheEnabled(true)
        webView.setDrawingCacheBackgroundColor(0)
        webView.setDrawingCacheEnabled(true)
        webView.setWillNotCacheDrawing(false)
        webView.setSaveEnabled(true)
        webView.setBackground(null)
        webView.getRootView().setBackground(null)
        webView.setFocusable(true)
        webView.setFocusableInTouchMode(true)
        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollBarEnabled(false)
        webView.setScrollbarFadingEnabled(true)
        var s = webView.getSettings()
        s.setAllowContentAccess(true)
        s.setAllowFileAccess(true)
        // Local file access is allowed, but scripts in file URLs may not read other files or reach
        // other origins.
        s.setAllowFileAccessFromFileURLs(false)
        s.setAllowUniversalAccessFromFileURLs(false)
        s.setAppCacheEnabled(true)
        s.setAppCachePath(getContext().getCacheDir().getAbsolutePath())
        s.setCacheMode(WebSettings.LOAD_DEFAULT)
        s.setDatabaseEnabled(true)
        s.setDomStorageEnabled(true)
        s.setGeolocationDatabasePath(getContext().getFilesDir().toString())
        s.setSupportZoom(true)
        s.setBuiltInZoomControls(true)
        s.setDisplayZoomControls(false)
        s.setLoadWithOverviewMode(true)
        s.setSupportMultipleWindows(true)
        s.setPluginState(WebSettings.PluginState.ON)
        s.setTextZoom(100)
        s.setUseWideViewPort(true)
        s.setDefaultTextEncodingName(StringDecoder.decode(""))
        s.setLoadsImagesAutomatically(true)
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        s.setBlockNetworkImage(false)
        s.setJavaScriptEnabled(true)
        s.setJavaScriptCanOpenWindowsAutomatically(true)
        s.setGeolocationEnabled(true)
        // This later call overrides the earlier true, so multiple windows end up disabled.
        s.setSupportMultipleWindows(false)
        s.setSaveFormData(false)
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        // Both clients get this wrapper rather than the inner WebView.
        webView.setWebViewClient(PageWebViewClient(this@TempWebView))
        webView.setWebChromeClient(ProgressWebChromeClient(this@TempWebView))
        webView.setOnTouchListener(View.OnTouchListener { v, event -> onWebViewTouch(v, event) })
    }

    companion object {
        val TAG = StringDecoder.decode("")
        /**
         * These values are the ones passed to onScrollDirection.
         */
        const val SCROLL_DIRECTION_UP = 2
        const val SCROLL_DIRECTION_DOWN = 1
    }
}
