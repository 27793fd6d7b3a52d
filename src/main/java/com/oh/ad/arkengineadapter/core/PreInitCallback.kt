/*
 * Triggers config-based registration once the device id fetch ends, on success or on error.
 */
package com.oh.ad.arkengineadapter.core

import android.app.Application
import lib.device.identity.api.IdCallback

class PreInitCallback(private val application: Application) : IdCallback {
    /**
     * Guards against a second callback, so registration runs at most once per instance.
     */
    private var called = false

    override fun onSuccess(id: String) {
        if (!called) {
            called = true
            ArkEngineManager.registerFromConfig(application)
        }
    }

    override fun onError(e: Exception) {
        if (!called) {
            called = true
            ArkEngineManager.registerFromConfig(application)
        }
    }
}
