/*
 * Bound service whose onBind returns CleanBinder.instance, throwing NullPointerException if that
 * is still null.
 */
package com.oh.clean

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.hj.abc.CleanBinder

class CleanService : Service() {
    override fun onBind(intent: Intent): IBinder  = CleanBinder.instance!!
}
