/*
 * Manages plugin files on disk under a private app directory named by the config. Each version is
 * stored at pluginDir/dir/version/fileName, with fileName taken from the config. createFile gives
 * downloads a file in the cache directory. installFile then renames or copies a checked source
 * file to the version path, reusing an existing install when it passes the check. Files that fail
 * the MD5 check are deleted, and version paths that fail the existence check are removed. The
 * delete methods remove a whole plugin directory or one version directory.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.kwad.sdk.utils.FileStreamUtils;
import com.kwad.sdk.utils.HashUtils;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.task.ByteCipher;
import com.kwai.sodler.lib.task.PluginBase;
import com.kwai.sodler.lib.util.FileNameParser;

import java.io.File;
import java.io.IOException;

/**
 * A utility to manage the plugin binary install or delete.
 */
public final class PluginFileManager implements ByteCipher {
    public final Context appContext;
    public final PluginConfig config;
    /**
     * Created through Context.getDir in private mode. It is the root of every plugin and version
     * path below.
     */
    public final File pluginDir;
    /**
     * Holds the download targets produced by createFile.
     */
    public final File cacheDir;

    // Instantiates a new plugin file manager.
    public PluginFileManager(Context context, PluginConfig cfg) {
        this.appContext = context.getApplicationContext();
        this.config = cfg;
        this.pluginDir = appContext.getDir(cfg.getDirName(), Context.MODE_PRIVATE);
        this.cacheDir = appContext.getCacheDir();
    }

    // Check if the file md5 match the version md5
    public static boolean verifyChecksum(String filePath, PluginBase plugin) {
        if (!FileStreamUtils.exists(filePath)) {
            PluginLogger.logWarn(
                    StringDecoder.decodeString(""),
                    (new StringBuilder(StringDecoder.decodeString("")))
                            .append(filePath)
                            .toString());
            return false;
        }
        if (plugin != null
                && !TextUtils.isEmpty(plugin.getFilePath())
                && !TextUtils.equals(HashUtils.md5(new File(filePath)), plugin.getFilePath())) {
            return false;
        }
        new StringBuilder(StringDecoder.decodeString("")).append(filePath);
        return true;
    }

    // Verify the file is valid, if not, delete it.
    private boolean verifyOrDeleteFile(String filePath, PluginBase plugin, boolean force) {
        // A failing file is deleted, so it is not checked again and reused on a later attempt.
        if (!verifyChecksum(filePath, plugin)) {
            deleteFile(filePath);
            return false;
        }
        return true;
    }

    // Verify the version is valid, if not, delete the entire version direcoty.
    private boolean verifyOrDeleteVersion(String pluginName, String version, boolean force) {
        String versionPath = getVersionPath(pluginName, version);
        if (!verifyChecksum(versionPath, null)) {
            deleteVersion(pluginName, version);
            return false;
        }
        return true;
    }

    // Resolve the file path for loader, must be absolute path.
    @Nullable
    private String resolvePath(PluginBase plugin) {
        // Relies on setDir and setVersion having been called earlier, as
        // PluginManagerImpl.installPlugin does before it installs.
        return getVersionPath(plugin.getDir(), plugin.getVersion());
    }

    // Gets the plugin directory.
    private String getDirPath() {
        return pluginDir.getAbsolutePath();
    }

    // Delete the intermediate file.
    public static void deleteFile(String path) {
        FileStreamUtils.delete(path);
    }

    // Delete the version file.
    private void deleteVersion(String dir, String version) {
        FileStreamUtils.delete(getVersionPath(dir, version));
    }

    /**
     * Locates the directory of one plugin version. deleteVersionDir uses it to remove that
     * directory.
     */
    private String buildPath(String name, String version) {
        return LogMessages.join(
                (new StringBuilder())
                    .append(getDirPath())
                    .append(File.separator)
                    .append(name),
                File.separator,
                version);
    }
    @Override
    public File createFile(String url, boolean persist) throws IOException {
        if (null == url) {
            return null;
        }
        String filename = FileNameParser.parseName(url);
        if (null == filename) {
            return null;
        }
        StringBuilder builder = LogMessages.createNameBuilder(filename);
        if (persist) {
            if (null != config.getSuffix()) {
                builder.append(config.getSuffix());
            }
            File file = new File(cacheDir, builder.toString());
            if (!file.exists()) {
                // createNewFile returns false if the file appeared in the meantime, and null is
                // returned in that case.
                return file.createNewFile() ? file : null;
            } else {
                return file;
            }
        } else {
            return File.createTempFile(
                    builder.append(System.currentTimeMillis()).toString(),
                    config.getSuffix(),
                    cacheDir);
        }
    }

    @Override
    public String installFile(PluginBase plugin) throws PluginError.InstallError {
        String path;

        // has install target?
        path = resolvePath(plugin);
        if (TextUtils.isEmpty(path)) {
            throw new PluginError.InstallError(StringDecoder.decodeString(""), 3006);
        }

        // already installed?
        new StringBuilder(StringDecoder.decodeString("")).append(path);
        File dest = new File(path);
        // An existing destination is reused only when the config is not disabled and the file
        // passes the checksum. A failing file is deleted here and then installed again from the
        // source.
        if (dest.exists() && !config.isDisabled() && verifyOrDeleteFile(dest.getAbsolutePath(), plugin, true)) {
            return path;
        }

        // copy source?
        String source;
        File src;
        // The plugin's name is used as the path of the downloaded source file.
        source = plugin.getName();
        new StringBuilder(StringDecoder.decodeString("")).append(source);
        src = new File(source);
        if (!src.exists()) {
            PluginLogger.logWarn(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            throw new PluginError.InstallError(StringDecoder.decodeString(""), 3001);
        }
        // A missing source fails with code 3001. A source that fails the checksum is deleted and
        // fails with code 3003.
        if (!verifyOrDeleteFile(source, plugin, true)) {
            PluginLogger.logWarn(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            throw new PluginError.InstallError(StringDecoder.decodeString(""), 3003);
        }

        new StringBuilder(StringDecoder.decodeString("")).append(source).append(StringDecoder.decodeString("")).append(path);
        boolean success;
        // The rename is tried first. If it fails, as it can across file systems, the free space is
        // checked (failure is code 3005), then the file is copied and the source deleted (failure
        // is code 3004).
        success = src.renameTo(dest);
        if (success) {
            return path;
        }
        try {
            checkFreeSpace();
        } catch (Throwable e) {
            PluginLogger.logError(StringDecoder.decodeString(""), e);
            throw new PluginError.InstallError(e, 3005);
        }
        try {
            FileStreamUtils.copy(src, dest);
            FileStreamUtils.delete(src);
        } catch (Throwable e) {
            PluginLogger.logError(StringDecoder.decodeString(""), e);
            throw new PluginError.InstallError(e, 3004);
        }

        return path;
    }

    // Checks if is enough free space.
    @Override
    public void checkFreeSpace() throws IOException {
        long freeSpace = pluginDir.getFreeSpace();
        // The threshold is 10,000,000 bytes of free space on the partition holding the plugin
        // directory.
        if (freeSpace < 10000000L) {
            throw new IOException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Deletes the whole directory of the given plugin.
     *
     * @param dir The name of plugin
     */
    @Override
    public void deletePlugin(String dir) {
        // The plugin directory is pluginDir/dir. If it is already gone, nothing happens.
        File pluginDir = new File(getPluginPath(dir));
        if (!pluginDir.exists()) return;
        FileStreamUtils.delete(pluginDir);
    }

    @Override
    public void deleteVersionDir(String dir, String version) {
        File versionDir = new File(buildPath(dir, version));
        if (!versionDir.exists()) return;
        FileStreamUtils.delete(versionDir);
    }

    @Override
    public String getPluginPath(@NonNull String name) {
        return LogMessages.join(new StringBuilder()
                .append(getDirPath()), File.separator, name);
    }

    @Override
    public String getVersionPath(String dir, String version) {
        // Example: with dir d, version 2 and a config file name f, the path is pluginDir/d/2/f. It
        // is built purely from strings and never checked for existence.
        return getDirPath() + File.separator + dir + File.separator + version + File.separator + config.getFileName();
    }

    /*
     * Verify that the version path exists
     */
    @Override
    public boolean hasVersion(String name, String version) {
        // A disabled config always reports that no version exists, which sends the caller to
        // download and install. Otherwise a missing version path is deleted and false is returned.
        if (config.isDisabled()) return false;
        return verifyOrDeleteVersion(name, version, true);
    }
}
