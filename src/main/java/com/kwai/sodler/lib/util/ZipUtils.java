/*
 * Moves a per-ABI native library out of an unpacked plugin directory and extracts zip archives
 * into a target directory. moveAbiLibrary builds the library path for the ABI that AbiUtils
 * reports and renames the file into place. extractZip copies accepted entries to disk, syncing
 * each file, and returns the simple names of the files written. Both methods signal failure by
 * throwing IOException.
 */
package com.kwai.sodler.lib.util;

import android.text.TextUtils;

import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.utils.FileStreamUtils;
import com.kwai.sodler.lib.PluginLogger;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

    public static File moveAbiLibrary(File sourceDir, String targetLib, File targetDir) throws IOException {
        File lib = null;
        String abi = AbiUtils.getAbi();
        // An empty ABI only logs a warning, and the method returns null.
        if (!TextUtils.isEmpty(abi)) {
            new StringBuilder(StringDecoder.decodeString("")).append(abi);
            String source = LogMessages.replace(new StringBuilder(StringDecoder.decodeString("")).append(File.separator).append(abi),
                    File.separator, targetLib);
            File appLib = new File(sourceDir, source);
            if (appLib.exists()) {
                lib = new File(targetDir, targetLib);
                // renameTo may fail, for example across file systems; a failed rename throws,
                // while a missing source file just returns null.
                if (appLib.renameTo(lib)) {
                    new StringBuilder(StringDecoder.decodeString("")).append(appLib.getAbsolutePath()).append(StringDecoder.decodeString("")).append(lib.getAbsolutePath());
                } else {
                    throw new IOException(StringDecoder.decodeString(""));
                }
            }
        } else {
            PluginLogger.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        if (lib == null) {
            LogMessages.appendValue(new StringBuilder(StringDecoder.decodeString("")), targetLib, "");
        }
        return lib;
    }

    public static Set<String> extractZip(File zip, File dstDir) throws IOException {
        // A null or missing zip falls through to the IOException at the end.
        if (zip != null && zip.exists()) {
            Set<String> entries = new HashSet<>(4);
            FileStreamUtils.ensureDirectory(dstDir);
            new StringBuilder(StringDecoder.decodeString("")).append(dstDir.getAbsolutePath()).append(StringDecoder.decodeString("")).append(zip.getName());
            OutputStream bos = null;
            ZipFile zipFile = null;
            BufferedInputStream bis = null;
            IOException e = null;
            try {
                zipFile = new ZipFile(zip);
                Enumeration enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) enumeration.nextElement();
                    String name = entry.getName();
                    // Entries whose name contains the filtered substring or lacks the required
                    // leading prefix are skipped silently, and each kept path is also checked with
                    // isWithinDir.
                    if (name != null && !name.contains(StringDecoder.decodeString(""))) {
                        if (!name.startsWith(new StringBuilder(StringDecoder.decodeString("")).append(File.separator).toString())) {
                            new StringBuilder(StringDecoder.decodeString("")).append(name);
                            continue;
                        }
                        if (entry.isDirectory()) {
                            File entryDir = new File(dstDir, name);
                            if (!isWithinDir(dstDir, entryDir)) {
                                continue;
                            }
                            new StringBuilder(StringDecoder.decodeString("")).append(entryDir.getAbsolutePath());
                            FileStreamUtils.ensureDirectory(entryDir);
                            continue;
                        }
                        File entryFile = new File(dstDir, name);
                        if (!isWithinDir(dstDir, entryFile)) {
                            continue;
                        }
                        new StringBuilder(StringDecoder.decodeString("")).append(entryFile.getAbsolutePath());
                        FileStreamUtils.ensureFile(entryFile);
                        // Copies in 4 KiB chunks until read returns -1.
                        byte[] buffer = new byte[1024 * 4];
                        FileOutputStream fos = new FileOutputStream(entryFile);
                        bos = fos;
                        FileDescriptor fd = fos.getFD();
                        bos = new BufferedOutputStream(fos);
                        bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        int readSize;
                        while (true) {
                            readSize = bis.read(buffer);
                            if (readSize == -1) {
                                break;
                            }
                            bos.write(buffer, 0, readSize);
                        }
                        bos.flush();
                        // flush passes the buffered bytes to the file, and sync asks the system to
                        // write them to storage before the name is recorded.
                        fd.sync();
                        // Only the simple file name is stored, so two entries with the same name
                        // in different folders count once in the returned set.
                        entries.add(entryFile.getName());
                    }
                }
                return entries;
            } catch (IOException ex) {
                PluginLogger.error(StringDecoder.decodeString(""), ex);
                e = ex;
                throw new IOException(new StringBuilder(StringDecoder.decodeString("")).append(e.getMessage()).toString(), e);
            } finally {
                CloseUtils.closeQuietly(bis);
                CloseUtils.closeQuietly(bos);
                CloseUtils.closeZipQuietly(zipFile);
            }
        }
        throw new IOException(StringDecoder.decodeString(""));
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * keeps a sibling such as /data/out2 from matching /data/out, and also rejects the directory
     * itself. Example: dir /a/b with entry name x/../../c resolves to /a/c, which lacks the prefix
     * /a/b/, so the entry is skipped.
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
}
