package com.oh.app.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.oh.app.R
import java.io.Serializable

/**
 * Checks the special permissions that the permission screen lists, and asks for one by opening its settings page
 * with the guide over it; while the user is there, the grant is watched and handed to the caller's callback.
 */
object PermissionDispatcher {

    enum class PermissionType { BACKGROUND_START_ACTIVITY, SYSTEM_ALERT_WINDOW, USAGE_ACCESS, ACCESS_NOTIFICATIONS, POST_NOTIFICATION }

    enum class PermissionResult { GRANTED, DENIED, NOT_FOUND }

    interface PermissionCallback {
        fun onPermissionHandled(type: PermissionType)
    }

    /** What the guide shows over a settings page. */
    class AnimationParams(
        var animationType: String?,
        var animationDesc: String?,
        var switchText: String? = null,
        var switchAnimation: String? = null
    ) : Serializable

    // The placeholder animation of the guide, in the assets
    private const val GUIDE_ANIMATION = "permission_guide.json"
    // The app op of the vendor toggle that lets an app start screens from the background
    private const val OP_BACKGROUND_START_ACTIVITY = 10021
    private const val WATCH_INTERVAL = 500L
    // how long a settings page is watched for the grant
    private const val WATCH_LIMIT = 120_000L

    val handler = Handler(Looper.getMainLooper())

    fun checkPermission(context: Context, type: PermissionType): PermissionResult {
        val granted = when (type) {
            PermissionType.BACKGROUND_START_ACTIVITY -> return checkBackgroundStart(context)
            PermissionType.SYSTEM_ALERT_WINDOW ->
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
            PermissionType.USAGE_ACCESS -> (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
                .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
            PermissionType.ACCESS_NOTIFICATIONS ->
                NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
            PermissionType.POST_NOTIFICATION -> NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
        return if (granted) PermissionResult.GRANTED else PermissionResult.DENIED
    }

    private fun checkBackgroundStart(context: Context): PermissionResult = try {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = AppOpsManager::class.java
            .getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            .invoke(appOps, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.packageName) as Int
        if (mode == AppOpsManager.MODE_ALLOWED) PermissionResult.GRANTED else PermissionResult.DENIED
    } catch (e: Exception) {
        // a ROM without that toggle
        PermissionResult.NOT_FOUND
    }

    /**
     * Answers the permission's state. When it is denied and a callback waits for it, opens its settings page and the
     * guide; the callback hears once the permission is granted (watched while the asking screen lives, two minutes at most).
     */
    fun requestPermission(activity: Activity, type: PermissionType, callback: PermissionCallback? = null): PermissionResult {
        val result = checkPermission(activity, type)
        if (result != PermissionResult.DENIED || callback == null) {
            return result
        }
        handler.removeCallbacksAndMessages(null)
        activity.startActivity(settingsIntent(activity, type))
        handler.postDelayed({
            activity.startActivity(Intent(activity, PermissionGuideActivity::class.java)
                .putExtra(PermissionGuideActivity.PARAMS_KEY, AnimationParams(GUIDE_ANIMATION, activity.getString(guideText(type)))))
        }, WATCH_INTERVAL)
        val watchEnd = System.currentTimeMillis() + WATCH_LIMIT
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                if (checkPermission(activity, type) != PermissionResult.DENIED) {
                    callback.onPermissionHandled(type)
                } else if (System.currentTimeMillis() < watchEnd) {
                    handler.postDelayed(this, WATCH_INTERVAL)
                }
            }
        }, WATCH_INTERVAL)
        return result
    }

    private fun settingsIntent(context: Context, type: PermissionType): Intent = when (type) {
        PermissionType.SYSTEM_ALERT_WINDOW ->
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        PermissionType.USAGE_ACCESS -> Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        PermissionType.ACCESS_NOTIFICATIONS -> Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        PermissionType.POST_NOTIFICATION -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        PermissionType.BACKGROUND_START_ACTIVITY ->
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
    }

    private fun guideText(type: PermissionType): Int = when (type) {
        PermissionType.BACKGROUND_START_ACTIVITY -> R.string.permission_request_background_start_activity_desc
        PermissionType.SYSTEM_ALERT_WINDOW -> R.string.permission_request_system_alert_window_desc
        PermissionType.USAGE_ACCESS -> R.string.permission_request_usage_access_desc
        PermissionType.ACCESS_NOTIFICATIONS -> R.string.permission_request_access_notifications_desc
        PermissionType.POST_NOTIFICATION -> R.string.permission_request_post_notification_desc
    }
}
