/*
 * Loads a plugin APK for the host app by building a class loader over the APK and a Resources
 * object for its assets, both kept on this instance. The load method first runs the inherited
 * load, then creates an optimized-code directory beside the APK, then the class loader, then the
 * resources. A failure in the directory or resources step is rethrown as a LoadError carrying a
 * numeric code.
 */
package com.kwai.sodler.lib.kwai;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.kwad.sdk.utils.FileStreamUtils;
import com.kwai.sodler.lib.DexPluginLoader;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.kwai.PluginClassLoader;
import com.kwai.sodler.lib.kwai.kwai.PluginRuntime;
import com.kwai.sodler.lib.kwai.resource.ResourceLoader;

import app.text.StringDecoder;

import java.io.File;
import java.io.IOException;

public final class PluginLoader extends DexPluginLoader {
    /**
     * Set by load; stays null until load has reached the class-loader step.
     */
    public PluginClassLoader loader;
    public Resources resources;

    public PluginLoader(String str) {
        super(str);
    }

    /**
     * The first argument is the optimized directory and the second is the APK. The inherited
     * libraryDir and pluginInfo fields are read here, and load calls super.load before this method
     * runs.
     */
    private PluginClassLoader createClassLoader(File file, File file2) {
        // Before API 26 the optimized directory is only used when it is readable and writable
        if (Build.VERSION.SDK_INT < 26) {
            if (!file.canRead()) {
                file.setReadable(true);
            }
            if (!file.canWrite()) {
                file.setWritable(true);
            }
            if (!file.canRead() || !file.canWrite()) {
                file = null;
            }
        }
        return new PluginClassLoader(PluginRuntime.rootLoader, file2.getAbsolutePath(), file, libraryDir.getAbsolutePath(), pluginInfo.extraFiles, pluginInfo.dependencies);
    }

    /**
     * Places the directory next to the APK, so a plugin at /x/plugin.apk gets a sibling directory
     * under /x named by CacheNameGenerator; an IOException from ensureDir reaches load, which
     * turns it into error 4002.
     */
    private File getOptimizedDir(File file) throws IOException {
        File file2 = new File(file.getParentFile(), CacheNameGenerator.getOptimizedDirName());
        FileStreamUtils.ensureDir(file2);
        return file2;
    }

    /**
     * Returns the class loader built by load, or null if load has not run.
     */
    public final PluginClassLoader markLoaded() {
        return this.loader;
    }

    @Override
    public final void load(Context context, String str) throws PluginError.LoadError {
        // Runs first, before pluginInfo and libraryDir are read by createClassLoader below.
        super.load(context, str);
        File file = new File(str);
        File file2 = null;
        try {
            file2 = getOptimizedDir(file);
        } catch (IOException e) {
            throw new PluginError.LoadError(e, 4002);
        }
        this.loader = createClassLoader(file2, file);
        try {
            // The host context's own Resources are passed as the template the plugin Resources are
            // modelled on; any exception here, including reflection failures, becomes error 4006.
            this.resources = ResourceLoader.loadPluginResources(context, context.getResources(), str);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            throw new PluginError.LoadError(e, 4006);
        }
        new StringBuilder(StringDecoder.decodeString("")).append(this.loader).append(StringDecoder.decodeString("")).append(this.resources);
    }

    public final Resources getResources() {
        return this.resources;
    }
}
