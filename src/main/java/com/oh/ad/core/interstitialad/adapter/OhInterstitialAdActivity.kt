/*
 * Full-screen activity that shows whichever interstitial was staged in a static `current` slot.
 * The native adapter is tried first, then the express adapter, and if neither is staged the
 * activity finishes at once. The ad that was shown is kept in a field so that onDestroy can report
 * the close and release it.
 */
package com.oh.ad.core.interstitialad.adapter

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads.config.DebugChecker
import app.text.StringDecoder
import com.oh.ad.core.R
import com.oh.ad.core.feature.OhAdFlashButton
import com.oh.ad.core.nativead.OhNativeAdView
import h.n.a.b.k.interstitial.ExpressInterstitialAd
import h.n.a.b.layout.ResourceDimens

class OhInterstitialAdActivity : AppCompatActivity() {
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("")

        fun onCloseClick(activity: OhInterstitialAdActivity, view: View) {
            activity.finish()
        }
    }

    /**
     * Assigned in onCreate right after setContentView; reading it earlier throws.
     */
    lateinit var rootView: RelativeLayout
    lateinit var adContainer: FrameLayout
    /**
     * Only one of these two fields ends up holding a displayed ad, because each branch in onCreate
     * returns after showing.
     */
    private var nativeAd: OhNativeInterstitialAd? = null
    private var expressInterstitialAd: ExpressInterstitialAd? = null

    override fun finish() {
        super.finish()
        // Zero animations suppress the exit transition, matching the no-animation launch in
        // OhNativeInterstitialAd.show.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oh_interstitial_ad)

        DebugChecker.log(StringDecoder.decode(""))
        // The `!!` means the layout must contain these ids, or onCreate throws a
        // NullPointerException.
        rootView = findViewById<RelativeLayout>(R.id.root_view)!!
        adContainer = findViewById<FrameLayout>(R.id.ad_container)!!

        // 状态栏透明，布局延伸到状态栏下方
        ResourceDimens.with(this).activity.window.apply {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
        }


        findViewById<View>(R.id.close_view)!!.setOnClickListener {
            onCloseClick(this, it)
        }



        // This static slot is filled by OhNativeInterstitialAd.show just before it launches this
        // activity.
        nativeAd = OhNativeInterstitialAd.current
        val nativeAdData = nativeAd?.nativeAd
        if (nativeAdData != null && nativeAd != null) {
            // Binds each view id in the native template to the role it plays for the ad.
            val viewBinder = OhNativeAdView.ViewBinder(R.layout.oh_ad_native_interstitial_template).apply {
                titleId = R.id.title_label
                bodyId = R.id.subtitle_label
                iconId = R.id.little_icon_view
                primaryId = R.id.big_image_view
                actionId = R.id.flash_button
                choiceId = R.id.ad_choice_container
            }
            val ohNativeAdView = OhNativeAdView(this, viewBinder)
            ohNativeAdView.fillNativeAd(nativeAdData)
            adContainer.removeAllViews()
            adContainer.addView(ohNativeAdView)
            // The flash effect applies only when the bound action view is an OhAdFlashButton, and
            // it repeats five times.
            ohNativeAdView.adActionView?.let {
                if (it is OhAdFlashButton) {
                    it.repeatCount = 5
                    it.startFlash()
                }
            }
            // Display is reported only after the ad view has been added, and the return skips the
            // express branch.
            nativeAd?.performAdDisplayed()
            return
        }

        expressInterstitialAd = ExpressInterstitialAd.current
        val expressAdData = expressInterstitialAd?.expressAd
        if (expressAdData != null && expressInterstitialAd != null) {
            rootView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            adContainer.removeAllViews()

            // The rendered view may already be attached to a parent. Android's addView throws if a
            // child already has a parent, so the view is added only when it is parentless.
            val expressView: View = expressAdData.renderExpressAdView(this, adContainer)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            if (expressView.parent == null) {
                adContainer.addView(expressView, layoutParams)
            }
            expressInterstitialAd?.performAdDisplayed()
            return
        }

        // Nothing is staged, so the activity closes immediately. onDestroy then finds both fields
        // null and does nothing.
        this@OhInterstitialAdActivity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The close is reported before release, while the ad is still intact. Clearing the field
        // afterwards prevents a second report or release.
        nativeAd?.performAdClosed()
        nativeAd?.release()
        nativeAd = null

        expressInterstitialAd?.performAdClosed()
        expressInterstitialAd?.release()
        expressInterstitialAd = null
    }


}
