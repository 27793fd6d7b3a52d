/*
 * Keeps a token, its account and its expiry in static fields and mirrors them into PrefsStore,
 * with the stored token encrypted through KeyStoreHelper. cacheToken fills the fields, then either
 * saves them on a background task or caps the in-memory lifetime at one hour, depending on
 * operatorInfo. getToken falls back to the stored token and decrypts it. isTokenValid and
 * getRemainingSeconds judge expiry with a 10-second margin. handleAuthResult compares a result's
 * account with the cached one and clears stale state. The shared static state is read and written
 * without locking.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthCallback;

import app.text.StringDecoder;

public class TokenCache {

    /**
     * Absolute expiry in epoch milliseconds, not a duration.
     */
    public static long expireTime;
    public static String cachedAccount;
    public static String token;

    public static boolean isNotExpiring(long expiredTime) {
        long currentTime = System.currentTimeMillis();
        DebugLog.logDebug(StringDecoder.decodeString(""), "" + expiredTime);
        DebugLog.logDebug(StringDecoder.decodeString(""), "" + currentTime);
        // More than 10 s must remain: an expiry of now+10000 gives false, and now+10001 gives
        // true.
        return (expiredTime - currentTime) > 10000L;
    }

    public static void cacheToken(Context context, String token, long ttl, String account, String operatorInfo) {
        // An empty token or account, or a ttl of zero or less, leaves the cache unchanged.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account) && ttl > 0L) {
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + account);
            TokenCache.token = token;
            // ttl is in seconds, so ttl 7200 gives now + 7,200,000 ms.
            TokenCache.expireTime = ttl * 1000L + System.currentTimeMillis();
            DebugLog.logDebug(StringDecoder.decodeString(""), String.valueOf(TokenCache.expireTime));
            cachedAccount = account;
            if (!StringDecoder.decodeString("").equals(operatorInfo)) {
                // The task reads getExpireTime when it runs, so it saves the absolute expiry in
                // saveToken's ttl parameter. A newer cacheToken call made before the task runs
                // changes the value that gets saved.
                AsyncExecutor.execute(new AsyncExecutor.SafeTask() {

                    @Override
                    public void runTask() {
                        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        saveToken(context, token, getExpireTime(), account);
                    }
                });
            } else {
                // keep the in-memory token for at most one hour
                if (ttl * 1000L > 3600000L) {
                    // Example: ttl 7200 is capped to now + 3,600,000 ms, while ttl 1800 keeps now
                    // + 1,800,000. Nothing is saved to prefs in this branch.
                    TokenCache.expireTime = System.currentTimeMillis() + 3600000L;
                } else {
                    TokenCache.expireTime = System.currentTimeMillis() + ttl * 1000L;
                }
            }
        }
    }

    public static long getExpireTime() {
        return TokenCache.expireTime;
    }

    public static int checkAccount(String account) {
        // A stored account fills the in-memory field when that field is empty. The result is 0
        // when no account is known, 1 when the accounts match and 2 when they differ.
        String cachedAccount = !TextUtils.isEmpty(TokenCache.cachedAccount) ? TokenCache.cachedAccount : PrefsStore.getString2(StringDecoder.decodeString(""), "");
        TokenCache.cachedAccount = cachedAccount;
        return TextUtils.isEmpty(TokenCache.cachedAccount) ? 0 : (TokenCache.cachedAccount.equals(account) ? 1 : 2);
    }

    /**
     * Seconds left until the token expires, less a 10 second margin; never negative.
     */
    public static long getRemainingSeconds() {
        long currentTime = System.currentTimeMillis();
        long expire;
        long remaining;
        if (!TextUtils.isEmpty(token)) {
            DebugLog.logDebug(StringDecoder.decodeString(""), cachedAccount + " " + expireTime);
            expire = expireTime;
            // Example: an expiry of now+25,500 leaves 15,500 ms, and integer division gives 15 s.
            // A negative result becomes 0.
            remaining = expire - currentTime - 10000L;
        } else {
            String storedToken = PrefsStore.getString2(StringDecoder.decodeString(""), "");
            expire = PrefsStore.getLong2(StringDecoder.decodeString(""), 0L);
            if (TextUtils.isEmpty(storedToken)) {
                // With no stored token, the answer is 0 whatever the stored expiry is.
                remaining = 0L;
            } else {
                remaining = expire - currentTime - 10000L;
            }
        }
        return Math.max(remaining / 1000L, 0L);
    }

    public static String getToken(Context context) {
        if (TextUtils.isEmpty(token)) {
            String storedToken = PrefsStore.getString2(StringDecoder.decodeString(""), "");
            if (TextUtils.isEmpty(storedToken)) {
                DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return null;
            }
            expireTime = PrefsStore.getLong2(StringDecoder.decodeString(""), 0L);
            cachedAccount = PrefsStore.getString2(StringDecoder.decodeString(""), "");
            // Caches the decrypted token. If decryption fails, token becomes null and the next
            // call tries the stored copy again.
            return token = KeyStoreHelper.decrypt(context, storedToken);
        }
        return token;
    }

    public static void saveToken(Context context, String tokenValue, long ttl, String account) {
        persistToken(context, tokenValue, ttl, account);
    }

    public static void persistToken(Context context, String tokenValue, long ttl, String account) {
        String encryptedToken = KeyStoreHelper.encrypt(context, tokenValue);
        // Nothing is written when encryption fails. Otherwise the token, the expiry, an int flag
        // of 1 and the account are committed together.
        if (!TextUtils.isEmpty(encryptedToken)) {
            PrefsStore.PrefsEditor editor = PrefsStore.edit2();
            editor.putString3(StringDecoder.decodeString(""), encryptedToken);
            editor.putLong(StringDecoder.decodeString(""), ttl);
            editor.putInt(StringDecoder.decodeString(""), 1);
            editor.putString3(StringDecoder.decodeString(""), account);
            editor.commit2();
        }
    }

    public static void clearCache(boolean retainKeyData, boolean shouldCommit) {
        PrefsStore.PrefsEditor editor = PrefsStore.edit2();
        editor.remove3(StringDecoder.decodeString(""));
        editor.remove3(StringDecoder.decodeString(""));
        editor.remove3(StringDecoder.decodeString(""));

        // shouldCommit true uses the asynchronous apply, and false uses commit2.
        if (shouldCommit) {
            editor.apply();
        } else {
            editor.commit2();
        }

        // The in-memory fields are reset only when retainKeyData is true. Otherwise getToken and
        // isTokenValid keep using them.
        if (retainKeyData) {
            token = null;
            cachedAccount = null;
            expireTime = 0L;
        }
    }

    public static boolean isTokenValid() {
        String storedToken;
        // An in-memory token takes precedence. The stored token and expiry are read only when
        // memory is empty.
        if (!TextUtils.isEmpty(token)) {
            DebugLog.logDebug(StringDecoder.decodeString(""), cachedAccount + " " + expireTime);
            return isNotExpiring(expireTime);
        } else {
            storedToken = PrefsStore.getString2(StringDecoder.decodeString(""), "");
            long storedExpireTime = PrefsStore.getLong2(StringDecoder.decodeString(""), 0L);
            return !TextUtils.isEmpty(storedToken) && isNotExpiring(storedExpireTime);
        }
    }

    public static boolean handleAuthResult(AuthCallback result) {
        String account = result.getString(StringDecoder.decodeString(""));
        int accountMatch = checkAccount(account);
        // The 0/1/2 match code is written back into the result as a string.
        result.put(StringDecoder.decodeString(""), accountMatch + "");
        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + accountMatch);

        // If the int flag that persistToken writes as 1 is missing while an account is known, the
        // cache and key data are cleared and the result is false.
        if (PrefsStore.getInt2(StringDecoder.decodeString(""), 0) != 1 && accountMatch != 0) {
            clearCache(true, false);
            KeyStoreHelper.clearKeyData();
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }

        // A different account (2) clears the cache, an unknown account (0) just returns false, and
        // a matching account returns whether the token is still valid.
        if (accountMatch != 1) {
            if (accountMatch == 2) {
                clearCache(true, false);
            }
            return false;
        } else {
            return isTokenValid();
        }
    }
}
