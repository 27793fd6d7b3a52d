/*
 * Holds process-wide lookup tables: TokenListener callbacks by string key, and AuthCallback
 * results by transaction id. Both tables are ConcurrentHashMaps, so threads can register, read and
 * remove entries without extra locking.
 */
package com.cmic.sso.sdk.util;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.auth.TokenListener;

import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {

    public static ConcurrentHashMap<String, TokenListener> tokenListeners = new ConcurrentHashMap<>(16);
    public static ConcurrentHashMap<String, AuthCallback> authResults = new ConcurrentHashMap<>();

    public static void putAuthResult(String transId, AuthCallback result) {
        // ConcurrentHashMap rejects null keys and values, so a null here is ignored instead of
        // throwing.
        if (transId == null || result == null) {
            return;
        }
        authResults.put(transId, result);
    }

    public static AuthCallback getAuthResult(String transId) {
        // A null id gives a fresh AuthCallback(0). An id that was never stored gives null.
        return transId == null ? new AuthCallback(0) : authResults.get(transId);
    }

    public static void putListener(String key, TokenListener listener) {
        // key and listener must be non-null, or ConcurrentHashMap throws NullPointerException.
        tokenListeners.put(key, listener);
    }

    public static void removeListener(String key) {
        tokenListeners.remove(key);
    }

    public static TokenListener getListener(String key) {
        return tokenListeners.get(key);
    }

    public static boolean hasNoListeners() {
        return tokenListeners.isEmpty();
    }

    public static boolean isAbsent(String key) {
        return !tokenListeners.containsKey(key);
    }
}
