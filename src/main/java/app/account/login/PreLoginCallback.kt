/*
 * When the earlier step succeeds, starts ePreLogin with 8000 and a new PreLoginListener; failures
 * are ignored.
 */
package app.account.login

import com.g.bratanix.GYManager
import com.g.bratanix.GYResponse
import com.g.bratanix.GyCallBack

class PreLoginCallback : GyCallBack {
    override fun onSuccess(response: GYResponse?) {
        GYManager.getInstance().ePreLogin(8000, PreLoginListener())
    }

    override fun onFailed(response: GYResponse?) {
    }
}
