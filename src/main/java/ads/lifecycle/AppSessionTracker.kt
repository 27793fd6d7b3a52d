/*
 * Tracks an app-wide session from activity start and stop callbacks and tells registered
 * SessionListener objects when it begins and ends. The init block registers these callbacks on
 * AdSdkManager.application the first time the object is used. startedCount counts started
 * activities. A session starts when the count goes from 0 to 1 and ends once it stays at 0, either
 * after 30 seconds or 1 second after the last stopped activity is destroyed. sessionActive
 * prevents a start or end event from being sent twice in a row.
 */
package ads.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.text.StringDecoder
import java.util.concurrent.CopyOnWriteArraySet

object AppSessionTracker {
    val sessionKey = StringDecoder.decodeString("")
    var currentActivity: Activity? = null

    interface SessionListener {
        fun onSessionStart()
        fun onSessionEnd()
    }

    var startedCount = 0
    var sessionActive = false
    val listeners = CopyOnWriteArraySet<SessionListener>()
    /**
     * Handler() binds to the looper of whichever thread first initializes this object.
     */
    val handler = Handler()
    val endCheck = Runnable { checkSessionEnd() }

    init {
        val app = AdSdkManager.application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // Any start clears the remembered stopped activity, so destroying that activity
                // later no longer shortens the wait.
                currentActivity = null
                DebugChecker.debug(StringDecoder.decodeString(""))
                // This cancels a pending 30-second end check. For example, a stop at 0 s followed
                // by a start at 10 s keeps the session alive.
                handler.removeCallbacks(endCheck)
                startedCount++
                if (startedCount == 1 && !sessionActive) {
                    sessionActive = true
                    DebugChecker.debug(StringDecoder.decodeString(""))
                    handler.post { dispatchSessionStart() }
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                currentActivity = activity
                DebugChecker.debug(StringDecoder.decodeString(""))
                startedCount--
                if (startedCount == 0) {
                    // The session ends only if no activity is started again within 30 seconds
                    handler.postDelayed(endCheck, 30 * 1000L)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // The last stopped activity is gone, so the session can end sooner
                if (currentActivity === activity) {
                    currentActivity = null
                    // A later start does not cancel this callback. Instead, endSessionIfIdle
                    // checks startedCount again before ending anything.
                    handler.postDelayed({ endSessionIfIdle() }, 1000L)
                }
            }
        })
    }

    fun checkSessionEnd() {
        endSessionIfIdle()
    }

    fun endSessionIfIdle() {
        DebugChecker.debug(StringDecoder.decodeString("") + startedCount)
        if (sessionActive && startedCount == 0) {
            sessionActive = false
            DebugChecker.debug(StringDecoder.decodeString(""))
            // Listeners are called in a later message rather than inside the lifecycle callback.
            handler.post { dispatchSessionEnd() }
        }
    }

    fun dispatchSessionStart() {
        for (l in listeners) {
            l.onSessionStart()
        }
    }

    fun dispatchSessionEnd() {
        for (l in listeners) {
            l.onSessionEnd()
        }
    }
}
