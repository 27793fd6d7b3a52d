/*
 * Every handler first dismisses the dialog through BaseActivity and only then takes its own step.
 * isActivityGone is true once the activity is finishing or already destroyed.
 */
package com.hj.abc

import android.app.Activity
import android.view.View
import app.analytics.AnalyticsReporter
import activity.BaseActivity

/** The buttons of the cleaner screens' exit dialog, shown through [BaseActivity.showDialog]. */
object AppUtils {

    fun isActivityGone(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

    /** "ok": stay, and go on with the screen's action. */
    fun onOkClicked(activity: BaseActivity, params: ConfirmParams, view: View) {
        activity.dismissDialog()
        params.action()
    }

    /** The close icon: only the dialog goes. */
    fun onCloseClicked(activity: BaseActivity, params: ConfirmParams, view: View) {
        activity.dismissDialog()
        AnalyticsReporter.reportEvent(params.closeLogEvent)
    }

    /** "cancel": leave the screen. */
    fun onCancelClicked(activity: BaseActivity, params: ConfirmParams, view: View) {
        activity.dismissDialog()
        // Dismissing before finish keeps the dialog's window from outliving the activity.
        activity.finish()
    }
}
