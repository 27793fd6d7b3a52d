/*
 * Wraps a WebView in a RelativeLayout with a thin horizontal progress bar on top, configures its
 * web settings, and forwards long presses and vertical swipes to one WebViewListener. A URL stack
 * is shared with the companion helpers: pushHistory adds a URL unless it repeats the top entry,
 * and goBack loads the top entry or the current page. Both web clients receive this container, so
 * they can reach the stack, the progress bar and the listener. Until setWebViewListener is called,
 * events are dropped by the safe calls.
 */
package com.oh.app.calvilor.covid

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

import com.oh.app.R

import app.text.StringDecoder
import app.calvilor.covid.webview.CovidWebViewClient
import app.calvilor.covid.webview.CovidWebChromeClient

import java.util.Stack

class CovidWebView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    companion object {
        val TAG = StringDecoder.decode("")

        /**把链接存放在历史记录  */
        @JvmStatic
        fun pushHistory(view: CovidWebView, url: String?) {
            // URLs that are null, equal one decoded string or start with another are never
            // recorded.
            if (url == null || url == StringDecoder.decode("") || url.startsWith(StringDecoder.decode(""))) {
                return
            }
            try {
                // On an empty stack, peek throws EmptyStackException and the catch pushes the
                // first entry. Only consecutive repeats are skipped: pushing A then A gives [A],
                // but A, B, A gives [A, B, A].
                TextUtils.equals(url, view.history.peek()).not().let { if (it) view.history.push(url) }
            } catch (e: Exception) {
                view.history.push(url)
            }
        }

        /**网页回退  */
        @JvmStatic
        fun goBack(view: CovidWebView) {
            // peek leaves the entry on the stack. When the stack is empty, the page currently
            // shown is used instead.
            val wanted: String? = try {
                //返回历史记录上一个
                view.history.peek()
            } catch (e: Exception) {
                //如果没有记录(第一次打开页面),就返回本页
                view.webView.url
            }
            view.webView.loadUrl(StringDecoder.decode(""))
            val backUrl = StringDecoder.decode("") + wanted
            // The target is built from two decoded prefixes followed by the wanted URL, and is
            // loaded after the first decoded load.
            view.webView.loadUrl(StringDecoder.decode("") + backUrl)
        }
    }

    internal lateinit var webView: CompatWebView
    internal lateinit var progressBar: ProgressBar

    /**
     * URLs are pushed by pushHistory and read by goBack.
     */
    internal val history = Stack<String>() //历史记录栈
    internal var isRefreshing: Boolean = false
    /**
     * downY and touchY are only compared on ACTION_UP to classify the gesture.
     */
    private var downY: Float = 0.toFloat()     //按下时刻Y坐标
    private var touchY: Float = 0.toFloat()    //当前触碰位置Y坐标

    internal var webViewListener: WebViewListener? = null

    /**
     * Android 6.0以下使用新的Configuration上下文创建WebView
     */
    class CompatWebView(context: Context) : WebView(if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) context.createConfigurationContext(Configuration()) else context) {
        companion object
    }

    init {
        //使用自定义的CompatWebView
        webView = CompatWebView(context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(webView)
        //加载进度条
        progressBar = ProgressBar(context, null, android.R.style.Widget_Holo_Light_ProgressBar_Horizontal)
        // The bar is 3 dp high, converted to whole pixels: a density of 2.0 gives 6 px, and 2.625
        // gives 7.875, truncated to 7.
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.density
                .times(3).toInt())
        progressBar.layoutParams = lp
        progressBar.setBackgroundColor(Color.WHITE)
        // A left-gravity horizontal ClipDrawable reveals the colour in proportion to progress: 40
        // out of 100 shows the left 40% of the bar.
        val progressDrawable = ClipDrawable(ColorDrawable(
                ContextCompat.getColor(context, R.color.primary_red_light)), Gravity.LEFT,
                ClipDrawable.HORIZONTAL)
        progressBar.progressDrawable = progressDrawable
        progressBar.progress = 0
        // A max of 100 matches the 0 to 100 scale of WebView load progress.
        progressBar.max = 100
        // Added after the WebView, so the bar is drawn over it at the top-left of the layout.
        addView(progressBar)
        //设置各个属性
        isSaveEnabled = true
        with(webView) {
            isAlwaysDrawnWithCacheEnabled = true
            isAnimationCacheEnabled = true
            drawingCacheBackgroundColor = 0
            isDrawingCacheEnabled = true
            setWillNotCacheDrawing(false)
            isSaveEnabled = true

            background = null
            rootView.background = null

            isFocusable = true
            isFocusableInTouchMode = true
            setHorizontalScrollBarEnabled(false)
            isVerticalScrollBarEnabled = false
            isScrollbarFadingEnabled = true

            with(settings) {
                allowContentAccess = true
                allowFileAccess = true
                @Suppress("DEPRECATION")
                allowFileAccessFromFileURLs = false
                @Suppress("DEPRECATION")
                allowUniversalAccessFromFileURLs = false
                setAppCacheEnabled(true)
                setAppCachePath(context.cacheDir.absolutePath)
                cacheMode = WebSettings.LOAD_DEFAULT
                databaseEnabled = true
                domStorageEnabled = true
                @Suppress("DEPRECATION")
                setGeolocationDatabasePath(context.filesDir.toString())
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                loadWithOverviewMode = true
                setSupportMultipleWindows(true)
                pluginState = WebSettings.PluginState.ON
                textZoom = 100
                useWideViewPort = true
                defaultTextEncodingName = StringDecoder.decode("")
                loadsImagesAutomatically = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                blockNetworkImage = false
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setGeolocationEnabled(true)
                // This later call overrides the earlier true, so multiple-window support ends up
                // off.
                setSupportMultipleWindows(false)
                saveFormData = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            }

            // Both clients are given the container rather than the WebView, so they can update its
            // history, progress bar and listener.
            webViewClient = CovidWebViewClient(this@CovidWebView)
            webChromeClient = CovidWebChromeClient(this@CovidWebView)
            /**触屏事件  */
            setOnTouchListener { v, event -> handleTouch(this@CovidWebView, v, event) }
            /**长按事件  */
            setOnLongClickListener { v -> handleLongClick(this@CovidWebView, v) }
        }
    }

    /**处理长按事件  */
    private fun handleLongClick(view: CovidWebView, v: View): Boolean {
        val hitTestResult = view.webView.hitTestResult
        view.webViewListener?.onLongClickHitResult(hitTestResult)
        // Returning false leaves the long click unconsumed, so the WebView's own long-press
        // handling still runs.
        return false
    }

    /**处理触屏相关事件  */
    private fun handleTouch(webView: CovidWebView, v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> { //第一根手指按下时
                webView.downY = event.y
            }
            MotionEvent.ACTION_MOVE -> { //手指触屏移动时
                webView.touchY = event.y
            }
            MotionEvent.ACTION_UP -> { //当前所有触控点都离开屏幕时
                // A downward move of more than 3 px counts as a swipe down: going from 200 to 210
                // gives +10 and onSwipe(1). An upward move needs more than 100 px: going from 500
                // to 350 gives −150. Anything from 0 to −100 is ignored.
                if (webView.touchY - webView.downY > 0 && Math.abs(webView.touchY - webView.downY) > 3) { //下滑操作
                    webView.webViewListener?.onSwipe(1)
                } else if (webView.touchY - webView.downY < 0 && Math.abs(webView.touchY - webView.downY) > 100) { //上滑操作
                    // onSwipe(2) fires only when the page can still scroll up, meaning it is not
                    // at the top.
                    if (webView.webView.canScrollVertically(-1)) {
                        webView.webViewListener?.onSwipe(2)
                    }
                }
            }
        }
        // Returning false lets the WebView keep receiving every event for its own scrolling and
        // clicks.
        return false
    }

    /**
     * Callbacks from this view and its clients about page loading, URL changes, swipes, custom
     * views and long-press hit results.
     */
    interface WebViewListener {
        fun onPageStarted()

        fun onUrlChanged(url: String?)

        /**
         * The direction is 1 for a swipe down and 2 for a swipe up.
         */
        fun onSwipe(direction: Int)

        fun onLoadingChanged(isRefreshing: Boolean)
        fun onPageLoaded(errorPage: Boolean, url: String?)
        fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)        // 自定义视图显示事件
        fun onLongClickHitResult(hitTestResult: WebView.HitTestResult) // webView长按点击事件返回
    }

    fun setWebViewListener(listener: WebViewListener?) {
        // Replaces any earlier listener; passing null stops all callbacks.
        this.webViewListener = listener
    }
}
