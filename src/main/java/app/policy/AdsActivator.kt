/*
 * Saves an activation timestamp in a named key-value store and turns a permission-request result
 * into analytics and an ad-SDK device activation. onPermissionsResult makes two passes over the
 * same arrays: the first reports an event for each matching granted entry, and the second acts
 * only on the first matching entry.
 */
package app.policy

import android.content.pm.PackageManager
import app.analytics.AnalyticsReporter
import app.prefs.MmkvStore
import app.text.StringDecoder
import com.oh.ad.core.OhAds

object AdsActivator {

    private val PERMISSION_TAG = StringDecoder.decodeString("")
    val PREFS_NAME = StringDecoder.decodeString("")
    private val ACTIVATE_TAG = StringDecoder.decodeString("")
    val ACTIVATE_TIME_KEY = StringDecoder.decodeString("")

    fun saveActivateTime(activateTime: Long) {
        MmkvStore.FACTORY.getInstance(PREFS_NAME).putLong(ACTIVATE_TIME_KEY, activateTime)
    }

    fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        try {
            // An exception in this pass is caught below, including one from an index past the end
            // of grantResults, so it never stops the activation pass.
            permissions.iterator().withIndex().forEach {
                if (it.value == StringDecoder.decodeString("") && grantResults[it.index] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsReporter.reportEvent(StringDecoder.decodeString(""), null)
                }
            }
        } catch (e: Throwable) {
            // log text is built but not written anywhere
            StringDecoder.decodeString("") + e
        }

        // only the first matching permission decides the activation
        permissions.forEachIndexed { index, s ->
            if (s == StringDecoder.decodeString("")) {
                // If the index has no result, nothing is activated, but the method still returns.
                if (index >= 0 && index < grantResults.size) {
                    when (grantResults[index]) {
                        PackageManager.PERMISSION_GRANTED -> {
                            OhAds.deviceActivate(StringDecoder.decodeString(""))
                        }

                        PackageManager.PERMISSION_DENIED -> {
                            OhAds.deviceActivate(StringDecoder.decodeString(""))
                        }
                    }
                }
                // Returning here means any later duplicates of the same permission are ignored.
                return
            }
        }
    }

}
