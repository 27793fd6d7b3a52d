/*
 * Shows a full-screen guide that plays a Lottie animation described by parameters passed in the
 * launching intent, with the app's label put into its text. onCreate makes the status bar
 * transparent with content drawn behind it, binds the touch and animation views, then configures
 * and starts the animation. A composition-loaded callback switches the animation to software
 * rendering. Touches go to PermissionGuideTouchListener, and handleTouch clicks the touch view,
 * then finishes the activity with no exit transition.
 */
package com.oh.app.permission

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.TextDelegate
import com.oh.app.common.R

import activity.BaseActivity
import app.permission2.DefaultTypefaceProvider
import app.permission2.PermissionGuideTouchListener

class PermissionGuideActivity : BaseActivity() {

    /**
     * Both views are assigned in onCreate before any listener that reads them is attached, so
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var touchView: View

    lateinit var lottieView: LottieAnimationView

    companion object {
        const val PARAMS_KEY = ""

        @JvmStatic
        fun onCompositionLoaded(activity: PermissionGuideActivity, composition: Any?) {
            // Called from the composition-loaded listener, so software rendering is set only once
            // the animation data is loaded.
            activity.lottieView.setRenderMode(RenderMode.SOFTWARE)
        }

        @JvmStatic
        fun handleTouch(activity: PermissionGuideActivity, v: View, e: MotionEvent) {
            // The click happens before finish, and passing 0, 0 to overridePendingTransition
            // removes the closing animation so the guide disappears at once.
            activity.touchView.performClick()
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_guide)
        // Only API 23 and above get the light status bar flag, which makes status icons dark; both
        // branches keep content behind a fully transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = 0x00000000
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = 0x00000000
        }
        // The !! makes a missing view id fail here rather than later.
        touchView = findViewById(R.id.touch_view)!!
        lottieView = findViewById(R.id.lottie_view)!!
        val appName = packageManager.getApplicationLabel(applicationInfo).toString()
        val animationParams = intent.getSerializableExtra(PARAMS_KEY)
        // The cast throws if the extra is absent or is not an AnimationParams.
        val params = animationParams as PermissionDispatcher.AnimationParams
        // The safe call leaves animationDesc null when it was null.
        params.animationDesc = params.animationDesc?.replace("", appName)
        findViewById<TextView>(R.id.tv_desc)!!.text = params.animationDesc
        // animationType must be non-null here, or !! throws.
        if (params.animationType!!.startsWith("")) {
            (lottieView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ""
        } else {
            (lottieView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ""
        }
        lottieView.imageAssetsFolder = ""
        lottieView.setAnimation("" + params.animationType + "")
        lottieView.addLottieOnCompositionLoadedListener {
            onCompositionLoaded(this, it)
        }
        lottieView.enableMergePathsForKitKatAndAbove(true)
        lottieView.setFontAssetDelegate(DefaultTypefaceProvider())
        // Text inside the animation is replaced only when switchText is supplied.
        if (params.switchText != null) {
            params.switchText = params.switchText?.replace("", appName)
            val delegate = TextDelegate(lottieView)
            lottieView.setTextDelegate(delegate)
            delegate.setText("", params.switchText)
            delegate.setText("", appName)
        }
        if ("" == params.switchAnimation) {
            // Play the animation backwards
            lottieView.speed = -1f
        }
        lottieView.playAnimation()
        touchView.setOnTouchListener(PermissionGuideTouchListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback when the activity is destroyed.
        lottieView.cancelAnimation()
    }

}
