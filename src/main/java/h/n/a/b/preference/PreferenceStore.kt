/*
 * Reads and writes long and int values through a content provider call rather than local storage.
 * Each method packs the prefix, the key and a value or default into a Bundle. It sends the Bundle
 * through ProviderCaller to the provider that PreferenceProvider resolves from the SDK context.
 * Any failure is rethrown only when DebugChecker reports a debuggable build; otherwise it is
 * swallowed.
 */
package h.n.a.b.preference

import android.os.Bundle
import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.device.ProviderCaller
import app.text.StringDecoder
import com.oh.ad.core.common.preference.PreferenceProvider

internal class PreferenceStore(val prefix: String) {

    fun getLong(key: String, defValue: Long): Long {
        try {
            val extras = Bundle().apply {
                putString(StringDecoder.decode(""), prefix)
                putString(StringDecoder.decode(""), key)
                putLong(StringDecoder.decode(""), defValue)
            }
            // A null reply, or a reply without the value entry, yields defValue.
            val result =
                ProviderCaller.call(PreferenceProvider.getProvider(AdSdkManager.context), StringDecoder.decode(""), null, extras)
            return result?.getLong(StringDecoder.decode(""), defValue) ?: defValue
        } catch (th: Throwable) {
            if (DebugChecker.isDebuggable())
                throw th
        }
        // Reached only after a swallowed failure. It returns 0L, not defValue: getLong("k", 5L)
        // gives 0 when the provider call throws.
        return 0L
    }

    fun getInt(key: String, defValue: Int): Int {
        try {
            val extras = Bundle().apply {
                putString(StringDecoder.decode(""), prefix)
                putString(StringDecoder.decode(""), key)
                putInt(StringDecoder.decode(""), defValue)
            }
            val result =
                ProviderCaller.call(PreferenceProvider.getProvider(AdSdkManager.context), StringDecoder.decode(""), null, extras)
            // As in getLong, a missing reply or entry yields defValue.
            return result?.getInt(StringDecoder.decode(""), defValue) ?: defValue
        } catch (th: Throwable) {
            if (DebugChecker.isDebuggable())
                throw th
        }
        // After a swallowed failure this returns 0, not defValue.
        return 0
    }

    /**
     * Writes return nothing. In a non-debuggable build a failed call goes unreported to the
     * caller.
     */
    fun putLong(key: String, value: Long) {
        try {
            val extras = Bundle().apply {
                putString(StringDecoder.decode(""), prefix)
                putString(StringDecoder.decode(""), key)
                putLong(StringDecoder.decode(""), value)
            }
            ProviderCaller.call(PreferenceProvider.getProvider(AdSdkManager.context), StringDecoder.decode(""), null, extras)
        } catch (th: Throwable) {
            if (DebugChecker.isDebuggable())
                throw th
        }
    }

    fun putInt(key: String, value: Int) {
        try {
            val extras = Bundle().apply {
                putString(StringDecoder.decode(""), prefix)
                putString(StringDecoder.decode(""), key)
                putInt(StringDecoder.decode(""), value)
            }
            ProviderCaller.call(PreferenceProvider.getProvider(AdSdkManager.context), StringDecoder.decode(""), null, extras)
        } catch (th: Throwable) {
            if (DebugChecker.isDebuggable())
                throw th
        }
    }
}
