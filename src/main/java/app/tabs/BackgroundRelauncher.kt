/*
 * Listens for a broadcast that carries one of three accepted method names and acts on the next
 * resume of a BaseActivity: it either moves the main task to the back or, 200 ms later, starts
 * EnterActivity in a new task. The receiver sets the shared pendingRelaunch flag and
 * onActivityResumed clears it. Both registrations happen in init and are removed together when the
 * constructor's activity is destroyed.
 */
package app.tabs

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.text.StringDecoder
import app.ui.BaseActivity
import activity.BaseApplication
import com.oh.app.R
import com.oh.app.enter.EnterActivity
import com.oh.app.main.MainActivity

class BackgroundRelauncher(activity: Activity) : Application.ActivityLifecycleCallbacks {

    /**
     * Only ever set to true by the receiver, so several broadcasts between two resumes still lead
     * to one relaunch.
     */
    private var pendingRelaunch = false
    private var currentActivity: Activity = activity

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val TAG = StringDecoder.decodeString("")
            val ACTION = StringDecoder.decodeString("")

            // A null intent or a different action returns early and leaves the flag unchanged.
            if (intent == null || ACTION != intent.action) return
            val methodName = intent.getStringExtra(StringDecoder.decodeString(""))
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + methodName
            // A match against any one of the three decoded names is enough, and no branch ever
            // sets the flag back to false.
            var isValid: Boolean = false
            StringDecoder.decodeString("").let {
                if (methodName == it) isValid = true
            }
            StringDecoder.decodeString("").let {
                if (methodName == it) isValid = true
            }
            StringDecoder.decodeString("").let {
                if (methodName == it) isValid = true
            }
            if (isValid) pendingRelaunch = true
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    init {
        BaseApplication.instance.registerActivityLifecycleCallbacks(this)
        // The receiver is registered on the constructor's activity, so it has to be unregistered
        // from that same activity.
        currentActivity.registerReceiver(receiver, IntentFilter(StringDecoder.decodeString("")))
    }

    override fun onActivityPaused(activity: Activity) {
        StringDecoder.decodeString("")
    }

    override fun onActivityStarted(activity: Activity) {
        StringDecoder.decodeString("")
    }

    /**
     * Callbacks fire for every activity in the app, so only the owning activity's destruction
     * removes both registrations, after which this instance stops reacting.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity == currentActivity) {
            BaseApplication.instance.unregisterActivityLifecycleCallbacks(this)
            currentActivity.unregisterReceiver(receiver)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        StringDecoder.decodeString("") + activity
    }

    override fun onActivityResumed(activity: Activity) {
        StringDecoder.decodeString("").let {
            // Resumes of other activities neither use nor clear a pending request.
            if (activity !is BaseActivity) return
            if (pendingRelaunch) {
                // Cleared before acting so that a later resume does not act a second time.
                pendingRelaunch = false
                StringDecoder.decodeString("") + activity
                if (activity is TaskMovable) {
                    // Stays pending only if the main task could be moved to the back
                    val canMoveToBack: Boolean =
                        MainActivity.activity?.get()?.moveTaskToBack(true) ?: false
                    pendingRelaunch = canMoveToBack
                } else {
                    handler.postDelayed({ launchEnter(activity) }, 200)
                }
            }
        }
    }

    companion object {
        val TAG = StringDecoder.decodeString("")

        /**
         * The CLEAR_TOP and SINGLE_TOP flags reuse an existing EnterActivity and drop the
         * activities above it rather than stacking a new copy.
         */
        @JvmStatic
        fun launchEnter(
            activity: Activity
        ) {
            val LAUNCHED_INTENT = StringDecoder.decodeString("")
            val LAUNCHED_BY = StringDecoder.decodeString("")
            val LAUNCHED_ACTION = StringDecoder.decodeString("")
            val intent = Intent(activity, EnterActivity::class.java)
            intent.putExtra(LAUNCHED_INTENT, Intent())
            intent.putExtra(LAUNCHED_BY, LAUNCHED_ACTION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            // This has to follow startActivity to replace that launch's transition.
            activity.overridePendingTransition(
                R.anim.enter_fade_in_short,
                R.anim.enter_fade_out_short
            )
        }
    }
}
