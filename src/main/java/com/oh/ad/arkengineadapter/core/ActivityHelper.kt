/*
 * Runs a startup action once: straight away if a stored boolean says it already ran before,
 * otherwise when the first ConfigMarker activity is created. checkToInit marks itself started,
 * then either runs the action or registers lifecycle callbacks. Those callbacks run the action on
 * the main thread, store the flag and unregister themselves.
 */
package com.oh.ad.arkengineadapter.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.ads.settings.DeviceIdentity
import ads.config.sdk.ConfigMarker
import app.prefs.MmkvStore

class ActivityHelper {
    /**
     * Ensures the action runs at most once per instance, even if several marker activities are
     * created before the callback unregisters.
     */
    private var initialized = false
    private var initStarted = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun runAction(action: () -> Unit) = action.invoke()

    // Runs the action right away once the flag is stored; before that, waits for the first marker activity.
    fun checkToInit(application: Application, action: () -> Unit) {
        // Only the first call per instance does anything; later calls return at once, even before
        // the action has run, and their action is dropped.
        if (initStarted) return
        initStarted = true
        val prefs = MmkvStore.getStore(DeviceIdentity.PREFS_FILE_NAME)
        val usedFallback = prefs.getBoolean(DeviceIdentity.FALLBACK_KEY, false)
        if (!usedFallback) {
            application.registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    if (activity is ConfigMarker) {
                        val runInit = {
                            if (!initialized) {
                                initialized = true
                                action()
                            }

                            try {
                                MmkvStore.getStore(DeviceIdentity.PREFS_FILE_NAME)
                                    .putBoolean(DeviceIdentity.FALLBACK_KEY, true)
                                application.unregisterActivityLifecycleCallbacks(this)
                            } catch (e: Throwable) {
                            }
                        }
                        // Keeps the action and the flag write on the main thread; from any other
                        // thread runInit is posted and runs later.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            runInit()
                        } else {
                            mainHandler.post { runAction(runInit) }
                        }
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
            return
        }
        // Reached only when the flag was already stored, so no marker activity is awaited.
        initialized = true
        action()
    }
}
