/*
 * Drives the locating flow for an activity: showLocatingDialog may show a non-cancelable waiting
 * dialog, registers this controller with LocationManager and starts locating. LocationManager
 * reports back through onLocationResult, which holds back a quick result until one second after
 * the start and then passes it to showResultDialog. That method unregisters the listener and, on
 * success, requests weather for the region found by RegionStore; on failure it shows either a
 * retry layout or a permission dialog. The dialog and dialogAllowed fields are set by
 * showLocatingDialog and read on the result path, so locating must be started through it first.
 */
package app.location

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.LottieTextBinding
import app.db.asset.RegionStore
import com.airbnb.lottie.LottieAnimationView
import com.oh.app.R
import com.oh.app.calvilor.deviceInfo.ReportDeviceInfo
import com.oh.app.calvilor.location.LocationManager
import com.oh.app.calvilor.location.ShowNeedPermissionDialogCallback
import com.oh.app.calvilor.location.ShowSuccessDialogCallback
import com.oh.app.calvilor.location.UpdateWeatherDataCallback
import com.oh.app.repositories.OhWeather
import com.oh.app.view.RobotoMediumTextView

class LocationDialogController(val host: BaseActivity) : LocationManager.LocationListener2 {

    /**
     * Only set when dialogs are allowed; showLocatingDialog uses it as a guard against starting
     * twice.
     */
    var dialog: Dialog? = null
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so delayed
     * results run on that thread.
     */
    val handler = Handler()
    /**
     * Wall-clock millis when locating last started, used to pace the result.
     */
    private var lastShowTime = 0L

    /**
     * Holds the last showLocatingDialog argument so the result path knows whether it may show
     * anything.
     */
    private var dialogAllowed = true

    fun showLocatingDialog(dialogAllowed: Boolean) {
        // While a dialog is held, a second call neither stacks dialogs nor restarts locating.
        // Without dialogs the field stays null, so each call restarts locating.
        if (dialog != null) {
            return
        }
        this.dialogAllowed = dialogAllowed
        lastShowTime = System.currentTimeMillis()
        if (dialogAllowed) {
            val dialogBuilder = AlertDialog.Builder(host)
            val inflater = LayoutInflater.from(host)
            val layout = inflater.inflate(R.layout.location_dialog_locating, null, false)
            val viewBinding = object {

                val bgImageView: AppCompatImageView = layout.findViewById(R.id.bg_image_view) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.bg_image_view)}")
                val cardView: CardView = layout.findViewById(R.id.card_view) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.card_view)}")
                val rootView: ConstraintLayout = layout as ConstraintLayout
            }
            dialogBuilder.setView(viewBinding.rootView)
                    .setCancelable(false)
            val dialogElement = dialogBuilder.create()
            dialogElement.window?.setBackgroundDrawableResource(R.color.white_00_transparent)
            dialog = dialogElement
            host.showDialog2(dialogElement)
        }
        // Checked first so repeated calls register this listener only once; showResultDialog
        // removes it again.
        if (!LocationManager.listeners.contains(this)) {
            LocationManager.listeners.add(this)
        }
        LocationManager.startLocating()
    }

    private fun showResultDialog(success: Boolean) {
        // Removed before any other work, so further results do not reach this controller until
        // locating is started again.
        LocationManager.listeners.remove(this)
        // A success with no region from RegionStore is handled like a failure.
        val tertiaryRegion = RegionStore.findSecondaryRegion()
        if (success && tertiaryRegion != null) {
            if (dialogAllowed) {
                val inflater = LayoutInflater.from(host)
                val layout = inflater.inflate(R.layout.location_dialog_locate_success, null, false)
                val lottieView: LottieAnimationView = layout.findViewById(R.id.lottie_view) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.lottie_view)}")
                val subtitleLabel: AppCompatTextView = layout.findViewById(R.id.subtitle_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.subtitle_label)}")
                val titleLabel: RobotoMediumTextView = layout.findViewById(R.id.title_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.title_label)}")
                val viewBinding = LottieTextBinding(
                        layout as RelativeLayout,
                        lottieView,
                        subtitleLabel,
                        titleLabel)
                // The success layout is inflated here but handed to the callback together with the
                // region and this controller, to be used once weather arrives.
                OhWeather.requestWeather(tertiaryRegion.regionCode, ShowSuccessDialogCallback(viewBinding, tertiaryRegion, this))
            } else {
                // Without dialogs the weather data is still requested, just with no UI.
                OhWeather.requestWeather(tertiaryRegion.regionCode, UpdateWeatherDataCallback)
            }
            // Device info is reported only when a tertiary region is also found; otherwise the
            // step is skipped.
            RegionStore.findTertiaryRegion()?.let { sub ->
                ReportDeviceInfo.reportDeviceInfo(sub.regionCode)
            }
        } else {
            if (dialogAllowed) {
                // Below Android M runtime permissions do not exist, so the retry layout is used.
                // From M on it is used only if the permission named by the decoded string is
                // granted; otherwise the user is sent to the permission dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(host, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    val inflater = LayoutInflater.from(host)
                    val layout = inflater.inflate(R.layout.location_dialog_locate_fail, null, false)
                    val viewBinding = object {

                        val needLocationButton: AppCompatButton = layout.findViewById(R.id.need_location_button) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.need_location_button)}")
                        val subtitleLabel: AppCompatTextView = layout.findViewById(R.id.subtitle_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.subtitle_label)}")
                        val titleLabel: AppCompatTextView = layout.findViewById(R.id.title_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.title_label)}")
                        val rootView: ConstraintLayout = layout as ConstraintLayout
                    }
                    // Replaces the locating dialog's content in place instead of opening a new
                    // dialog; with no dialog held nothing is shown.
                    dialog?.setContentView(viewBinding.rootView)
                    viewBinding.needLocationButton.setOnClickListener {
                        // Clearing the field before the call lets the null guard in
                        // showLocatingDialog pass, so locating restarts with a fresh dialog.
                        host.dismissDialog(dialog)
                        dialog = null
                        showLocatingDialog(true)
                    }
                } else {
                    // The locating dialog is dismissed and forgotten first, and then the
                    // permission dialog, whose callback is given this controller, is shown.
                    host.dismissDialog(dialog)
                    dialog = null
                    val view = createNeedPermissionDialog(host, ShowNeedPermissionDialogCallback(this))
                    host.showDialog2(view)
                }
            }
        }
    }

    // A result arriving less than a second after the locating dialog appeared is held back until that second has passed.
    override fun onLocationResult(result: Boolean) {
        val delay = 1000L - (System.currentTimeMillis() - lastShowTime)
        // Example: a result 300 ms after start gives a delay of 700 and is posted. At 1000 ms or
        // later the delay is zero or negative and the result is shown at once. A delay of exactly
        // 1000, when no time has passed, also runs immediately.
        if (delay in 1..999L) {
            handler.postDelayed({ showResultDialog(result) }, delay)
        } else {
            showResultDialog(result)
        }
    }

}
