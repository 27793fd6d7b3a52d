/*
 * Confirm handler that passes the dialog and a null constellation to block, ignoring the clicked
 * view.
 */
package app.calvilor.constellation.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.oh.app.calvilor.constellation.Constellation

object ConstellationDialogActions {

    fun onConfirmClick(block: (AlertDialog, Constellation?) -> Unit, dialog: AlertDialog, view: View?) {
        block(dialog, null)
    }
}
