/*
 * Runs one plugin load task from start to finish and keeps loaded plugins in memory by task name.
 * load checks for cancellation, reuses a loaded instance, resolves the plugin info and deletes
 * local version directories that do not match it. It then either downloads the plugin or points
 * the task at the cached version file. State 1 leads to installPlugin, which loads from an
 * existing version path or installs through the file manager, then caches the result. Every path
 * ends in notifyResult, reportError or notifyCancelled, which set the task state and call the
 * task's notifier.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwad.sdk.utils.FileStreamUtils;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.info.PluginInfo;
import com.kwai.sodler.lib.info.PluginVersionEntry;
import com.kwai.sodler.lib.kwai.kwai.PluginRuntime;
import com.kwai.sodler.lib.task.ErrorResolver;
import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.PluginBase;
import com.kwai.sodler.lib.task.PreloginHelper;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plugin manager implement class.
 *
 */
public final class PluginManagerImpl implements ErrorResolver {
    public final Context appContext;
    /**
     * Keyed by task name, and holds only plugins whose isLoaded returned true when they were
     * cached.
     */
    public final ConcurrentHashMap<String, PluginBase> loadedPlugins =
            new ConcurrentHashMap<>();

    // Instantiates a new plugin manager impl with ctx.
    public PluginManagerImpl(Context ctx) {
        // If patching the class loader fails, the error is logged and swallowed so construction
        // still succeeds.
        appContext = ctx.getApplicationContext();
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            if (classLoader instanceof BaseDexClassLoader) {
                PluginRuntime.patchClassLoader((BaseDexClassLoader) classLoader);
            }
        } catch (Exception e) {
            PluginLogger.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }

    @Override
    public synchronized PluginBase getCachedPlugin(String name) {
        PluginBase plugin = loadedPlugins.get(name);
        if (plugin != null && !plugin.isLoaded()) return null;
        return plugin;
    }

    // Install target plugin to the local file-system.
    private PluginBase installPlugin(LoadTask loadItem, PluginBase plugin)
        throws PluginError.InstallError, PluginError.LoadError {

        // The plugin's name is the source file path. A missing source fails with code 3001 before
        // the cache is consulted.
        final String src = plugin.getName();
        File srcFile = new File(src);
        new StringBuilder(StringDecoder.decodeString("")).append(src);
        PreloginHelper listener = loadItem.getListener();
        if (!srcFile.exists()) {
            throw new PluginError.LoadError(StringDecoder.decodeString(""), 3001);
        }

        // The task's name is the directory key and its alias is the version string.
        final String dir = loadItem.getName();
        final String version = loadItem.getAlias();

        // Already has load with the same version
        PluginBase loadedPlugin = getCachedPlugin(dir);
        if (loadedPlugin != null) {
            new StringBuilder(StringDecoder.decodeString(""))
                    .append(version);
            return loadedPlugin;
        }

        plugin.setDir(dir);
        plugin.setVersion(version);

        // hasVersion returns true only when the version path exists. If that file is also
        // readable, it is loaded in place with no install step.
        if (listener.getFileManager().hasVersion(dir, version)) {
            String pluginPath = listener.getFileManager().getVersionPath(dir, version);
            if (FileStreamUtils.isReadable(pluginPath)) {
                plugin.setAlias(pluginPath);
                plugin.doLoad(appContext, pluginPath);
                cachePlugin(dir, plugin);
                return plugin;
            }
        }

        // Install plugin file to private directory.
        String path = listener.getFileManager().installFile(plugin);
        plugin.setAlias(path);
        new StringBuilder(StringDecoder.decodeString("")).append(path);
        plugin.doLoad(appContext, path);
        cachePlugin(dir, plugin);

        // Delete the intermediate file
        if (src.endsWith(listener.getConfig().getSuffix())) {
            FileStreamUtils.delete(src);
        }
        return plugin;
    }

    // Report error to callback and update state.
    private void reportError(LoadTask loadItem, PluginError error) {
        new StringBuilder(StringDecoder.decodeString("")).append(loadItem.getState());
        // State -5 marks a failure that carries an error object.
        loadItem.setState(-5);
        loadItem.setError(error);
        notifyResult(loadItem);
    }

    private synchronized void cachePlugin(String dir, PluginBase plugin) {
        if (plugin != null && plugin.isLoaded()) {
            loadedPlugins.put(dir, plugin);
        }
    }

    // Notify start of the loading task.
    public static void notifyStart(LoadTask loadItem) {
        new StringBuilder(StringDecoder.decodeString("")).append(loadItem.getState());

        loadItem.getListener().getNotifier();
    }

    public static void notifyCancelled(LoadTask loadItem) {
        new StringBuilder(StringDecoder.decodeString("")).append(loadItem.getState());
        // State -7 marks cancellation before the notifier's cancelTask is called.
        loadItem.setState(-7);
        loadItem.getListener().getNotifier().cancelTask(loadItem);
    }

    // Notify result of the installed plugin instance.
    public static void notifyResult(LoadTask loadTask) {
        new StringBuilder(StringDecoder.decodeString("")).append(loadTask.getState());
        // A success state with no plugin is changed to -1 and falls through to the error path.
        if (loadTask.getState() == 0) {
            PluginBase plugin = loadTask.getPlugin();
            if (plugin != null) {
                loadTask.getListener().getNotifier()
                        .run(loadTask, plugin);
                return;
            } else {
                loadTask.setState(-1);
            }
        }
        PluginError error;
        // A non-PluginError error is wrapped in LoadError with code 4011. With no error at all, a
        // LoadError with code 4011 is built and the state is put into its message.
        if (loadTask.getError() != null) {
            error = (loadTask.getError() instanceof PluginError) ?
                    (PluginError) loadTask.getError() : new PluginError.LoadError(loadTask.getError(), 4011);
        } else {
            error = new PluginError.LoadError(new StringBuilder(StringDecoder.decodeString(""))
                    .append(loadTask.getState())
                    .toString(), 4011);
        }
        loadTask.getListener().getNotifier().reportError(loadTask, error);
    }

    @Override
    public LoadTask load(@NonNull LoadTask loadItem) {
        new StringBuilder(StringDecoder.decodeString("")).append(loadItem.getName());
        loadItem.appendLog(StringDecoder.decodeString(""));
        notifyStart(loadItem);
        // Cancellation is checked here before any work, and again just before install.
        if (loadItem.isCancelled()) {
            notifyCancelled(loadItem);
            return loadItem;
        }

        // Prepare the locally known version entries.
        loadItem.prepareEntries();

        // Reuse a previously loaded instance if there is one.
        PluginBase previousInstance = loadedPlugins.get(loadItem.getName());
        // Fast path: a loaded instance under the same name is returned with state 0, with no
        // resolving or downloading.
        if (previousInstance != null && previousInstance.isLoaded()) {
            loadItem.setPlugin(previousInstance);
            new StringBuilder(StringDecoder.decodeString(""))
                    .append(previousInstance.getName());
            loadItem.setState(0);
            notifyResult(loadItem);
            return loadItem;
        }

        // Check the plugin list and download the plugin file.
        List<PluginVersionEntry> entries = loadItem.getEntries();
        PluginInfo plugin = PluginResolver.resolve(loadItem);
        // If no plugin info can be resolved, the task gets state -1 and the error path.
        if (plugin == null) {
            loadItem.setState(-1);
            notifyResult(loadItem);
            return loadItem;
        }

        PluginVersionEntry entry = null;
        if (entries != null && !entries.isEmpty()) {
            // Every local entry whose version differs from the resolved version has its version
            // directory deleted. If several entries match, the last one is used.
            for (PluginVersionEntry plug : entries) {
                if (plugin.version.equals(plug.version)) {
                    entry = plug;
                } else {
                    loadItem.getListener().getFileManager().deleteVersionDir(
                            loadItem.getName(),  plug.version);
                }
            }
        }

        if (entry == null) {
            // Without Wi-Fi, refuse the download when the plugin info requires it.
            if (!ScreenUtils.isWifi(appContext) &&
                    (plugin.hidden
                            || (plugin.visible && loadItem.getRetryCount() > 0))) {
                reportError(loadItem,
                        new PluginError.NotWifiDownloadError(StringDecoder.decodeString(""), 2007));
                return loadItem;
            }
            // The state is read again after the download. Only state 1 goes on to install, and any
            // other state goes straight to notifyResult.
            loadItem.getListener().getDownloader().download(loadItem);
        } else {
            String cachePath = loadItem.getListener().getFileManager().getVersionPath(entry.name, entry.version);
            new StringBuilder(StringDecoder.decodeString("")).append(cachePath);
            // For a cached version, both URLs point to the local file and the state becomes 1, so
            // install follows without a download.
            loadItem.setUrl(cachePath);
            loadItem.setBackupUrl(cachePath);
            loadItem.setState(1);
            loadItem.setAlias(entry.version);
        }

        // Install plugin file to destination directory.
        if (loadItem.getState() == 1) {
            String pluginPath = loadItem.getUrl();
            new StringBuilder(StringDecoder.decodeString(""))
                    .append(pluginPath);
            if (TextUtils.isEmpty(pluginPath)) {
                loadItem.setState(-1);
                notifyResult(loadItem);
                return loadItem;
            }
            PluginBase targetPlugin = loadItem.createPlugin(pluginPath).setPluginInfo(plugin);
            if (loadItem.isCancelled()) {
                notifyCancelled(loadItem);
                return loadItem;
            }
            try {
                PluginBase initPlugin = installPlugin(loadItem, targetPlugin);
                loadItem.setPlugin(initPlugin);
                new StringBuilder(StringDecoder.decodeString("")).append(pluginPath);
                loadItem.setState(0);
                notifyResult(loadItem);
            } catch (PluginError.LoadError | PluginError.InstallError e) {
                reportError(loadItem, e);
            } catch (Throwable e) {
                PluginLogger.logError(StringDecoder.decodeString(""),
                        (new StringBuilder(StringDecoder.decodeString("")))
                                .append(pluginPath)
                                .toString(),
                        e);
                reportError(loadItem,
                        new PluginError.InstallError(StringDecoder.decodeString(""), 4004));
            }
        } else {
            notifyResult(loadItem);
        }

        return loadItem;
    }

}
