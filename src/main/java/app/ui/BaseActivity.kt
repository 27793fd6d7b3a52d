/*
 * Base screen that keeps a list of the dialogs it shows so that all of them are dismissed when the
 * activity is destroyed, and that sets a toolbar as the action bar.
 */
package app.ui

import ads.config.sdk.ConfigMarker
import android.app.Dialog
import androidx.appcompat.widget.Toolbar

abstract class BaseActivity : activity.BaseActivity(),
    ConfigMarker {

    val dialogs = ArrayList<Dialog>()

    override fun onDestroy() {
        super.onDestroy()
        for (d in dialogs) {
            d.dismiss()
        }
        dialogs.clear()
    }

    // the toolbar as the action bar, with the up button
    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun showDialog2(dialog: Dialog?) {
        if (dialog == null) return
        if (isFinishing) return
        // Removing first keeps one entry per dialog and moves a dialog shown again to the end of
        // the list.
        dialogs.remove(dialog)
        dialogs.add(dialog)
        dialog.show()
    }

    fun dismissDialog(dialog: Dialog?) {
        if (dialog == null) return
        // While the activity is finishing, the dialog stays in the list and onDestroy dismisses
        // it.
        if (isFinishing) return
        dialogs.remove(dialog)
        dialog.dismiss()
    }
}
