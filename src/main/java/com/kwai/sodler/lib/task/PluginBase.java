/*
 * Base for a plugin object: it records the plugin's name, alias, version, directory and
 * PluginInfo, and tracks whether loading has finished. Subclasses implement load, and callers go
 * through doLoad, which sets the loaded flag only after load returns.
 */
package com.kwai.sodler.lib.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.sodler.lib.PluginManager;
import com.kwai.sodler.lib.ext.ByteCipher;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.info.PluginInfo;

import app.text.StringDecoder;

import java.io.File;

public abstract class PluginBase {

    public final byte[] lock = new byte[0];

    public final String name;
    public PluginInfo pluginInfo;

    public File file;
    public String alias;
    public String dir;
    public boolean loaded = false;
    public ByteCipher config;
    public String version;

    /**
     * The alias starts out equal to the name, and the config is taken from the PluginManager
     * singleton at construction.
     */
    public PluginBase(String name) {
        this.name = name;
        setAlias(name);
        config = PluginManager.getInstance().getConfig();
    }

    public final PluginBase setPluginInfo(@NonNull PluginInfo info) {
        this.pluginInfo = info;
        return this;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getDir() {
        return dir;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }

    public final String getName() {
        return name;
    }

    public final void doLoad(Context context, String soPath) throws PluginError.LoadError {
        // If load throws LoadError, markLoaded is skipped and isLoaded keeps returning false.
        load(context, soPath);
        markLoaded();
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final boolean isLoaded() {
        // Reads without the lock first because no method in this class sets the flag back to false
        // once it is true.
        if (loaded) {
            return true;
        }
        synchronized (lock) {
            return loaded;
        }
    }

    private void markLoaded() {
        if (loaded) {
            return;
        }
        synchronized (lock) {
            loaded = true;
        }
    }

    public final String getFilePath() {
        // Returns null until setPluginInfo has been called.
        return pluginInfo != null ? pluginInfo.filePath : null;
    }

    /* Need Implement Here */
    public abstract void load(Context context, String soPath) throws PluginError.LoadError;

    @Override
    public String toString() {
        return new StringBuilder(StringDecoder.decodeString("")).append(name).append('\'').append('}')
                .toString();
    }
}
