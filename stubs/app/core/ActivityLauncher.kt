// Stand-in for the background activity launcher library (not in the tree, served by no registry): the members that
// the app calls. dismissLock asks the system to dismiss the keyguard for an activity that was opened over the lock
// screen.
package app.core

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Build

object ActivityLauncher {

    @JvmStatic
    fun dismissLock(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
            if (keyguardManager?.isKeyguardLocked == true) {
                keyguardManager.requestDismissKeyguard(activity, null)
            }
        }
    }
}
