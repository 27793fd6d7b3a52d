/*
 * Holds one list of five permission types, from starting activities in the background to posting
 * notifications, in the order given. It is built once, on first access to the object.
 */
package app.permission2

import app.util2.AppUtils
import com.oh.app.permission.PermissionDispatcher

object PermissionConstants {
    val REQUIRED_PERMISSIONS = AppUtils.arrayListOf<PermissionDispatcher.PermissionType>(
        PermissionDispatcher.PermissionType.BACKGROUND_START_ACTIVITY,
        PermissionDispatcher.PermissionType.SYSTEM_ALERT_WINDOW,
        PermissionDispatcher.PermissionType.USAGE_ACCESS,
        PermissionDispatcher.PermissionType.ACCESS_NOTIFICATIONS,
        PermissionDispatcher.PermissionType.POST_NOTIFICATION
    )
}
