/*
 * Persists ConfigData into a SharedPreferences file named from the base64 of a decoded prefix plus
 * the lowercased app id, and deletes the on-disk config cache file and directory. The preferences
 * object is created lazily with double-checked locking. The store registers itself as a change
 * listener, so edits made while the process lock is not ready make ConfigManager schedule a
 * reload.
 */
package com.efs.sdk.base.core.config.remote;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.sender.FrequencyLimiter;
import com.efs.sdk.base.core.sender.ProcessLock;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.codec.EncodeUtils;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import app.text.StringDecoder;

import java.io.File;
import java.util.Map;

public final class ConfigStore implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * volatile lets the double-checked locking publish a fully created object to other threads.
     */
    public volatile SharedPreferences preferences;

    private void ensurePreferences() {
        if (this.preferences == null) {
            // Locks the FrequencyLimiter class object, a monitor shared with any other code that
            // synchronizes on that class.
            synchronized (FrequencyLimiter.class) {
                if (this.preferences == null) {
                    GlobalEnvStruct globalEnvStruct = ControllerCenter.getGlobalEnvStruct();
                    this.preferences = SharedPreferencesUtils.getSharedPreferences(
                            globalEnvStruct.mAppContext, EncodeUtils.base64Encode(new StringBuilder(
                                    StringDecoder.decodeString("")).append(globalEnvStruct.getAppid().toLowerCase()).toString().getBytes()));
                    this.preferences.registerOnSharedPreferenceChangeListener(this);
                }
            }
        }
    }

    /**
     * Returns false only when preferences cannot be opened. clear() first removes keys missing
     * from the new config. The current time written here is what isRefreshDue later reads. apply()
     * writes to disk asynchronously, so true means the write was queued.
     */
    public final boolean saveConfig(@NonNull ConfigData config) {
        initPreferences();
        if (this.preferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.clear();
        edit.putInt(StringDecoder.decodeString(""), config.version);
        edit.putLong(StringDecoder.decodeString(""), System.currentTimeMillis());
        for (Map.Entry<String, String> entry : config.stringValues.entrySet()) {
            edit.putString(entry.getKey(), entry.getValue());
        }
        edit.apply();
        return true;
    }

    /**
     * Failures are logged and leave preferences null, and every caller checks for null.
     */
    public final void initPreferences() {
        try {
            ensurePreferences();
        } catch (Throwable th) {
            Log.e(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), th);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This also fires for saveConfig's own writes, which then trigger a reload only while the
        // lock is not ready.
        if (ProcessLock.ProcessLockHolder.getInstance().isReady()) {
            return;
        }
        ConfigManager.getInstance().scheduleRefresh();
    }

    public static void deleteCacheFile() {
        GlobalEnvStruct globalEnvStruct = ControllerCenter.getGlobalEnvStruct();
        File file = FileDirs.getConfigFile(globalEnvStruct.mAppContext, globalEnvStruct.getAppid());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns true when the directory existed and a delete was attempted, without checking whether
     * it succeeded. ConfigManager then goes straight to a version check instead of reading
     * preferences.
     */
    public static boolean removeStaleCache() {
        GlobalEnvStruct globalEnvStruct = ControllerCenter.getGlobalEnvStruct();
        File file = FileDirs.getConfigDir(globalEnvStruct.mAppContext, globalEnvStruct.getAppid());
        if (file.exists()) {
            FileUtil2.deleteFile(file);
            return true;
        }
        return false;
    }
}
