/*
 * Lets an activity draw its content under a transparent status bar, then overlays a translucent
 * dark strip of status-bar height at the top of its content view. of() creates the helper, and
 * both methods return it so the calls can be chained.
 */
package ui.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import activity.BaseApplication
import app.text.StringDecoder

class StatusBarTint private constructor(private val activity: Activity) {
    fun addTintView(): StatusBarTint {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return this
        // Looking the strip up by its tag makes repeated calls reuse one view instead of stacking
        // new ones; only the colour is applied again.
        var tintView = contentView.findViewWithTag<View>(tintTag)
        if (tintView == null) {
            tintView = View(contentView.context)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            tintView.layoutParams = params
            tintView.tag = tintTag
            contentView.addView(tintView)
        }
        // Alpha 44 out of 255 gives about 17% opaque black.
        tintView.setBackgroundColor(Color.argb(44, 0, 0, 0))
        return this
    }

    fun makeTransparent(): StatusBarTint {
        // LAYOUT_STABLE combined with LAYOUT_FULLSCREEN lets content extend behind the status bar.
        // The assignment replaces any flags already set on the decor view.
        var uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.decorView.systemUiVisibility = uiOptions
        activity.window.statusBarColor = 0x00000000
        return this
    }

    companion object {
        private val tintTag = Any()
        /**
         * Computed once, when the companion first loads. If the resource lookup returns 0, the
         * height is 0 and the strip has no height.
         */
        val statusBarHeight = run {
            val resources = BaseApplication.getContext().resources
            val identifier = resources.getIdentifier(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            if (identifier > 0) resources.getDimensionPixelOffset(identifier) else 0
        }
        val NONE: StatusBarTint? = null

        @JvmStatic
        fun of(activity: Activity): StatusBarTint {
            return StatusBarTint(activity)
        }
    }
}
