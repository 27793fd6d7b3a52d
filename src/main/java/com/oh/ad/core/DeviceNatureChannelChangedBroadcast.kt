/*
 * When invoked, sends a broadcast limited to this app's own package. Being a no-argument function,
 * it can be passed anywhere a () -> Unit callback is expected.
 */
package com.oh.ad.core

import android.content.Context
import android.content.Intent
import app.ads.config.DebugChecker as AdLog
import app.text.StringDecoder

class DeviceNatureChannelChangedBroadcast(private val context: Context) :
        Function0<Unit> {

    override fun invoke() {
        try {
            val intent =
                    Intent(
                            StringDecoder.decode("")
                    )
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        } catch (t: Throwable) {
            // Any failure is logged as a warning and swallowed, so invoke does not propagate it.
            AdLog
                    .w(StringDecoder.decode(""), StringDecoder.decode("") + t)
        }
    }
}
