package app.hook

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ads.config.sdk.AdSdkManager

/** Hooks the app's activities once, so that the ad framework always knows the one in front (AdSdkManager.activity). */
object ActivityHookInstaller {
    private var installed = false

    fun install() {
        if (installed) return
        installed = true
        AdSdkManager.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                AdSdkManager.activity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (AdSdkManager.activity === activity) AdSdkManager.activity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
