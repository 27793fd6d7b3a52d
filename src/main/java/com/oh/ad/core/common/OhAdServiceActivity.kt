package com.oh.ad.core.common

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import ads.config.sdk.AdSdkManager
import h.n.a.b.layout.ResourceDimens
import app.ads.config.DebugChecker
import app.text.StringDecoder
import com.oh.ad.core.R

class OhAdServiceActivity : AppCompatActivity() {

    companion object {
        val unusedKey = StringDecoder.decode("")
        val extraKey = StringDecoder.decode("")
    }

    private var rootView: ViewGroup? = null

    // Number of resumes to let through before moving the task back
    private var pendingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_oh_ad_process)
        rootView = findViewById(android.R.id.content)

        val window = ResourceDimens.with(this).activity.window
        window.decorView.systemUiVisibility = 1280
        window.statusBarColor = 0

        DebugChecker.debug(StringDecoder.decode(""))

        AdSdkManager.activity = this

        finishToBackground()
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugChecker.debug(StringDecoder.decode(""))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        DebugChecker.debug(StringDecoder.decode(""))
        pendingCount = intent?.getIntExtra(extraKey, 0) ?: 0
        if (pendingCount <= 0) {
            finishToBackground()
        }
    }

    override fun onResume() {
        super.onResume()
        DebugChecker.debug(StringDecoder.decode(""))
        if (pendingCount <= 0) {
            finishToBackground()
        } else {
            pendingCount--
        }
    }

    fun finishToBackground() {
        pendingCount = 0
        rootView?.removeAllViews()

        // 沉默后台
        runCatching {
            moveTaskToBack(true)
        }
    }
}
