/*
 * Forwards a screen-on event to SmartLiteManager's listener, if one is set.
 */
package com.oh.app.smartnews

import h.n.b.lock.SmartLiteManager

internal object ScreenOnAction : () -> Unit {
    override fun invoke() {
        SmartLiteManager.listener?.onScreenOn()
    }
}
