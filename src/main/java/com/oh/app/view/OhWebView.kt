/*
 * Wraps a WebView and a thin horizontal progress bar in a RelativeLayout, configures the WebView's
 * settings, and attaches OhWebViewClient and OhWebChromeClient, both constructed with this
 * wrapper. Touch events on the web view are watched to report vertical swipe direction to the
 * optional WebViewListener, and the events still reach the WebView. recordUrl keeps a stack of
 * visited URLs and skips a push when the URL equals the current top. reload reads the top of that
 * stack, or the web view's current URL when the stack is empty, and then issues two loads in
 * order.
 */
package com.oh.app.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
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

import com.oh.app.common.R

import app.text.StringDecoder
import app.web.client.OhWebViewClient
import app.web.client.OhWebChromeClient

import java.util.Stack

class OhWebView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var webViewListener: WebViewListener? = null

    var _isBusy = false

    val webView: CompatWebView
    val progressBar: ProgressBar

    private var lastY = 0f
    private var downY = 0f

    /**
     * Tracks the finger's Y from down to up and classifies the gesture on release. For example,
     * down at 200 and up at 210 gives a delta of 10, which is more than 3, so direction 1 is
     * reported. Up at 50 gives a delta of -150, so direction 2 is reported, but only if the page
     * can still scroll upward. Smaller upward moves report nothing.
     */
    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (lastY - downY > 0 && Math.abs(lastY - downY) > 3) {
                    webViewListener?.onScrollDirection(1)
                } else if (lastY - downY < 0 && Math.abs(lastY - downY) > 100 && webView.canScrollVertically(
                        -1)) {
                    webViewListener?.onScrollDirection(2)
                }
            }
        }
        // Returning false never consumes the event, so the WebView still scrolls, clicks and zooms
        // as usual.
        return false
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Below API 23 the WebView is built on a configuration context created from an empty
     * Configuration; on newer versions the given context is used directly.
     */
    class CompatWebView(context: Context) : WebView(
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) context.createConfigurationContext(
            Configuration()) else context) {

        companion object
    }

    interface WebViewListener {
        fun onLoadingChanged(isLoading: Boolean)
        fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)
        fun onHideCustomView()
        fun onPageTitle(pageTitle: String?)
        fun onPageFinished(needClear: Boolean, url: String?)
        fun onScrollDirection(direction: Int)
    }

    companion object {
        val defaultText = StringDecoder.decodeString("")
    }

    fun recordUrl(url: String?) {
        StringDecoder.decodeString("") + url

        if(url != null && url != StringDecoder.decodeString("") && !url.startsWith(StringDecoder.decodeString(""))) {
            var peekUrl: String? = null
            try{
                // Stack.peek throws EmptyStackException on an empty stack; catching it leaves
                // peekUrl null, so the first URL recorded is always pushed.
                peekUrl = urlHistory.peek()
            }catch (ignore: Exception) {
            }

            // TextUtils.equals accepts null, and it blocks only adjacent repeats. Recording A, A,
            // B, A leaves the stack as A, B, A.
            if(!TextUtils.equals(url, peekUrl)) {
                urlHistory.push(url)
            }
        }
    }

    fun reload() {
        var peekUrl: String? = null
        try{
            peekUrl = urlHistory.peek()
        }catch (ignore: Exception){
            // An empty history falls back to whatever URL the WebView reports as current.
            peekUrl = webView.url
        }

        // This load is issued before the load of the rebuilt history URL below.
        loadUrl(StringDecoder.decodeString(""))

        var stringBuilder = StringDecoder.decodeString("") + peekUrl
        webView.loadUrl(StringDecoder.decodeString("") + stringBuilder)
    }

    /**
     * This is declared above the init block, so it is initialized before init runs. Being private,
     * only recordUrl adds to it, and nothing in this class removes entries.
     */
    private val urlHistory = Stack<String>()

    init {
        webView = CompatWebView(context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        addView(webView)

        // The 3 is the thickness of the progress bar
        progressBar = ProgressBar(context, null,
            android.R.style.Widget_Holo_Light_ProgressBar_Horizontal)
        // The height is 3 dp converted to pixels and truncated. At density 1.5 that is 4.5, which
        // becomes 4 px; at density 2.0 it is 6 px.
        progressBar.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (3 * resources.displayMetrics.density).toInt())
        progressBar.setBackgroundColor(Color.WHITE)
        // The colour is clipped from the left in proportion to the bar's level, so it fills
        // horizontally as progress rises towards max.
        val progressDrawable = ClipDrawable(ColorDrawable(
            ContextCompat.getColor(context, R.color.primary_red_light)), Gravity.LEFT,
            ClipDrawable.HORIZONTAL)
        progressBar.progressDrawable = progressDrawable
        progressBar.progress = 0
        // A max of 100 makes progress a percentage, starting empty at 0.
        progressBar.max = 100
        addView(progressBar)

        isSaveEnabled = true

        // *** Set / Change various default settings of the WebView ***
        webView.isAlwaysDrawnWithCacheEnabled = true
        webView.isAnimationCacheEnabled = true
        webView.drawingCacheBackgroundColor = 0x0
        webView.isDrawingCacheEnabled = true
        webView.setWillNotCacheDrawing(false)
        webView.isSaveEnabled = true


        webView.background = null
        webView.rootView.background = null
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isScrollbarFadingEnabled = true


        val settings = webView.settings

        settings.allowContentAccess = true
        settings.allowFileAccess = true
        // File access stays on, but pages loaded from file URLs are not granted script access to
        // other file or cross-origin content.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(context.cacheDir.absolutePath)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setGeolocationDatabasePath(context.filesDir.toString())
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        // This is overridden by the later setSupportMultipleWindows(false), so multiple windows
        // end up disabled.
        settings.setSupportMultipleWindows(true)
        settings.pluginState = WebSettings.PluginState.ON
        settings.textZoom = 100
        settings.useWideViewPort = true
        settings.defaultTextEncodingName = StringDecoder.decodeString("")
        settings.loadsImagesAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.blockNetworkImage = false
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setGeolocationEnabled(true)

        settings.setSupportMultipleWindows(false)

        settings.saveFormData = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        // Both clients receive this wrapper rather than the bare WebView.
        webView.webViewClient = OhWebViewClient(this)
        webView.webChromeClient = OhWebChromeClient(this)
        webView.setOnTouchListener { v, event -> handleTouch(v, event) }
    }

}
