/*
 * On any broadcast, registers appId with the held API object, doing nothing while it is unset.
 */
package app.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WxRegisterReceiver(val appId: String) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val api = WxApiHolder.api ?: return
        api.registerApp(appId)
    }
}
