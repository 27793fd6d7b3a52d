/*
 * Decides whether an express ad view is truly on screen and, if so, calls switchAd on it.
 * checkVisibility first finds the hosting activity. It then requires the screen to be on, the view
 * visible and attached, every View ancestor visible and a non-empty global visible rect. Last, it
 * reads a boolean activity field by reflection. VisibilityTask uses the timer and handler to
 * trigger checks from a timer thread and run them on the handler's thread.
 */
package h.n.a.b.visibility

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewParent
import ads.lifecycle.ScreenStateMonitor
import app.text.StringDecoder
import com.oh.ad.core.expressad.OhExpressAdView
import java.util.Timer

internal class VisibilityChecker(val adView: OhExpressAdView, val context: Context) {

    val timer = Timer()
    /**
     * Handler() binds to the looper of the constructing thread, so the checker must be built on a
     * thread with a looper, and checkVisibility runs there.
     */
    val handler = Handler()

    var shown = false
    var scheduled = false

    fun checkVisibility() {
        // The activity is taken from the child of the topmost view ancestor, else from the given context
        var parent: ViewParent? = adView.parent
        var outerView: View? = null
        var topView: View? = null
        // Example: if adView's ancestors are A, then B, then root R, followed by a non-View
        // parent, topView ends as R and outerView as B. With a single View ancestor, outerView
        // stays null and the context argument is used.
        while (parent != null) {
            if (parent is View) {
                outerView = topView
                topView = parent
            }
            parent = parent.parent
        }
        val ancestorContext = outerView?.context
        val activity: Activity? = if (ancestorContext is Activity) {
            ancestorContext
        } else if (context is Activity) {
            context
        } else {
            null
        }
        var show = false
        if (activity != null && adView.rootView != null && adView.visibility == View.VISIBLE && ScreenStateMonitor.isScreenOn()) {
            // The view counts as attached when a matching internal View field is set
            var attached = false
            // Any one matching field that is non-null is enough; fields that cannot be read are
            // skipped.
            for (field in View::class.java.declaredFields) {
                if (field.name.startsWith(StringDecoder.decode(""))) {
                    field.isAccessible = true
                    try {
                        if (field.get(adView) != null) {
                            attached = true
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
            if (attached) {
                var viewParent: ViewParent? = adView.parent
                // Climbs the ancestors. Any non-visible ancestor stops with show false; reaching a
                // null or non-View parent runs the final checks.
                while (true) {
                    if (viewParent == null || viewParent !is View) {
                        // Returns false when no part of the view is visible on screen, leaving
                        // show false.
                        if (!adView.getGlobalVisibleRect(Rect())) {
                            break
                        }
                        // The final decision comes from a matching internal boolean field of the activity
                        for (field in Activity::class.java.declaredFields) {
                            if (field.name.startsWith(StringDecoder.decode(""))) {
                                field.isAccessible = true
                                try {
                                    // The first matching field that reads as a Boolean ends the
                                    // search. A failed read or cast moves on to the next match; if
                                    // none succeeds, show stays false.
                                    show = field.get(activity) as Boolean
                                    break
                                } catch (e: Throwable) {
                                }
                            }
                        }
                        break
                    }
                    if (viewParent.visibility != View.VISIBLE) {
                        break
                    }
                    viewParent = viewParent.parent
                }
            }
        }
        if (show) {
            adView.switchAd()
        }
    }

    companion object {
        val tag = StringDecoder.decode("")
    }
}
