/*
 * Shows a titleless fullscreen window that asks the system to dismiss the keyguard, then finishes
 * once its first frame is about to draw. It waits one second before finishing when the keyguard is
 * secure and finishes at once otherwise.
 */
package com.oh.app.common

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.text.StringDecoder

class KeyguardDismissActivity : AppCompatActivity() {

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val observer = window.decorView.viewTreeObserver
        observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Pre-draw fires before every frame, so the listener removes itself on the first
                // call to schedule finish only once.
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                handler.postDelayed({ finish() }, if (hasWindowKeyguard(this@KeyguardDismissActivity)) GAP_DELAY_KEYGUARD_DISMISSED else 0L)
                return true
            }
        })
    }

    companion object {

        private const val GAP_DELAY_KEYGUARD_DISMISSED = 1000L

        /**
         * A missing manager or any exception counts as no secure keyguard, which gives the zero
         * delay.
         */
        private fun hasWindowKeyguard(context: Context)
                = try {
            (context.getSystemService(StringDecoder.decodeString("")) as KeyguardManager?)?.isKeyguardSecure
                    ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
