/*
 * Schedules AdRefreshTask on a new Timer after 10 seconds, then every 10 minutes.
 */
package com.oh.ad.arkengineadapter.core

import app.ads.task.AdRefreshTask
import java.util.Timer

object InitAction : Function0<Unit> {

    override operator fun invoke() {
        Timer().schedule(AdRefreshTask(), 10000, 600000)
    }
}
