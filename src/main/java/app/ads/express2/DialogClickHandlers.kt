/*
 * Shared click handlers for an AlertDialog's buttons that pass the dialog to one result callback:
 * confirm reports true, while deny and cancel both report false, so the flag alone cannot tell
 * those two apart.
 */
package app.ads.express2

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.text.StringDecoder

/**
 * 通用 dialog 点击处理
 */
internal object DialogClickHandlers {
    private val LOG_TAG = StringDecoder.decode("")

    /**
     * 确定按钮事件通用处理
     */
    fun onConfirmClick(onResult: (AlertDialog, Boolean) -> Unit, dialog: AlertDialog, root: View?) {
        onResult(dialog, true)
    }

    /**
     * 拒绝按钮事件通用处理
     */
    fun onDenyClick(onResult: (AlertDialog, Boolean) -> Unit, dialog: AlertDialog, root: View?) {
        onResult(dialog, false)
    }

    /**
     * 取消按钮事件通用处理
     */
    fun onCancelClick(onResult: (AlertDialog, Boolean) -> Unit, dialog: AlertDialog, root: View?) {
        onResult(dialog, false)
    }

}
