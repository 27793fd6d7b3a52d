/*
 * Wraps an Android SharedPreferences file so that no read or write throws to the caller. open
 * picks the storage location and builds the wrapper, getters return the supplied default on any
 * exception, and writers commit each change at once and log failures by key. If opening fails, the
 * wrapper holds null. Every later call then fails inside its try block and falls back to the
 * default or a log entry.
 */
package com.huawei.updatesdk.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.huawei.updatesdk.framework.base.support.log.core.Logger2;

public class SharedPrefs {

    public SharedPreferences prefs;

    public SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefs open(String prefsName, Context context) {
        SharedPreferences prefs = null;

        try {
            Context ctx = context;

            // From API 24 the preferences are kept in device-protected storage.
            if (Build.VERSION.SDK_INT >= 24) {
                // Device-protected storage can be read before the user unlocks the device, so
                // these settings stay reachable during direct boot.
                ctx = context.createDeviceProtectedStorageContext();
            }

            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            prefs = ctx.getSharedPreferences(prefsName, 0);
        } catch (Exception e) {
            String TAG = StringDecoder.decodeString("");
            String MESSAGE = StringDecoder.decodeString("");
            Logger2.logWarning(TAG, MESSAGE);
        }
        return new SharedPrefs(prefs);
    }

    public long getLong(String key, long defaultValue) {
        long result;
        try {
            result = this.prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    public String getString(String key, String defaultValue) {
        String result;
        try {
            result = this.prefs.getString(key, defaultValue);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    public void remove(String key) {
        try {
            // Checking contains first skips creating an editor and writing to disk when the key is
            // absent.
            if (!this.prefs.contains(key)) return;
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.remove(key);
            // commit writes synchronously on the calling thread, so this call blocks until the
            // file is written.
            editor.commit();
        } catch (Exception e) {
            String MESSAGE = LogMessages.concat("", new StringBuilder(), key);
            String TAG = StringDecoder.decodeString("");
            Logger2.logWarning(TAG, MESSAGE);
        }
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            String MESSAGE = LogMessages.concat("", new StringBuilder(), key);
            String TAG = StringDecoder.decodeString("");
            // A failed write is logged as an error together with the exception, while a failed
            // remove is only logged as a warning without it.
            Logger2.logError(TAG, MESSAGE, e);
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            String MESSAGE = LogMessages.concat("", new StringBuilder(), key);
            String TAG = StringDecoder.decodeString("");
            Logger2.logError(TAG, MESSAGE, e);
        }
    }
}
