// Stand-in for the cleaner engine's binder (its scans run in a native library that is not here): the service
// hands out this one plain binder, and no scan is behind it.
package com.hj.abc

import android.os.Binder

class CleanBinder : Binder() {
    companion object {
        val instance: CleanBinder? by lazy { CleanBinder() }
    }
}
