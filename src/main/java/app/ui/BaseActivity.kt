package app.ui

import ads.config.sdk.ConfigMarker
import android.app.Dialog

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

    fun showDialog2(dialog: Dialog?) {
        if (dialog == null) return
        if (isFinishing) return
        dialogs.remove(dialog)
        dialogs.add(dialog)
        dialog.show()
    }

    fun dismissDialog(dialog: Dialog?) {
        if (dialog == null) return
        if (isFinishing) return
        dialogs.remove(dialog)
        dialog.dismiss()
    }
}
