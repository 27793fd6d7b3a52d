/*
 * Runs a piece of work once a boolean in a multi-process key-value store is true, either at once
 * or after the next change notification for that key. runWhenEnabled checks the flag. When it is
 * false, it registers a single observer whose onChange moves to the main thread, runs the work
 * once under the satisfied guard, then unregisters itself. enableSetting writes true to a store
 * and key of its own.
 */
package app.ui

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import app.prefs.MmkvStore
import app.text.StringDecoder

class SettingWatcher {

    var satisfied = false

    var observer: ContentObserver? = null

    fun runWhenEnabled(work: () -> Unit) {
        val prefs = MmkvStore.FACTORY
            .openMultiProcess(settingUri)

        if (prefs.getBoolean(settingKey, false)) {
            satisfied = true
            work()
        } else {
            // Only the first pending work is kept. While observer is set, later calls with the
            // flag false do nothing, and observer is not cleared after unregistering.
            if (observer == null) {
                val obs = SettingObserver(this, work)
                observer = obs
                MmkvStore.FACTORY.registerObserver(
                    settingUri,
                    settingKey,
                    obs
                )
            }
        }
    }

    companion object {

        val settingUri =
            StringDecoder.decodeString("")

        val settingKey =
            StringDecoder.decodeString("")

        fun enableSetting() {
            val prefs = MmkvStore.FACTORY
                .openMultiProcess(
                    StringDecoder.decodeString("")
                )
            val key  = StringDecoder.decodeString("")

            prefs.putBoolean(key, true)
        }
    }

    /**
     * With a null handler, onChange arrives on whichever thread dispatches it, so it posts to the
     * main looper before running the work.
     */
    private class SettingObserver(
        private val watcher: SettingWatcher,
        private val work: () -> Unit
    ) : ContentObserver(null) {

        override fun onChange(selfChange: Boolean) {
            val handler = Handler(Looper.getMainLooper())

            handler.post {
                dispatchChange(watcher, work, this)
            }
        }

        companion object {

            fun dispatchChange(
                watcher: SettingWatcher,
                work: () -> Unit,
                observer: ContentObserver
            ) {
                // satisfied makes the work run at most once even if several notifications were
                // posted; the flag itself is not read again here.
                if (!watcher.satisfied) {
                    watcher.satisfied = true
                    work()
                }

                // One-shot observer: stop listening after the first change
                try {
                    MmkvStore.appContext!!
                        .contentResolver
                        ?.unregisterContentObserver(observer)
                } catch (_: Throwable) {
                }
            }
        }
    }
}
