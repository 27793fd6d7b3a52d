/*
 * An abstract lock-screen activity that keeps one live instance at a time and wakes the screen and
 * dismisses the keyguard when created. Its companion tracks the latest instance, and onCreate
 * finishes any earlier one that is not already finishing. A receiver registered in onCreate and
 * removed in onDestroy calls dismissKeyguard when the matching action and extra arrive.
 * dismissKeyguard finishes with an animation, may open KeyguardDismissActivity, and then
 * broadcasts ACTION_DISMISS carrying the launch type from the latest intent.
 */
package h.n.b.lock

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import activity.BaseActivity
import app.device.RomDetector
import app.text.StringDecoder
import app.util2.AppUtils
import com.oh.app.common.KeyguardDismissActivity
import com.oh.app.smartnews.R

abstract class LockScreenActivity : BaseActivity() {

    companion object {
        var current:LockScreenActivity? = null

        init {
            // decoded but not kept
            StringDecoder.decode("")
            StringDecoder.decode("")
        }

        val EXTRA_LAUNCH_TYPE = StringDecoder.decode("")
        val ACTION_DISMISS = StringDecoder.decode("")

        init {
            // decoded but not kept
            StringDecoder.decode("")
        }
    }

    private var launchType = 0


    private var resumed = false

    init {
        mutableMapOf<Int, Int>()
    }

    private val dismissReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            if (StringDecoder.decode("") == intent.action) {
                if (intent.getStringExtra(StringDecoder.decode("")) == StringDecoder.decode("")) {
                    dismissKeyguard()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the mutable companion var into a local val first, since Kotlin cannot smart-cast
        // the var itself after the null check.
        val currentActivity: LockScreenActivity? = current
        if (currentActivity != null && !currentActivity.isFinishing) {
            currentActivity.finish()
        }
        current = this
        // Uses 1 when the extra is absent and keeps the current value only when there is no
        // intent.
        launchType = intent?.getIntExtra(EXTRA_LAUNCH_TYPE, 1) ?: launchType
        AppUtils.wakeScreenAndDismissKeyguard(this)
        registerReceiver(dismissReceiver, IntentFilter(StringDecoder.decode("")))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(dismissReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        launchType = intent?.getIntExtra(EXTRA_LAUNCH_TYPE, 1) ?: launchType
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * The empty body without a super call makes Back do nothing.
     */
    override fun onBackPressed() {
    }

    fun dismissKeyguard() {
        // Stops a second call from finishing again and re-sending the dismiss broadcast.
        if (isFinishing) {
            return
        }
        finish()
        overridePendingTransition(R.anim.smart_lock_enter, R.anim.smart_lock_exit)

        if (!RomDetector.isRomFour && !RomDetector.isRomThree) {
            val keyguardManager: KeyguardManager? = getSystemService(StringDecoder.decode("")) as KeyguardManager?
            if (keyguardManager != null && keyguardManager.isKeyguardLocked && keyguardManager.isKeyguardSecure) {
                // Start failures are swallowed so the broadcast below still goes out.
                try {
                    startActivity(Intent(this, KeyguardDismissActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                } catch (_: Exception) {
                }
            }
        }
        // Setting the package limits delivery of the broadcast to this app.
        sendBroadcast(Intent(ACTION_DISMISS).apply {
            putExtra(EXTRA_LAUNCH_TYPE, launchType)
            `package` = packageName
        })
    }
}
