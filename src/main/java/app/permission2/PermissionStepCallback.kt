/*
 * Callback that moves a permission request sequence forward. Each handled permission is reported
 * as an analytics event. Then the next type is requested from the iterator, or the activity is
 * restarted once the iterator has no more types.
 */
package app.permission2

import app.analytics.AnalyticsReporter
import app.text.StringDecoder
import com.oh.app.permission.PermissionDispatcher
import com.oh.app.permission.PermissionRequestActivity
import java.util.Locale

class PermissionStepCallback(
    private val remainingPermissions: Iterator<PermissionDispatcher.PermissionType>,
    private val activity: PermissionRequestActivity
) : PermissionDispatcher.PermissionCallback {

    override fun onPermissionHandled(permission: PermissionDispatcher.PermissionType) {
        // The event name is the enum constant's name lowercased in the default locale, followed by
        // a decoded suffix.
        val permissionName = permission.name.lowercase(Locale.getDefault()) + StringDecoder.decodeString("")
        AnalyticsReporter.reportEvent(permissionName, null)

        if (remainingPermissions.hasNext()) {
            PermissionRequestActivity.requestNext(activity, remainingPermissions)
        } else {
            PermissionRequestActivity.restartActivity(activity)
        }
    }
}
