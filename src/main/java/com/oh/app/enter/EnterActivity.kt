/*
 * Decides on launch whether to ask for consent or go straight to the splash. onCreate reads a
 * multi-process boolean to pick the branch, and the agree button calls
 * SettingWatcher.enableSetting() before continuing to showSplash. showSplash hides the consent
 * container and loads a splash ad into binding.leftContainer. A failed ad waits SPLASH_IMAGE_MS
 * before opening MainActivity, and a dismissed one opens it at once. openMain runs its body once,
 * and onDestroy drops pending posts and cancels the loader.
 */
package com.oh.app.enter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.policy.PrivacyPolicySpan
import app.policy.TermsOfServiceSpan
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.SettingWatcher
import app.ui.binding2.SplashBinding

import com.oh.ad.core.base.OhAdError
import com.oh.ad.core.base.OhSplashAd
import com.oh.ad.core.splashad.OhSplashAdLoader
import com.oh.ad.core.splashad.OhSplashAdManager
import com.oh.app.R
import com.oh.app.main.MainActivity

/**
 * The launcher. Until the user consents to the privacy policy and the terms of service (the SettingWatcher setting)
 * it asks for it; then it shows the splash image of the day and the splash ad slot, and opens MainActivity.
 */
class EnterActivity : BaseActivity() {

    lateinit var binding: SplashBinding
    private val handler = Handler(Looper.getMainLooper())
    private var splashAdLoader: OhSplashAdLoader? = null
    /**
     * Set by the first openMain call, so any later call from the ad listener or the delayed post
     * returns early.
     */
    private var mainOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_enter, null, false) as ConstraintLayout
        binding = SplashBinding(root, root.view(R.id.enter_logo), root.view(R.id.enter_splash_image),
            root.view(R.id.enter_ad_container), root.view(R.id.enter_consent_container))
        setContentView(binding.root)
        // Reads the consent flag with false as the default, so a first launch, or a store without
        // the key, goes to askConsent.
        if (MmkvStore.openMultiProcess(SettingWatcher.settingUri).getBoolean(SettingWatcher.settingKey, false)) {
            showSplash()
        } else {
            askConsent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed openMain post of a failed ad, so nothing queued on this handler runs
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        splashAdLoader?.cancel()
    }

    private fun askConsent() {
        val privacy = getString(R.string.enter_consent_privacy)
        val terms = getString(R.string.enter_consent_terms)
        // The format string takes the privacy and terms titles as its two arguments. setLink then
        // finds each title inside the formatted text and makes it clickable.
        val message = SpannableString(getString(R.string.enter_consent_message, privacy, terms))
        message.setLink(privacy, PrivacyPolicySpan(this))
        message.setLink(terms, TermsOfServiceSpan(this))

        val consent = layoutInflater.inflate(R.layout.enter_consent, binding.rightContainer, true)
        val messageView = consent.view<TextView>(R.id.enter_consent_message)
        messageView.text = message
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not react
        // to taps.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        consent.view<View>(R.id.enter_consent_agree).setOnClickListener {
            SettingWatcher.enableSetting()
            // Clears the consent views before showSplash sets their container to GONE.
            binding.rightContainer.removeAllViews()
            showSplash()
        }
        consent.view<View>(R.id.enter_consent_disagree).setOnClickListener { finish() }
    }

    private fun showSplash() {
        binding.rightContainer.visibility = View.GONE
        val loader = OhSplashAdManager.createLoaderWithPlacement(SPLASH_PLACEMENT)
        splashAdLoader = loader
        loader.load(this, binding.leftContainer, object : OhSplashAdLoader.OhSplashAdListener {
            override fun onAdReceived(ad: OhSplashAd) {}

            override fun onAdDisplayed(ad: OhSplashAd) {}

            override fun onAdFailed(error: OhAdError) {
                // A failed ad still leaves the splash up for SPLASH_IMAGE_MS, one second, before
                // MainActivity opens.
                handler.postDelayed({ openMain() }, SPLASH_IMAGE_MS)
            }

            override fun onAdClicked(ad: OhSplashAd) {}

            override fun onAdDismissed(ad: OhSplashAd) {
                openMain()
            }
        })
    }

    private fun openMain() {
        // isFinishing also covers the disagree button and a back press, so no MainActivity is
        // started from a closing screen.
        if (mainOpened || isFinishing) return
        mainOpened = true
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(MainActivity.EXTRA_FROM_ENTER, true)
        intent.putExtra(MainActivity.EXTRA_SHOW_AD, true)
        // SINGLE_TOP with CLEAR_TOP reuses a MainActivity already in the task and removes what is
        // above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_fade_in_short, R.anim.enter_fade_out_short)
        finish()
    }

    companion object {
        const val SPLASH_IMAGE_MS = 1000L
        val SPLASH_PLACEMENT = StringDecoder.decodeString("")
    }

    /**
     * Uses a non-null assertion, so a missing id throws here during setup rather than later.
     */
    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!

    private fun SpannableString.setLink(text: String, span: ClickableSpan) {
        // Only the first occurrence is linked, so if a title's text appears earlier in the
        // message, the link lands there.
        val start = indexOf(text)
        setSpan(span, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
