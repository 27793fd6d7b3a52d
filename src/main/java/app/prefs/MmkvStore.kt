/*
 * Wraps one MMKV instance per named ID, opened in single- or multi-process mode. Each getter
 * returns the caller's default when the store is null or throws, and each putter writes and then
 * posts a content change on a URI built from the store name and key. The companion holds the
 * application context, which must be set before any open call, and runs MMKV's global
 * initialization once under a double-checked lock. registerObserver subscribes to the same URI the
 * putters notify, so other components can react when a key changes.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import app.text.StringDecoder
import com.oh.bb.mmkv.ValueNotifyProvider
import com.tencent.mmkv.MMKV

class MmkvStore private constructor(context: Context, val storeName: String, multiProcess: Boolean) {
    /**
     * Stays null if mmkvWithID threw; every accessor then falls back to its default or skips the
     * write.
     */
    var mmkv: MMKV? = null
    val context: Context

    init {
        this.context = context
        // The volatile flag avoids locking once setup is done, and the second check inside the
        // lock stops two threads from both initializing. The flag is set even when initialize
        // throws, so a failed init is never retried.
        if (!initialized) {
            synchronized(lock) {
                if (!initialized) {
                    try {
                        MMKV.initialize(context)
                    } catch (e: Throwable) {
                        StringDecoder.decodeString("")
                        StringDecoder.decodeString("") + e
                    }
                    initialized = true
                }
            }
        }
        try {
            mmkv = if (multiProcess) {
                MMKV.mmkvWithID(storeName, MMKV.MULTI_PROCESS_MODE)
            } else {
                MMKV.mmkvWithID(storeName, MMKV.SINGLE_PROCESS_MODE)
            }
        } catch (e: Throwable) {
            StringDecoder.decodeString("")
            StringDecoder.decodeString("") + e
        }
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return try {
            mmkv?.getBoolean(key, defValue) ?: defValue
        } catch (t: Throwable) {
            defValue
        }
    }

    operator fun contains(key: String): Boolean {
        return try {
            // The == true comparison maps a null store to false.
            mmkv?.contains(key) == true
        } catch (t: Throwable) {
            false
        }
    }

    fun putInt(key: String, value: Int) {
        try {
            mmkv?.putInt(key, value)
            // The notification still fires when mmkv is null and the put was skipped, so observers
            // can be told of a change that never happened.
            context.contentResolver?.notifyChange(ValueNotifyProvider.FACTORY.buildUri(context, "$storeName/$key"), null)
        } catch (e: Throwable) {
        }
    }

    fun getLong(key: String, defValue: Long): Long {
        return try {
            mmkv?.getLong(key, defValue) ?: defValue
        } catch (t: Throwable) {
            defValue
        }
    }

    fun getString(key: String, defValue: String?): String? {
        return try {
            // A null value from MMKV also falls back to defValue.
            val ret = mmkv?.getString(key, defValue)
            ret ?: defValue
        } catch (t: Throwable) {
            defValue
        }
    }

    fun getInt(key: String, defValue: Int): Int {
        return try {
            mmkv?.getInt(key, defValue) ?: defValue
        } catch (t: Throwable) {
            defValue
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        try {
            mmkv?.putBoolean(key, value)
            context.contentResolver?.notifyChange(ValueNotifyProvider.FACTORY.buildUri(context, "$storeName/$key"), null)
        } catch (e: Throwable) {
        }
    }

    fun putString(key: String, value: String) {
        try {
            mmkv?.putString(key, value)
            context.contentResolver?.notifyChange(ValueNotifyProvider.FACTORY.buildUri(context, "$storeName/$key"), null)
        } catch (e: Throwable) {
        }
    }

    fun putLong(key: String, value: Long) {
        try {
            mmkv?.putLong(key, value)
            context.contentResolver?.notifyChange(ValueNotifyProvider.FACTORY.buildUri(context, "$storeName/$key"), null)
        } catch (e: Throwable) {
        }
    }

    fun putFloat(key: String, value: Float) {
        try {
            mmkv?.putFloat(key, value)
            context.contentResolver?.notifyChange(ValueNotifyProvider.FACTORY.buildUri(context, "$storeName/$key"), null)
        } catch (e: Throwable) {
        }
    }

    companion object FACTORY {
        init {
            StringDecoder.decodeString("")
        }

        @SuppressLint("StaticFieldLeak")
        @JvmField
        var appContext: Context? = null
        @Volatile
        private var initialized = false
        private val lock = Any()

        /**
         * appContext!! throws if appContext was never set. Nothing is cached here, so each call
         * builds a new wrapper and runs mmkvWithID again.
         */
        fun open(storeName: String): MmkvStore = MmkvStore(appContext!!, storeName, false)
        fun openMultiProcess(storeName: String): MmkvStore = MmkvStore(appContext!!, storeName, true)

        // 调用方使用的其他名称
        fun getInstance(storeName: String): MmkvStore = open(storeName)
        fun getStore(storeName: String): MmkvStore = open(storeName)
        fun get(storeName: String): MmkvStore = open(storeName)
        fun of(storeName: String): MmkvStore = open(storeName)
        fun create(storeName: String): MmkvStore = open(storeName)
        fun getPrefs(storeName: String): MmkvStore = open(storeName)
        fun contains(storeName: String): MmkvStore = open(storeName)
        fun registerContentObserver(storeName: String, key: String, observer: ContentObserver) =
            registerObserver(storeName, key, observer)
        /**
         * With notifyForDescendants set to true, the observer also fires for URIs nested under
         * this store/key path. Any error, including a null appContext, is swallowed, and no
         * observer is registered.
         */
        fun registerObserver(storeName: String, key: String, observer: ContentObserver) {
            try {
                appContext!!.contentResolver?.registerContentObserver(
                    ValueNotifyProvider.FACTORY.buildUri(appContext!!, "$storeName/$key"),
                    true,
                    observer
                )
            } catch (e: Throwable) {
            }
        }
    }
}
