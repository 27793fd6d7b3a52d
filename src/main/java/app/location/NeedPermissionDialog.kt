/*
 * Builds a non-cancelable permission prompt and reports the user's choice through callback,
 * passing the dialog and a Boolean. The open button reports true and the tip label reports false.
 * Any other dismissal also reports false, and the shared handled flag stops the dismiss listener
 * from adding a second report after a click. Nothing here dismisses the dialog, which is why the
 * callback receives it.
 */
package app.location

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import com.oh.app.R
import kotlin.jvm.internal.Ref

fun createNeedPermissionDialog(context: Context, callback: (Dialog, Boolean) -> Unit): Dialog {
    // Ensures the callback fires only once, whether by a button or by dismissal.
    val handled = Ref.BooleanRef()
    val builder = AlertDialog.Builder(context)
    val inflater = LayoutInflater.from(context)
    val layout = inflater.inflate(R.layout.location_dialog_need_permission, null, false)
    val viewBinding = object {
        val bgImageView: AppCompatImageView = layout.findViewById(R.id.bg_image_view) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.bg_image_view)}")
        val bodyLabel: AppCompatTextView = layout.findViewById(R.id.body_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.body_label)}")
        val openButton: AppCompatButton = layout.findViewById(R.id.open_button) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.open_button)}")
        val tipLabel: AppCompatTextView = layout.findViewById(R.id.tip_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.tip_label)}")
        val titleLabel: AppCompatTextView = layout.findViewById(R.id.title_label) ?: throw NullPointerException("${StringDecoder.decode("")}${layout.resources.getResourceName(R.id.title_label)}")
        val rootView: ConstraintLayout = layout as ConstraintLayout
    }
    builder.setView(viewBinding.rootView)
            .setCancelable(false)
    // The listeners are built before the dialog exists, so they read it from this holder, which is
    // filled in after create(); a listener that ran before then would skip the callback.
    val dialogRef = Ref.ObjectRef<Dialog?>()
    // After a click handled is already true, so if the callback dismisses the dialog this listener
    // does not report a second time.
    builder.setOnDismissListener { di ->
        if (!handled.element) {
            handled.element = true
            dialogRef.element?.let { callback(it, false) }
        }
    }
    viewBinding.openButton.setOnClickListener { view ->
        handled.element = true
        dialogRef.element?.let { callback(it, true) }
    }
    // The tip label is the decline choice and reports false, the same value as a plain dismissal.
    viewBinding.tipLabel.setOnClickListener { view ->
        handled.element = true
        dialogRef.element?.let { callback(it, false) }
    }
    val dialogElement = builder.create()
    dialogRef.element = dialogElement
    dialogElement.window?.setBackgroundDrawableResource(R.color.white_00_transparent)
    return dialogElement
}
