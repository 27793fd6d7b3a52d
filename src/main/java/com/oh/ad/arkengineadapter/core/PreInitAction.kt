/*
 * Starts device id fetching with the application and a PreInitCallback that triggers registration.
 */
package com.oh.ad.arkengineadapter.core

import android.app.Application
import lib.device.identity.api.IdFetcher

class PreInitAction(private val application: Application) : Function0<Unit> {

    override operator fun invoke() {
        IdFetcher.init(application, PreInitCallback(application))
    }
}
