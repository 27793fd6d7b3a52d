/*
 * Shows one express ad at a time inside a ConstraintLayout and replaces it on demand or on a
 * repeating timer. loadToDisplayAd keeps at most one OhExpressAdLoader in flight. A received ad
 * goes to displayAdView, which installs an AdEventForwarder and passes the rendered view to
 * addExpressAdView to slide in over the old view, and the old ad is released afterwards.
 * checkAutoSwitchMode arms the timer only while the view is attached. destroy() sets hasCanceled,
 * so ads that arrive later are released instead of shown.
 */
package com.oh.ad.core.expressad

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import ad.placement.config.PlacementConfigHolder
import app.ads.config.DebugChecker as AdLogger
import h.n.a.b.visibility.VisibilityChecker
import h.n.a.b.visibility.VisibilityTask
import app.text.StringDecoder
import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhExpressAd
import com.oh.ad.core.expressad.adapter.OhNativeExpressAd
import com.oh.ad.core.nativead.OhNativeAdView
import kotlin.math.min

@SuppressLint("ViewConstructor")
class OhExpressAdView(private val inContext:Context, val placement: String, private val isMatchHeight: Boolean = false)
    : ConstraintLayout(inContext) {

    companion object {
        val TAG = StringDecoder.decode("")
    }

    interface ExpressAdViewListener {
        fun onAdFirstViewed(view: OhExpressAdView, ad: OhExpressAd)
        fun onAdClicked(view: OhExpressAdView, ad: OhExpressAd)
        fun onAdClosed(view: OhExpressAdView, ad: OhExpressAd)
        fun onAdFailed(view: OhExpressAdView, error: OhAdError)
        fun onAdSwitched(view: OhExpressAdView, ad: OhExpressAd)
    }

    /**
     * Uses the placement-specific config when getLazyPlacement returns one, otherwise the shared
     * instance. preload sets the initial auto-switch mode, and maxCount sets the minimum number of
     * seconds between displays.
     */
    private var config: PlacementConfigHolder =
        PlacementConfigHolder.getLazyPlacement(placement) ?: PlacementConfigHolder.instance
    private val refreshHandler = VisibilityChecker(this, inContext)

    /**
     * Stays as a permanent child, and every removal loop in addExpressAdView skips it, so it
     * survives ad swaps.
     */
    private val fixView = View(inContext)
    private var lastDisplayAdTime = 0L
    var isCanSwitchAd = true
    var isHaveAnimator = true

    /**
     * Set when the shown ad reports closed. After that checkToShowAd does nothing, but
     * forceSwitchAd can still load.
     */
    private var hasAdClosed = false
    /**
     * Set only by destroy(). displayAdView checks it so that results still in flight are released.
     */
    private var hasCanceled = false
    private var showingExpressAd: OhExpressAd? = null
    private var expressAdLoader: OhExpressAdLoader? = null

    var extraPlacement: String? = null
    private var expressAdViewListener: ExpressAdViewListener? = null
    private var customLayoutCreator: (() -> OhNativeAdView)? = null

    /**
     * Each assignment re-evaluates the timer, so turning the mode off while attached cancels any
     * scheduled task.
     */
    var isAutoSwitchMode = false
        set(value) {
            field = value
            checkAutoSwitchMode()
        }

    init {
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (isMatchHeight) ViewGroup.LayoutParams.MATCH_PARENT
            else ViewGroup.LayoutParams.WRAP_CONTENT)
        // zero-width view stretched between both sides of the parent
        val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
        val lp2 = ConstraintLayout.LayoutParams(spec, spec)
        lp2.leftToLeft = LayoutParams.PARENT_ID
        lp2.rightToRight = LayoutParams.PARENT_ID
        lp2.topToTop = LayoutParams.PARENT_ID
        fixView.layoutParams = lp2
        addView(fixView)
        // isAutoSwitchMode : set at last, because it will call checkAutoSwitchMode
        isAutoSwitchMode = config.preload
    }

    fun setExpressAdViewListener(expressAdViewListener: ExpressAdViewListener?) {
        this.expressAdViewListener = expressAdViewListener
    }

    fun setNativeAdViewCreator(customLayoutCreator: (() -> OhNativeAdView)?) {
        this.customLayoutCreator = customLayoutCreator
    }

    /**
     * Puts adView on screen and removes every other ad child. doneFun runs once the new view is in
     * place: at once without animation, otherwise when the slide-in ends.
     */
    private fun addExpressAdView(adView: View, isFirst:Boolean, doneFun: () -> Unit) {
        AdLogger.debug(TAG, StringDecoder.decode("") + isFirst)
        (adView.parent as? ViewGroup)?.let {
            if (it != this)
                it.removeView(adView)
        }
        // Each older ad view waits 500 ms, slides left by the layout width over 500 ms, and is
        // removed when the animation ends.
        if (!isFirst && isHaveAnimator) {
            for (child in children) {
                if (child != fixView && child != adView)
                    ViewCompat.animate(child)
                            .setDuration(500)
                            .translationX(-width.toFloat())
                            .withEndAction { removeView(child) }
                            .setStartDelay(500)
                            .start()
            }
        } else {
            // Without animation, old ad views still stay for 500 ms before removal.
            for (child in children) {
                if (child != fixView && child != adView)
                    postDelayed({
                        removeView(child)
                    }, 500)
            }
        }

        if (adView.parent == null) {
            val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            val width = adView.layoutParams?.width ?: spec
            val height = adView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val lp = ConstraintLayout.LayoutParams(width, height)
            lp.leftToLeft = LayoutParams.PARENT_ID
            lp.rightToRight = LayoutParams.PARENT_ID
            lp.topToTop = LayoutParams.PARENT_ID
            lp.bottomToBottom = LayoutParams.PARENT_ID
            // The index min(1, childCount) is 0 for an empty layout, otherwise 1, just after
            // fixView. Older ad views then sit at higher indices and draw over the new one until
            // they are removed.
            addView(adView, min(1, childCount), lp)
        }

        if (!isFirst && isHaveAnimator) {
            // Starts one layout width to the right and slides to 0 with the same 500 ms delay and
            // duration as the outgoing views. doneFun, which releases the old ad, therefore runs
            // about 1000 ms after this call.
            adView.translationX = width.toFloat()
            val animation = ViewCompat.animate(adView)
            animation.apply {
                duration = 500
                translationX(0f)
                withEndAction { doneFun.invoke() }
                startDelay = 500
                start()
            }
        } else {
            doneFun.invoke()
        }
    }

    /**
     * Schedules the periodic VisibilityTask only when auto mode is on, the view is attached,
     * refreshHandler is not marked shown and no task is already scheduled. In every other case it
     * cancels an existing schedule.
     */
    private fun checkAutoSwitchMode() {
        if (isAutoSwitchMode && ViewCompat.isAttachedToWindow(this)) {
            if (!refreshHandler.shown) {
                if (!refreshHandler.scheduled) {
                    refreshHandler.scheduled = true
                    // First run after 3000 ms, then every 3000 ms.
                    refreshHandler.timer.schedule(
                            VisibilityTask(refreshHandler),
                            3000, 3000)
                }
            }
        } else {
            if (refreshHandler.scheduled) {
                refreshHandler.scheduled = false
                refreshHandler.timer.cancel()
            }
        }
    }

    /**
     * Starts a load only when the ad has not been closed, the view is attached in auto mode, and
     * the minimum interval has passed.
     */
    private fun checkToShowAd() {
        if (hasAdClosed) return
        val isAttached = ViewCompat.isAttachedToWindow(this)
        AdLogger.debug(TAG, StringDecoder.decode("") + isAttached)
        if (isAutoSwitchMode && !isAttached) return
        // Example: maxCount = 30 gives 30000 ms, so a call 20 s after the last display loads
        // nothing, and one 31 s after does. Because lastDisplayAdTime starts at 0, the first check
        // passes for any realistic maxCount.
        val shouldLoadAd = System.currentTimeMillis() - lastDisplayAdTime > config.maxCount * 1000L
        if (shouldLoadAd)
            loadToDisplayAd()
    }

    /**
     * Adopts expressAd as the shown ad unless destroy() ran first, in which case the ad is
     * released and not shown.
     */
    private fun displayAdView(expressAd: OhExpressAd) {
        AdLogger.debug(TAG, StringDecoder.decode(""))
        if (hasCanceled) {
            expressAd.release()
            return
        }
        (expressAd as? OhNativeExpressAd)?.let {
            // Native-backed ads render with the custom layout creator if one was set. With null,
            // rendering is left to the adapter.
            it.viewProvider = customLayoutCreator
        }
        val oldExpressAd = showingExpressAd
        showingExpressAd = expressAd
        // The forwarder captures the previous ad so that onAdViewed can tell the first ad from a
        // switch.
        expressAd.expressAdListener = AdEventForwarder(oldExpressAd)

        // Stamped before rendering, so the maxCount interval counts from when display starts.
        lastDisplayAdTime = System.currentTimeMillis()
        val adView = expressAd.renderExpressAdView(inContext, this)
        // The old ad is released only after its replacement has finished animating in, so its view
        // stays valid while it slides out.
        addExpressAdView(adView, oldExpressAd==null) {
            oldExpressAd?.release()
        }
    }

    private inner class AdEventForwarder(private val previousAd: OhExpressAd?) : OhExpressAd.OhExpressAdListener {

        override fun onAdClosed(ad: OhExpressAd) {
            hasAdClosed = true
            expressAdViewListener?.onAdClosed(this@OhExpressAdView, ad)
        }

        override fun onAdViewed(ad: OhExpressAd) {
            // A previous ad of null means this is the first ad shown. onAdSwitched still fires for
            // it as well.
            if (previousAd == null) {
                expressAdViewListener?.onAdFirstViewed(this@OhExpressAdView, ad)
            }
            expressAdViewListener?.onAdSwitched(this@OhExpressAdView, ad)
        }

        override fun onAdClicked(ad: OhExpressAd) {
            expressAdViewListener?.onAdClicked(this@OhExpressAdView, ad)
        }

        override fun onAdFailed(ad: OhExpressAd, error: OhAdError) {
            expressAdViewListener?.onAdFailed(this@OhExpressAdView, error)
        }
    }

    /**
     * Skips the isCanSwitchAd, closed, attachment and interval checks. Only the in-flight guard in
     * loadToDisplayAd applies.
     */
    fun forceSwitchAd() {
        loadToDisplayAd()
    }

    private fun loadToDisplayAd() {
        AdLogger.debug(TAG, StringDecoder.decode("") + expressAdLoader)
        // A load is already running, and its result will be shown, so a second request is dropped.
        if (expressAdLoader != null) return
        expressAdLoader = OhExpressAdManager.createLoaderWithPlacement(placement)
        expressAdLoader?.let {
            val listener = object : OhExpressAdLoader.ExpressAdLoadListener {
                var hasDisplayedAd = false
                override fun onAdReceived(ohExpressAdLoader: OhExpressAdLoader,
                                          ohExpressAds: List<OhExpressAd>) {
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + ohExpressAds)
                    if (ohExpressAds.isNotEmpty()) {
                        hasDisplayedAd = true
                        // Only the first ad is shown. The loader is asked for one ad anyway.
                        displayAdView(ohExpressAds[0])
                    }
                }

                override fun onAdFinished(ohExpressAdLoader: OhExpressAdLoader,
                                                  ohAdError: OhAdError?) {
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + ohAdError)
                    // Cleared before the fallback so that later calls can start a new load.
                    expressAdLoader = null
                    // try to display extra placement
                    if (!hasDisplayedAd) {
                        extraPlacement?.let {
                            if (it.isNotEmpty()) {
                                // Takes one ad of the fallback placement from the manager's cache,
                                // without starting a network load.
                                val expressAds = OhExpressAdManager.fetch(it, 1)
                                if (expressAds.isNotEmpty()) {
                                    hasDisplayedAd = true
                                    displayAdView(expressAds[0])
                                }
                            }
                        }
                    }
                    // Failure is reported only when neither placement produced an ad and an error
                    // was actually given.
                    if (!hasDisplayedAd && ohAdError != null) {
                        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
                        expressAdViewListener?.onAdFailed(this@OhExpressAdView, ohAdError)
                    }
                }
            }
            it.load(1, inContext, this, listener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdLogger.debug(TAG, StringDecoder.decode(""))
        checkAutoSwitchMode()
        // Re-attaching in auto mode may show a new ad at once if the interval has passed.
        if (isAutoSwitchMode)
            checkToShowAd()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        checkAutoSwitchMode()
    }

    /**
     * Manual switch. isCanSwitchAd off blocks it, and it is also subject to every checkToShowAd
     * condition.
     */
    fun switchAd() {
        AdLogger.debug(TAG, StringDecoder.decode(""))
        if (isCanSwitchAd) {
            checkToShowAd()
        }
    }

    fun destroy() {
        AdLogger.debug(TAG, StringDecoder.decode(""))
        hasCanceled = true
        showingExpressAd?.release()
        showingExpressAd = null
        // Marking shown keeps checkAutoSwitchMode from rescheduling on a later attach.
        refreshHandler.shown = true
        if (refreshHandler.scheduled) {
            refreshHandler.scheduled = false
            refreshHandler.timer.cancel()
        }
    }
}
