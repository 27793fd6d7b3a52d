/*
 * Gives one key-value store and three key names; the store is opened on the first read of cache,
 * not when the object loads.
 */
package app.permission.dialog

import app.prefs.MmkvStore

/** The store and keys by which the main screen spaces out the notification-permission dialog. */
object NotificationConstants {
    const val TAG_CLICK = "notification_dialog_time"
    const val TAG_SKIP = "notification_dialog_count"
    const val TAG_SHOW = "notification_dialog_shown"

    val cache: MmkvStore by lazy { MmkvStore.open("notification_permission") }
}
