/*
 * Shows a checklist of special permissions, lets the user grant them one at a time or all at once,
 * and closes once none of the required ones is still denied. onCreate builds the list of items,
 * trimming one on certain ROMs. Each onResume re-checks every item, rebuilds its row views and
 * counts the required permissions that are still denied. The static helpers in the companion ask
 * PermissionDispatcher for each permission; a single item's callback relaunches this activity, so
 * onResume refreshes the screen.
 */
package com.oh.app.permission

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.oh.app.common.R
import com.oh.app.view.BottomButtonLayout

import activity.BaseActivity

import app.analytics.AnalyticsReporter
import app.device.RomDetector
import app.permission2.PermissionConstants
import app.permission2.PermissionRequestItem
import app.permission2.PermissionStepCallback
import app.text.StringDecoder

/**
 * Permission checklist screen; its rows exist only between onResume calls and are rebuilt from
 * permissionItems each time.
 */
class PermissionRequestActivity : BaseActivity() {

    private lateinit var permissionContainer: ViewGroup

    /**
     * Empty until onCreate replaces it; onResume reads its order to decide the order of the rows.
     */
    private var permissionItems = arrayListOf<PermissionRequestItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_request)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)!!)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window.statusBarColor = ContextCompat.getColor(this, R.color.secondary_orange)

        permissionContainer = findViewById(R.id.ll_permissions)!!

        val bottomPermissionButton = findViewById<BottomButtonLayout>(R.id.btn_request_permission)!!
        // The bottom button keeps flashing and, when clicked, starts the chained request for every
        // required permission that is still denied.
        bottomPermissionButton.flashButton.setText(StringDecoder.decodeString(""))
        bottomPermissionButton.positive = true
        bottomPermissionButton.flashButton.startFlash()
        bottomPermissionButton.flashButton.setOnClickListener {
            requestAllDenied(this, it)
        }

        // Every item starts as DENIED; onResume overwrites each result before anything is drawn,
        // so these starting values are never shown.
        permissionItems = arrayListOf(
            PermissionRequestItem(
                PermissionDispatcher.PermissionType.BACKGROUND_START_ACTIVITY,
                R.drawable.svg_permission_request_background_start_activity,
                resources.getString(R.string.permission_request_background_start_activity_title),
                resources.getString(R.string.permission_request_background_start_activity_desc),
                PermissionDispatcher.PermissionResult.DENIED,
                StringDecoder.decodeString(""),
            ),
            PermissionRequestItem(
                PermissionDispatcher.PermissionType.SYSTEM_ALERT_WINDOW,
                R.drawable.svg_permission_request_system_alert_window,
                resources.getString(R.string.permission_request_system_alert_window_title),
                resources.getString(R.string.permission_request_system_alert_window_desc),
                PermissionDispatcher.PermissionResult.DENIED,
                StringDecoder.decodeString(""),
            ),
            PermissionRequestItem(
                PermissionDispatcher.PermissionType.USAGE_ACCESS,
                R.drawable.svg_permission_request_usage_access,
                resources.getString(R.string.permission_request_usage_access_title),
                resources.getString(R.string.permission_request_usage_access_desc),
                PermissionDispatcher.PermissionResult.DENIED,
                StringDecoder.decodeString(""),
            ),
            PermissionRequestItem(
                PermissionDispatcher.PermissionType.ACCESS_NOTIFICATIONS,
                R.drawable.svg_permission_request_access_notifications,
                resources.getString(R.string.permission_request_access_notifications_title),
                resources.getString(R.string.permission_request_access_notifications_desc),
                PermissionDispatcher.PermissionResult.DENIED,
                StringDecoder.decodeString(""),
            ),
            PermissionRequestItem(
                PermissionDispatcher.PermissionType.POST_NOTIFICATION,
                R.drawable.svg_permission_request_post_notification,
                resources.getString(R.string.permission_request_post_notification_title),
                resources.getString(R.string.permission_request_post_notification_desc),
                PermissionDispatcher.PermissionResult.DENIED,
                StringDecoder.decodeString(""),
            )
        )

        // On matching ROMs the second entry is dropped from both the required list and the shown items
        if (RomDetector.isRomTwo) {
            // ROM_INFO is nullable, so the trim happens only when that string is present and
            // matches.
            RomDetector.ROM_INFO?.let { romInfo ->
                if (romInfo.contains(StringDecoder.decodeString(""))) {
                    // REQUIRED_PERMISSIONS is changed in place, so the removal also affects the
                    // count in onResume and the request list in requestAllDenied. In
                    // permissionItems, index 1 is the SYSTEM_ALERT_WINDOW item.
                    PermissionConstants.REQUIRED_PERMISSIONS.removeAt(1)
                    permissionItems.removeAt(1)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the screen, but the item is still passed to super and super's
        // return value is used.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsReporter.reportEvent(StringDecoder.decodeString(""), null)

        // Drops any callbacks or messages still waiting on the dispatcher's shared handler before
        // the screen re-reads permission states.
        PermissionDispatcher.handler.removeCallbacksAndMessages(null)

        // Results are refreshed on every resume, because the user may have changed permissions in
        // system settings while away.
        permissionItems.forEach { permissionRequestItem ->
            permissionRequestItem.result = PermissionDispatcher.checkPermission(
                this@PermissionRequestActivity,
                permissionRequestItem.type
            )
        }

        // Old rows are cleared first, otherwise each resume would add a second copy of every row.
        permissionContainer.removeAllViews()

        permissionItems.forEach { permissionRequestItem ->
            layoutInflater.inflate(R.layout.item_permission_request, null)
                .also { permissionView ->
                    permissionView.findViewById<ImageView>(R.id.ivIcon)!!
                        .setImageResource(permissionRequestItem.iconRes)

                    permissionView.findViewById<TextView>(R.id.tvPermissionTitle)!!.text =
                        permissionRequestItem.title

                    permissionView.findViewById<TextView>(R.id.tvPermissionDesc)!!.text =
                        permissionRequestItem.message

                    val request = permissionView.findViewById<View>(R.id.btnRequestPermission)!!

                    request.setOnClickListener {
                        onPermissionItemClick(permissionRequestItem, this, it)
                    }

                    // NOT_FOUND counts as done as well as GRANTED. For example, an item whose
                    // check returns NOT_FOUND shows the check mark and hides its request button,
                    // just like a granted one.
                    val success = arrayOf(
                        PermissionDispatcher.PermissionResult.GRANTED,
                        PermissionDispatcher.PermissionResult.NOT_FOUND
                    ).contains(permissionRequestItem.result)

                    (permissionView.findViewById<View>(R.id.ivPermissionChecked)!!).visibility =
                        if (success) View.VISIBLE else View.GONE
                    request.visibility = if (success) View.GONE else View.VISIBLE

                    permissionContainer.addView(permissionView)

                }
        }
        // The count comes from REQUIRED_PERMISSIONS, not from the shown items, and only DENIED
        // counts. With five required types of which two are granted, the label reads "3".
        val deniedPermissionTypes =
            PermissionConstants.REQUIRED_PERMISSIONS.filter { permissionType ->
                PermissionDispatcher.checkPermission(
                    this@PermissionRequestActivity,
                    permissionType
                ) == PermissionDispatcher.PermissionResult.DENIED
            }

        findViewById<TextView>(R.id.tv_permission_count)!!.text = deniedPermissionTypes.size.toString()

        // When nothing required is denied, a toast is shown and the screen closes itself.
        if (deniedPermissionTypes.isEmpty()) {
            Toast.makeText(this, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()

            finish()
        }
    }

    companion object {

        // Requests the next permission; the step callback continues with the remaining ones
        fun requestNext(
            activity: PermissionRequestActivity,
            iterator: Iterator<PermissionDispatcher.PermissionType>
        ) {
            // The caller must make sure the iterator has another element, because next() on an
            // exhausted iterator throws NoSuchElementException.
            PermissionDispatcher.requestPermission(
                activity,
                iterator.next(),
                PermissionStepCallback(iterator, activity)
            )
        }

        /**
         * The view argument is not read.
         */
        fun requestAllDenied(activity: PermissionRequestActivity, view: View) {
            AnalyticsReporter.reportEvent(StringDecoder.decodeString(""), null)

            val permissionTypeList = arrayListOf<PermissionDispatcher.PermissionType>()

            // Builds a snapshot of the denied types at click time; a type that returns anything
            // other than DENIED is skipped.
            PermissionConstants.REQUIRED_PERMISSIONS.forEach { permissionType ->
                if (PermissionDispatcher.checkPermission(
                        activity,
                        permissionType
                    ) == PermissionDispatcher.PermissionResult.DENIED
                ) {
                    permissionTypeList.add(permissionType)
                }
            }

            // The hasNext check keeps requestNext from calling next() on an empty list when every
            // required permission is already settled.
            permissionTypeList.iterator().also {
                if (it.hasNext()) {
                    requestNext(activity, it)
                }
            }
        }

        /**
         * Handles one row's request button, without the chaining used by requestAllDenied.
         */
        fun onPermissionItemClick(
            permissionRequestItem: PermissionRequestItem,
            activity: PermissionRequestActivity,
            view: View
        ) {
            // The event name is the item's rationale followed by a decoded suffix, so each
            // permission reports its own event.
            AnalyticsReporter.reportEvent(permissionRequestItem.rationale + StringDecoder.decodeString(""), null)

            PermissionDispatcher.requestPermission(
                activity,
                permissionRequestItem.type,
                object : PermissionDispatcher.PermissionCallback {

                    // Whatever the outcome, the handled callback relaunches the screen so that the
                    // row states are read again.
                    override fun onPermissionHandled(type: PermissionDispatcher.PermissionType) {
                        restartActivity(activity)
                    }
                })
        }

        fun restartActivity(activity: PermissionRequestActivity) {
            Intent(activity, PermissionRequestActivity::class.java).also {
                // CLEAR_TOP with SINGLE_TOP removes any activities above an existing instance of
                // this screen and hands the intent to that instance instead of stacking a new
                // copy, so its onResume redraws the list.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(it)
            }
        }
    }
}
