/*
 * Replaces the open dialog's content with the binding, fills it from the region, plays the
 * animation and has the controller's handler dismiss the dialog 1.5 seconds later.
 */
package com.oh.app.calvilor.location

import app.location.LocationDialogController
import app.ui.binding2.LottieTextBinding
import com.oh.app.repositories.region.Region

// Once the located region's weather has loaded: the locating dialog shows the located region, then closes.
class ShowSuccessDialogCallback(
        private val binding: LottieTextBinding,
        private val region: Region,
        private val controller: LocationDialogController
) : () -> Unit {

    override fun invoke() {
        // When the controller holds no dialog, for example because it was already closed, nothing
        // is shown.
        val dialog = controller.dialog ?: return
        binding.robotoText.text = region.regionName
        binding.textView.text = region.regionPath
        dialog.setContentView(binding.root)
        binding.animationView.playAnimation()
        controller.handler.postDelayed({
            controller.host.dismissDialog(dialog)
            // Clears the controller's slot only if it still holds this dialog, so a newer dialog
            // opened in the meantime is kept.
            if (controller.dialog === dialog) {
                controller.dialog = null
            }
        }, 1500)
    }
}
