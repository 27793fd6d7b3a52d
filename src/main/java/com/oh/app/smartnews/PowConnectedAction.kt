/*
 * Forwards a power-state change to SmartLiteManager's listener, if one is set.
 */
package com.oh.app.smartnews

import h.n.b.lock.SmartLiteManager

internal object PowConnectedAction : () -> Unit {
    override fun invoke() {
        SmartLiteManager.listener?.onPowerChanged()
    }
}
