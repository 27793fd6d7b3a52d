/*
 * Unpacks a plugin archive into library files next to it, checks them against expected checksums,
 * and then hands the library directory to ErrorResolver.install with a chosen parent class loader.
 * load runs the inherited existence check first. getOptimizedDir then creates the library
 * directory, collectFiles fills it or reuses it, and verifyChecksums validates the result. The
 * install step runs last, under a lock on the Runtime object. Each stage wraps its failure in a
 * LoadError with its own code, so the failing step can be told apart.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.strings.builder.StringBuilderUtils;

import com.kwad.sdk.utils.ChecksumUtils;
import com.kwad.sdk.utils.FileStreamUtils;
import com.kwai.sodler.lib.ext.ErrorResolver;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DexPluginLoader extends PluginFileLoader {
    public DexPluginLoader(String path) {
        super(path);
    }

    /**
     * Puts the library directory next to the archive file and creates it, so that collectFiles can
     * list it or move files into it.
     */
    private File getOptimizedDir(File hostFile) throws IOException {
        File cache = new File(hostFile.getParentFile(), PluginPaths.libDirName());
        FileStreamUtils.forceMkdir(cache);
        return cache;
    }

    private Set<File> collectFiles(Context context, File file, File libraries) throws IOException {
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(libraries);
        final Set<File> files = new HashSet<>();

        // A library directory that already has entries is reused as is. For entries a.so and b.so
        // the result is {dir/a.so, dir/b.so}, and the archive is not opened. A missing directory,
        // an empty one, or one whose listing is null falls through to extraction.
        boolean prepared = libraries.exists();

        if (prepared) {
            String[] names = libraries.list();
            int length = names == null ? 0 : names.length;
            prepared = prepared && (length > 0);
            if (prepared) {
                for (int i = 0; i < length; i++) {
                    File library = new File(StringBuilderUtils.appendTwoToString(
                            new StringBuilder().append(libraries.getAbsolutePath()), File.separator, names[i]));
                    files.add(library);

                }
                return files;
            }
        }

        // Extraction goes to a separate scratch directory. moveAbiLibrary moves entries into the
        // library directory, entries for which it returns null are left out of the set, and the
        // scratch directory is deleted afterwards.
        File destination = new File(libraries.getParentFile(), PluginPaths.extractDirName());
        FileStreamUtils.forceMkdir(destination);

        for (final String name : ZipUtils.extractZip(file, destination)) {
            StringBuilder message2 = new StringBuilder(StringDecoder.decodeString(""));
            message2.append(name);
            File library = ZipUtils.moveAbiLibrary(destination, name, libraries);
            if (library != null) {
                files.add(library);
            }
        }


        FileStreamUtils.delete(destination);
        return files;
    }

    private void verifyChecksums(Set<File> files) throws PluginError.LoadError {
        // With no expected sums, or no file set, nothing is checked. A file whose name has no
        // entry in the properties map passes unchecked.
        if (pluginInfo == null || pluginInfo.properties.size() <= 0 || files == null) {
            return;
        }

        final HashMap<String, String> sums = pluginInfo.properties;
        for (File file : files) {
            String sum = ChecksumUtils.checksumOf(file);
            String expected = sums.get(file.getName());

            if (expected != null && !TextUtils.equals(sum, expected)) {
                // One mismatch discards the whole collected set, so the reuse path in collectFiles
                // cannot pick up the bad files later.
                deleteFiles(files);

                throw new PluginError.LoadError(new Exception(file.getName()
                        + StringDecoder.decodeString("") + sum + StringDecoder.decodeString("") + expected),
                        4008);
            }
        }
    }

    public static void deleteFiles(Set<File> files) {
        for (File file : files) {
            FileStreamUtils.delete(file);
        }
    }

    @Override
    public void load(Context context, String path) throws PluginError.LoadError {
        super.load(context, path);

        final File hostFile = new File(path);
        try {
            this.file = getOptimizedDir(hostFile);
        } catch (IOException e) {
            throw new PluginError.LoadError(e, 4003);
        }

        Set<File> files = null;
        try {
            files = collectFiles(context, hostFile, this.file);
        } catch (IOException e) {
            throw new PluginError.LoadError(e, 4004);
        }

        try {
            verifyChecksums(files);
        } catch (PluginError.LoadError loadError) {
            // On a checksum failure the archive is deleted as well, and then the same error is
            // rethrown.
            FileStreamUtils.delete(hostFile);
            throw loadError;
        }

        ClassLoader parent = null;
        // A class loader supplied in pluginInfo takes priority; otherwise the loader of this class
        // becomes the parent.
        if (pluginInfo == null || pluginInfo.classLoader == null) {
            parent = getClass().getClassLoader();
        } else {
            parent = pluginInfo.classLoader;
        }

        synchronized (Runtime.getRuntime()) {
            try {
                ErrorResolver.install(parent, file);
            } catch (Throwable th) {
                throw new PluginError.LoadError(th, 4004);
            }
        }
    }
}
