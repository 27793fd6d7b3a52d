/*
 * Forwards a screen-off event to SmartLiteManager's listener, if one is set.
 */
package com.oh.app.smartnews

import h.n.b.lock.SmartLiteManager

internal object ScreenOffAction : () -> Unit {
    override fun invoke() {
        SmartLiteManager.listener?.onScreenOff()
    }
}
