/*
 * Shows a two-button dialog over the given activity. Either button dismisses it first; the open
 * button then passes the same activity to PermissionDispatcher to request notification posting,
 * with a callback that does nothing further.
 */
package app.permission.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.oh.app.R
import com.oh.app.permission.PermissionDispatcher

/** Asks the user to let the app post notifications; "open" goes to the notification settings. */
class NotificationPermissionDialog(private val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification_permission)
        // The !! means the layout must contain both button ids; if one is missing, creating the
        // dialog throws.
        findViewById<View>(R.id.notification_permission_open)!!.setOnClickListener {
            dismiss()
            PermissionDispatcher.requestPermission(activity, PermissionDispatcher.PermissionType.POST_NOTIFICATION,
                object : PermissionDispatcher.PermissionCallback {
                    // the grant needs no follow-up here: the dispatcher only stops watching
                    override fun onPermissionHandled(type: PermissionDispatcher.PermissionType) {}
                })
        }
        findViewById<View>(R.id.notification_permission_close)!!.setOnClickListener { dismiss() }
    }
}
