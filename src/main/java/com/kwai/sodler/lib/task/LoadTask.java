/*
 * Describes one plugin load job: the request parameters (name, alias, download URLs, checksum,
 * signature, retry limit), the resulting PluginInfo and plugin object, and a mutable status with
 * an error and a running text log. State changes go through setState, which sets the state under
 * the lock and then appends it to the log; cancel and markFailed are fixed states built on it. A
 * retry loop calls canRetry, which resets the state and drops the cached entry list so the next
 * prepareEntries rescans storage.
 */
package com.kwai.sodler.lib.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.sodler.lib.ext.Callback;
import com.kwai.sodler.lib.info.PluginEntry;
import com.kwai.sodler.lib.info.PluginInfo;

import app.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LoadTask<P extends PluginBase> {

    /**
     * Empty array used only as a monitor for state reads and writes.
     */
    public final byte[] lock = new byte[0];

    /* Task Param */
    public String name;
    public String alias;
    public String url;
    public String backupUrl;
    public int maxRetries;
    public String checksum;
    public String signature;
    public boolean installed;

    public Callback callback;
    public List<PluginEntry> entries;

    /* Task State */
    public PluginInfo pluginInfo;
    public P plugin;

    public int state = -1;
    public Throwable error;

    public PreloginHelper listener;
    /**
     * Fields initialise in order, so state is already -1 here and the log always starts with "-1".
     */
    public StringBuffer log = new StringBuffer(String.valueOf(state));

    public int retryCount = 0;

    public long timeout;

    /**
     * Copies the name and takes the info's version as the alias, which scanEntries later matches
     * against directory names; a null info throws NullPointerException.
     */
    public LoadTask(PluginInfo info) {
        this();
        this.pluginInfo = info;
        this.name = info.name;
        this.alias = info.version;
    }

    public LoadTask() {
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final String getAlias() {
        return alias;
    }

    public final void setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    @Deprecated
    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final void setMaxRetries(int maxRetries) {
        // Zero or negative values are ignored, leaving the previous limit, which is 0 by default.
        if (maxRetries > 0) {
            this.maxRetries = maxRetries;
        }
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final LoadTask appendLog(String log) {
        if (!TextUtils.isEmpty(log)) {
            this.log.append(StringDecoder.decodeString("")).append(log);
        }
        return this;
    }

    public final LoadTask setError(@NonNull Throwable t) {
        error = t;
        return appendLog(error.getLocalizedMessage());
    }

    /**
     * The lock covers only the assignment; the log append runs after it is released.
     */
    public final LoadTask setState(int state) {
        synchronized (lock) {
            this.state = state;
        }
        return appendLog(String.valueOf(state));
    }

    public final void cancel() {
        synchronized (lock) {
            // Java monitors are reentrant, so setState can take the same lock again while cancel
            // holds it; -7 is the value isCancelled tests.
            setState(-7);
        }
    }

    public final LoadTask setListener(PreloginHelper listener) {
        this.listener = listener;
        return this;
    }

    public final void setPlugin(P plugin) {
        this.plugin = plugin;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final int getState() {
        synchronized (lock) {
            return state;
        }
    }

    public final String getLog() {
        return log.toString();
    }

    @Nullable
    public final Throwable getError() {
        return error;
    }

    public final PreloginHelper getListener() {
        return listener;
    }

    @Nullable
    public final P getPlugin() {
        return plugin;
    }

    @Nullable
    public final Callback getCallback() {
        return callback;
    }

    public abstract P createPlugin(String name);

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final String getUrl() {
        // Returns backupUrl whenever url is null or empty.
        return !TextUtils.isEmpty(url) ? url : backupUrl;
    }

    public final String getChecksum() {
        return checksum;
    }

    @Nullable
    public final String getSignature() {
        return signature;
    }

    public final boolean isCancelled() {
        return state == -7;
    }

    @Nullable
    public final PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public final boolean isInstalled() {
        return installed;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    /**
     * Has side effects even when it refuses: the state goes back to -1, entries are dropped for a
     * rescan and the counter grows. With maxRetries 2 the first two calls return true and the
     * third false; with the default 0 the first call already returns false.
     */
    public final boolean canRetry() {
        setState(-1);
        entries = null;
        retryCount++;
        return retryCount <= maxRetries;
    }

    public final void prepareEntries() {
        String name = getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Scans at most once per attempt; canRetry sets entries to null to force a fresh scan.
        if (entries == null) {
            entries = scanEntries(name, getAlias());
        }
    }

    private List<PluginEntry> scanEntries(String name, String alias) {
        List<PluginEntry> entries = new ArrayList<>();
        // An empty name or alias returns an empty list before storage is touched, so nothing is
        // passed to removeEntry.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(alias)) {
            return entries;
        }

        String dirPath = PluginStorage.getInstance().resolveDir(name);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return entries;
        }
        String[] children = dir.list();
        if (children == null || children.length == 0) {
            return entries;
        }
        for (String alia : children) {
            // Only a child named exactly like the alias and reported by PluginStorage.hasEntry is
            // kept; every other child goes to removeEntry. With alias "1.2" and children "1.1" and
            // "1.2", "1.2" becomes a valid entry and "1.1" is handed to removeEntry.
            if (!TextUtils.isEmpty(alia) && !TextUtils.isEmpty(alias) && alias.equals(alia) && PluginStorage.getInstance().hasEntry(name, alia)) {
                PluginEntry entry = new PluginEntry();
                entry.pluginName = name;
                entry.entryName = alia;
                entry.valid = true;
                entries.add(entry);
            } else {
                PluginStorage.getInstance().removeEntry(name, alia);
            }
        }
        Collections.sort(entries);
        return entries;
    }

    @Nullable
    public final List<PluginEntry> getEntries() {
        return entries;
    }

    public final void markFailed() {
        setState(-3);
    }

    @Override
    public String toString() {
        return new StringBuilder(StringDecoder.decodeString("")).append(name).append('\'').append('}')
                .toString();
    }
}
