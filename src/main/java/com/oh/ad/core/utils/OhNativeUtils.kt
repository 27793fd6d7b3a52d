/*
 * Loads a native library when the object is first used and exposes its string through getOrEmpty,
 * which swallows any failure except in debuggable builds.
 */
package com.oh.ad.core.utils

import app.ads.config.DebugChecker
import app.text.StringDecoder.decodeString as D

object OhNativeUtils {

    init {
        System.loadLibrary(D(DKK.示例数据151))
    }

    fun getOrEmpty(): String {
        return try {
            get()
        } catch (e: Throwable) {
            if (DebugChecker.isDebuggable()) {
                throw e
            }
            ""
        }
    }

    private external fun get(): String
}
