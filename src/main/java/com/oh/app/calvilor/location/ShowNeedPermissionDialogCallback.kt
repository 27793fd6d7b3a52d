/*
 * A function object that takes the dialog and whether its positive button was pressed; it
 * dismisses the dialog through the host in both cases.
 */
package com.oh.app.calvilor.location

import android.app.Dialog
import androidx.core.app.ActivityCompat
import app.location.LocationDialogController
import app.text.StringDecoder

// The need-permission dialog's answer: it closes, and "open" asks for the location permission (request 1002, the
// code whose result MainActivity answers by locating again).
class ShowNeedPermissionDialogCallback(private val controller: LocationDialogController) : (Dialog, Boolean) -> Unit {

    override fun invoke(dialog: Dialog, isPositive: Boolean) {
        controller.host.dismissDialog(dialog)
        if (isPositive) {
            // This only starts the system prompt; the answer arrives in the host's permission
            // callback, not here.
            ActivityCompat.requestPermissions(controller.host, arrayOf(StringDecoder.decodeString("")), 1002)
        }
    }
}
