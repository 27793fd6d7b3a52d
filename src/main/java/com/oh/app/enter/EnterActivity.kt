package com.oh.app.enter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.prefs.MmkvStore
import app.ui.BaseActivity
import app.ui.SettingWatcher
import app.ui.binding2.SplashBinding

import com.oh.app.R

/**
 * The launcher. Until the user consents to the privacy policy and the terms of service (the SettingWatcher setting)
 * it asks for it; then it shows the splash image of the day and the splash ad slot, and opens MainActivity.
 */
class EnterActivity : BaseActivity() {

    lateinit var binding: SplashBinding
    private val handler = Handler(Looper.getMainLooper())
    private var mainOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_enter, null, false) as ConstraintLayout
        binding = SplashBinding(root, root.view(R.id.enter_logo), root.view(R.id.enter_splash_image),
            root.view(R.id.enter_ad_container), root.view(R.id.enter_consent_container))
        setContentView(binding.root)
        if (MmkvStore.openMultiProcess(SettingWatcher.settingUri).getBoolean(SettingWatcher.settingKey, false)) {
            showSplash()
        } else {
            askConsent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    private fun askConsent() {
        val privacy = getString(R.string.enter_consent_privacy)
        val terms = getString(R.string.enter_consent_terms)
        val message = SpannableString(getString(R.string.enter_consent_message, privacy, terms))

        val consent = layoutInflater.inflate(R.layout.enter_consent, binding.rightContainer, true)
        val messageView = consent.view<TextView>(R.id.enter_consent_message)
        messageView.text = message
        messageView.movementMethod = LinkMovementMethod.getInstance()
        consent.view<View>(R.id.enter_consent_agree).setOnClickListener {
            SettingWatcher.enableSetting()
            binding.rightContainer.removeAllViews()
            showSplash()
        }
        consent.view<View>(R.id.enter_consent_disagree).setOnClickListener { finish() }
    }

    private fun showSplash() {
        binding.rightContainer.visibility = View.GONE
        handler.postDelayed({ openMain() }, SPLASH_IMAGE_MS)
    }

    private fun openMain() {
        if (mainOpened || isFinishing) return
        mainOpened = true
        val intent = Intent().setClassName(this, MAIN_ACTIVITY)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_fade_in_short, R.anim.enter_fade_out_short)
        finish()
    }

    companion object {
        const val SPLASH_IMAGE_MS = 1000L
        const val MAIN_ACTIVITY = "com.oh.app.main.MainActivity"
    }

    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
}
