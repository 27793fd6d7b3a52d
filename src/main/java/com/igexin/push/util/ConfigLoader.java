/*
 * Keeps the push component's state in files: path setup, an RC4-encrypted record in the package
 * file, an encoded token file, a plain token lock file, a timestamp history in the app's files
 * directory, and age-based cleanup of cache and log folders. initPaths fills the static path
 * fields from PushConfig.context, and most other methods read those fields, so it has to run
 * first. Records are split on a decoded separator and fields are picked by index, so the order in
 * which saveEncryptedState concatenates values must stay in step with the readers. Readers report
 * a failed permission, file, decryption or parse step as null, 0 or an empty string rather than
 * throwing.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.util.CommonUtil;
import com.igexin.assist.util.AssistUtil;
import com.igexin.base.util.IOUtils;
import com.igexin.crypto.Rc4Codec;
import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.net.RequestManager2;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.config.SettingsFileStore;
import com.igexin.push.scheduler.ScheduledJob;
import com.igexin.sdk.main.SdkInitSwitch;
import com.igexin.thread.ThreadPoolManager;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller shares the same path fields and the
 * same history lock.
 */
public final class ConfigLoader {

    /**
     * Guards the timestamp history file at filesDir: storeInFilesDir writes under it and
     * readFormattedHistory reads under it, so an append cannot land in the middle of a read.
     */
    public static final Object lock = new Object();

    public static final String TAG = StringDecoder.decodeString("");

    /**
     * The path fields stay null until initPaths runs; storeInFilesDir fills filesDir lazily, and
     * resolveCachePath may later replace cacheDir.
     */
    public static String pkgFile;
    public static String pkgDir;
    public static String pkgTempFile;
    public static String externalDir;
    public static String externalFilesDir;
    public static String filesDir;
    public static String cacheDir;
    public static String logFilePath;
    public static String lockFile;

    /**
     * When storage permission is granted, it first prepares a directory at a fixed decoded path: a
     * plain file at that path is deleted so that mkdir can create the directory there, and a
     * failed mkdir is only logged. It then derives every path field from the package name; a
     * throwable is logged, and fields assigned before it keep their new values.
     */
    public static void initPaths() {
        try {
            LogFacade.debug(LogTags.LOG_TAG);

            hasStoragePermission();

            if (hasStoragePermission()) {
                File parent = new File(StringDecoder.decodeString(""));
                if (parent.exists() && parent.isFile()) {
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                    parent.delete();
                }
                if (!parent.exists() && !parent.mkdir()) {
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                }
            }

            // PushConfig.context must be set before this call; if it is null, the exception is
            // caught below and none of the path fields that follow are assigned.
            String pkgName = PushConfig.context.getPackageName();

            pkgFile = StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString("");
            lockFile = StringDecoder.decodeString("");
            pkgDir = StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString("");
            pkgTempFile = StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString("");

            // Both directories come from getExternalFilesDir, once with an empty type and once
            // with a null type, and string concatenation turns each returned File into its path.
            externalDir = PushConfig.context.getExternalFilesDir("") + StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString("");
            externalFilesDir = PushConfig.context.getExternalFilesDir(null) + StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString("");
            filesDir = PushConfig.context.getFilesDir().getPath() + StringDecoder.decodeString("");
            cacheDir = PushConfig.context.getCacheDir() + StringDecoder.decodeString("");
            logFilePath = StringDecoder.decodeString("");
        } catch (Throwable t) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatThrowable(t, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
        }
    }

    /**
     * Thin entry point used by flushCache's background tasks.
     */
    public static void writeToFilesDir(Context context, String text) {
        storeInFilesDir(context, text);
    }

    /**
     * Does nothing when context or text is null. filesDir is derived here when still null, so this
     * works even before initPaths has run.
     */
    public static void storeInFilesDir(Context context, String text) {
        if (context != null && text != null) {
            if (filesDir == null) {
                filesDir = context.getFilesDir().getPath() + StringDecoder.decodeString("");
            }

            synchronized (lock) {
                // An empty text truncates the file, anything else is appended
                if (text.length() == 0) {
                    writeBytes(text.getBytes(), filesDir, false);
                } else {
                    // Each non-empty text is appended together with a decoded terminator;
                    // readFormattedHistory later trims that terminator and splits entries on the
                    // separator, so the two strings must stay matched.
                    writeBytes((text + StringDecoder.decodeString("")).getBytes(), filesDir, true);
                }
            }
        }
    }

    /**
     * Paths that begin with a decoded prefix are written only when storage permission is held;
     * otherwise the call returns without writing. Every exception is swallowed, so callers cannot
     * tell whether the bytes reached disk, and the stream is closed in finally on each path.
     */
    public static void writeBytes(byte[] srcBytes, String toFile, boolean isAppend) {

        FileOutputStream fileOutStream = null;

        try {
            if (toFile.startsWith(StringDecoder.decodeString("")) && !hasStoragePermission()) {
                return;
            }

            File file = new File(toFile);
            if (ensureWritable(file)) {
                fileOutStream = new FileOutputStream(file, isAppend);
                fileOutStream.write(srcBytes);
            }

        } catch (Exception e) {
        } finally {
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true only when the marker file in the files directory is absent and the
     * SdkInitSwitch is also off; either one being present gives false.
     */
    public static boolean shouldSkipInit(Context context) {
        return !new File(context.getFilesDir().getAbsolutePath(), StringDecoder.decodeString("")).exists()
                && !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * Creates the file when it is missing, then reports whether it can be written.
     * File.createNewFile does not create parent directories, so a missing parent throws, the
     * exception is caught, and the result is false.
     */
    public static boolean ensureWritable(File file) {

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            if (file.canWrite()) {
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Overwrites pkgFile as a whole, without appending. Nothing is written without storage
     * permission or when a missing file cannot be created, and write errors are logged rather than
     * thrown.
     */
    public static void saveEncryptedState() {

        if (!hasStoragePermission()) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return;
        }

        LogFacade.debug(LogTags.LOG_TAG);

        FileOutputStream fileOutputStream = null;

        try {
            File file = new File(pkgFile);

            if (!file.exists() && !file.createNewFile()) {
                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.writeFile(StringDecoder.decodeString("") + file.toString() + StringDecoder.decodeString(""), new Object[0]);
                return;
            }

            fileOutputStream = new FileOutputStream(pkgFile);

            // The order of fields here sets the indices that readValueField (parts[1]),
            // readStoredField (parts[2]), readDecryptedValue (parts[3]) and listPendingFiles read
            // after splitting. Reordering or inserting a field shifts all of them.
            String payloadStr = StringDecoder.decodeString("") + DeviceInfo2.getCachedStringJ() + PushConfig.lastTimestamp
                    + StringDecoder.decodeString("") + PushConfig.clientId + StringDecoder.decodeString("") + PushConfig.deviceName
                    + StringDecoder.decodeString("");

            // Runs before buildDeviceInfo produces the device-info suffix that is appended to the
            // payload; keep this order.
            LogTags.SimInfoHelper.refresh();

            // RC4 is symmetric, so the readers recover the text by running Rc4Codec.crypt with the
            // same PushConfig.secretKey. If the key changes, only readDecryptedValue's list of
            // candidate keys can still read older files.
            byte[] encryptedData = Rc4Codec.cryptText((payloadStr + LogTags.buildDeviceInfo(PushConfig.context)).getBytes(),
                    PushConfig.secretKey);

            LogFacade.debug(LogTags.LOG_TAG);

            fileOutputStream.write(encryptedData);
        } catch (Exception ex) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.writeFile(StringDecoder.decodeString("") + ex.toString(), new Object[0]);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Appends the current time to the history file on a background thread. The call is skipped
     * when PushConfig2 is disabled, and also when it arrives within 1000 ms of the previous
     * accepted call.
     */
    public static void flushCache(final Context context) {

        if (!PushConfig2.enabled) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            return;
        }

        long now = System.currentTimeMillis();

        // Ignore calls that come within a second of the previous one
        if (now - PushConfig.lastRunTime < 1000L) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            return;
        }

        // The timestamp is recorded before the task is dispatched, so a call counts toward the
        // one-second window even if its write later fails.
        PushConfig.lastRunTime = now;

        // While the SDK is running, the write goes through RequestManager2's scheduler as a
        // ScheduledJob; otherwise it goes to the shared default thread pool. Both paths write the
        // same value.
        if (PushConfig.sdkRunning.get()) {
            RequestManager2.cancelWakeupAlarm().submitTask(new ScheduledJob() {
                @Override
                public void execute() {
                    writeToFilesDir(context, String.valueOf(now));
                }
            }, false, true);
        } else {
            ThreadPoolManager.getInstance().defaultExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    writeToFilesDir(context, String.valueOf(now));
                }
            });
        }
    }

    /**
     * Works like ensureWritable but checks canRead. Because it creates a missing file, a reader
     * given a path whose parent exists gets back an empty file instead of a missing one.
     */
    public static boolean ensureReadable(File file) {

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            if (file.canRead()) {
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Returns null for a blank path, for a file that cannot be made readable, or when reading
     * throws, because contents stays null in that case. The file is read in 1024-byte chunks: for
     * example, a 2500-byte file is read as 1024 + 1024 + 452 bytes.
     */
    public static byte[] readFileBytes(String filePath) {

        if (!LogMessages.isNonBlank(filePath)) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.joinParts(new StringBuilder(StringDecoder.decodeString("")), filePath, ""), new Object[0]);
            return null;
        }

        if (!ensureReadable(new File(filePath))) {
            return null;
        }

        byte[] contents = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            fileInputStream = new FileInputStream(filePath);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {

                byteArrayOutputStream.write(buffer, 0, length);
            }

            contents = byteArrayOutputStream.toByteArray();

        } catch (Exception e) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + e.toString(), new Object[0]);
        } finally {
            // Both streams are closed through IOUtils.close even on the failure path; closing a
            // ByteArrayOutputStream has no effect, so toByteArray is already done by then.
            IOUtils.close(fileInputStream);
            IOUtils.close(byteArrayOutputStream);
        }

        return contents;
    }

    /**
     * Returns null when the file gives no bytes. Otherwise it decrypts with PushConfig.secretKey,
     * splits on the decoded separator and takes parts[1] only when there are more than two parts;
     * for example, [a, b, c] gives b. With two parts or fewer, the initial empty string is
     * returned.
     */
    public static String readValueField(String filePath) {

        LogFacade.debug(LogTags.LOG_TAG);

        String value = "";

        try {
            byte[] data = readFileBytes(filePath);
            if (data == null) {
                LogFacade.debug(LogTags.LOG_TAG);

                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return null;
            }

            byte[] decrypted = Rc4Codec.crypt(data, PushConfig.secretKey);
            String content = new String(decrypted);
            LogFacade.debug(LogTags.LOG_TAG);
            String[] parts = content.split(StringDecoder.decodeString(""));

            if (parts.length > 2) {
                value = parts[1];

                // A field equal to the decoded sentinel string is returned as null, so callers do
                // not mistake a placeholder for a real value.
                if (value != null && value.equals(StringDecoder.decodeString("")))
                    value = null;
            }
        } catch (Exception e) {
        }

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString("") + String.valueOf(value), new Object[0]);
        return value;
    }

    /**
     * Returns 0 when storage access is missing, when the file has no bytes, or when any step
     * throws, for example a substring past the end or a non-numeric field. Any of these makes it
     * indistinguishable from a stored zero.
     */
    public static long loadStoredLong() {
        LogFacade.debug(LogTags.LOG_TAG);

        if (!hasStorageAccess()) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return 0;
        }

        long timestamp = 0;

        try {
            byte[] data = readFileBytes(pkgFile);
            if (data == null) {
                LogFacade.debug(LogTags.LOG_TAG);

                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return timestamp;
            }

            byte[] decrypted = Rc4Codec.crypt(data, PushConfig.secretKey);
            String popString = new String(decrypted);

            LogFacade.debug(LogTags.LOG_TAG);

            // Skips 7 leading characters when the decoded marker occurs anywhere in the text, and
            // 20 otherwise. Text shorter than the chosen offset throws here and ends in the catch
            // below with 0.
            int startIndex = popString.contains(StringDecoder.decodeString("")) ? 7 : 20;

            popString = popString.substring(startIndex);

            int endIndex = popString.indexOf(StringDecoder.decodeString(""));

            // Takes everything up to the first separator, or the whole remainder if there is none.
            // For example, a remainder of "12345" followed by the separator and more fields parses
            // as 12345.
            String tmpStr = (endIndex >= 0 ? popString.substring(0, endIndex) : popString);
            timestamp = Long.parseLong(tmpStr);

            if (timestamp != 0) {
                LogFacade.debug(LogTags.LOG_TAG);

            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatException(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
        }

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString("") + String.valueOf(timestamp), new Object[0]);
        return timestamp;
    }

    /**
     * Any throwable from CommonUtil.hasPermission is treated as not granted. Writers and initPaths
     * use this check.
     */
    public static boolean hasStoragePermission() {
        try {
            if (CommonUtil.hasPermission(PushConfig.context, StringDecoder.decodeString(""), false)) {
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Same shape as hasStoragePermission but checks its own decoded permission name. It guards
     * loadStoredLong, readDecryptedValue, readStoredToken, readStoredField and listPendingFiles.
     */
    public static boolean hasStorageAccess() {
        try {
            if (CommonUtil.hasPermission(PushConfig.context, StringDecoder.decodeString(""), false)) {
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Thin alias for readValueField with the same null and empty-string results.
     */
    public static String readStoredValue(String path) {
        return readValueField(path);
    }

    // Syncs the token between the token file and memory
    public static void refreshStoredValue() {

        if (!hasStoragePermission()) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return;
        }

        // The file's value wins. If it differs from PushConfig.deviceToken, memory is updated and
        // the value is persisted through reportValue. If the file has no token, the in-memory one
        // is written out through appendLog. When both are equal, or both are null, nothing
        // changes.
        String value = readStoredToken();

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.debug(LogTags.LOG_TAG);
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendPart(builder, value, "");
        LogFacade.writeFile(builder.append(PushConfig.deviceToken).toString(), new Object[0]);

        if (value != null) {
            if (!value.equals(PushConfig.deviceToken)) {
                PushConfig.deviceToken = value;
                reportValue(value);
            }
        } else {
            value = PushConfig.deviceToken;
            if (value != null) {
                appendLog(value);
            }
        }
    }

    /**
     * Despite its name, this replaces the whole content of logFilePath, because the
     * FileOutputStream is opened without append. It writes a decoded prefix followed by the text,
     * encoded with PreferenceUtils.encode.
     */
    public static void appendLog(String text) {

        if (!hasStoragePermission()) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return;
        }

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.debug(LogTags.LOG_TAG);
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendPart(builder, text, "");
        LogFacade.writeFile(builder.append(logFilePath).toString(), new Object[0]);

        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();

        FileOutputStream fileOutStream = null;

        try {
            if (writeLock.tryLock()) {
                File file = new File(logFilePath);

                if (!file.exists() && !file.createNewFile()) {
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.writeFile(StringDecoder.decodeString("") + file.toString() + StringDecoder.decodeString(""), new Object[0]);
                } else {
                    fileOutStream = new FileOutputStream(logFilePath);

                    // readStoredToken accepts the file only when parts[0] equals its own decoded
                    // prefix, so this prefix and that one have to stay in agreement.
                    String logContent = StringDecoder.decodeString("") + text;

                    // The charset named here and PreferenceUtils.encode are reversed by
                    // PreferenceUtils.decode and the same charset name in readStoredToken.
                    fileOutStream.write(PreferenceUtils.encode(logContent.getBytes(StringDecoder.decodeString(""))));
                }
            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + e.toString(), new Object[0]);
        } finally {
            ByteUtils.closeQuietly(fileOutStream);

            writeLock.unlock();
        }
    }

    /**
     * Writes the raw bytes of PushConfig.deviceToken to lockFile, replacing what was there. It
     * does nothing when the token is null or storage permission is missing. readStoredContent
     * reads the bytes back with the same decoded charset.
     */
    public static void saveDeviceInfo() {

        if (PushConfig.deviceToken == null) {
            return;
        }

        if (!hasStoragePermission()) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return;
        }

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString("") + lockFile, new Object[0]);

        FileOutputStream fileOutStream = null;
        ReentrantReadWriteLock doubleLockReadWriteLock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock doubleWriteLock = doubleLockReadWriteLock.writeLock();

        try {
            if (doubleWriteLock.tryLock()) {

                File file = new File(lockFile);

                if (file.exists() || file.createNewFile()) {
                    fileOutStream = new FileOutputStream(lockFile);

                    byte[] deviceBytes = PushConfig.deviceToken.getBytes(StringDecoder.decodeString(""));

                    LogFacade.debug(LogTags.LOG_TAG);

                    String deviceInfo = new String(deviceBytes, StringDecoder.decodeString(""));

                    fileOutStream.write(deviceBytes);

                } else {
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.writeFile(StringDecoder.decodeString("") + file.toString() + StringDecoder.decodeString(""), new Object[0]);
                }
            }
        } catch (Exception ex) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + ex.toString(), new Object[0]);
        } finally {
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (IOException ignored) {
                }
            }

            doubleWriteLock.unlock();
        }
    }

    /**
     * XORs each byte of the device name with the byte at the same index in PushConfig.xorKey, then
     * stores the result in SettingsFileStore as Base64. The key must be at least as long as the
     * name's byte array, or indexing it throws. For example, 0x41 ^ 0x0F = 0x4E, and XORing 0x4E
     * with 0x0F again restores 0x41.
     */
    public static void saveXorEncodedInfo() {
        byte[] bytes = PushConfig.deviceName.getBytes();
        byte[] encodeBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            encodeBytes[i] = (byte) (bytes[i] ^ PushConfig.xorKey[i]);
        }

        String base64Str = Base64.encodeToString(encodeBytes, Base64.DEFAULT);

        SettingsFileStore.getInstance().setValue(StringDecoder.decodeString(""), base64Str);
    }

    /**
     * Empties the history by sending empty text through storeInFilesDir. When PushConfig.context
     * is null, that method returns without touching the file.
     */
    public static void clearLogs() {
        storeInFilesDir(PushConfig.context, "");
    }

    /**
     * The path is computed fresh on each call and is not stored in any of the path fields.
     */
    public static String getExternalFilesPath(Context context) {
        return context.getExternalFilesDir(StringDecoder.decodeString("")) + StringDecoder.decodeString("");
    }

    /**
     * The token is saved through PushDbHelper and any failure is swallowed. After
     * refreshStoredValue, PushConfig.deviceToken can therefore hold a value the database never
     * received.
     */
    public static void reportValue(String value) {
        try {
            PushDbHelper.getInstance().saveToken(value);
            LogFacade.debug(LogTags.LOG_TAG);
        } catch (Throwable e) {
        }
    }

    /**
     * Turns the stored timestamps into readable lines joined by "\n". It returns null when the
     * file is missing or empty, when the history is reset, or when any entry fails to parse. In
     * the parse-failure case the catch also clears the history, so one bad entry discards every
     * entry.
     */
    public static String readFormattedHistory() {
        String path = filesDir;
        byte[] fileBytes = null;
        try {
            // Only the file read holds the lock; splitting and formatting happen outside it, so an
            // append that follows is not seen by this call.
            synchronized (lock) {

                fileBytes = readFileBytes(path);
            }

            if (fileBytes == null) {
                return null;
            }

            String content = new String(fileBytes);
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            // When the content ends with the decoded terminator, exactly one trailing character is
            // removed before splitting.
            if (content.endsWith(StringDecoder.decodeString(""))) {
                content = content.substring(0, content.length() - 1);
            }

            String[] timestamps = content.split(StringDecoder.decodeString(""));

            final int maxCount = 300;

            // Too many entries and the oldest is more than a week old: start over
            if (timestamps.length > maxCount && System.currentTimeMillis() - Long.parseLong(timestamps[0]) > 7 * 86400000L) {
                clearLogs();
                return null;
            }

            StringBuilder resultBuilder = new StringBuilder();

            for (String tsStr : timestamps) {
                Date date = new Date(Long.parseLong(tsStr));
                SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault());
                String formatted = dateFormat.format(date);

                SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault());
                // The line starts with the current time, not the entry's own time; the stored
                // timestamp appears only at the end through formatted.
                String now = formatter.format(new Date());

                StringBuilder entry = new StringBuilder();
                entry.append(now);
                entry.append(StringDecoder.decodeString(""));
                entry.append(PushConfig.deviceName);
                entry.append(StringDecoder.decodeString(""));
                entry.append(PushConfig.clientId);
                entry.append(StringDecoder.decodeString(""));

                entry.append(StringDecoder.decodeString(""));
                entry.append(StringDecoder.decodeString(""));

                entry.append(formatted);

                resultBuilder.append(entry.toString());
                resultBuilder.append("\n");
            }

            // Removes the "\n" added after the last entry; for an empty builder nothing is
            // removed.
            if (resultBuilder.length() > 0) {
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            }

            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + resultBuilder.toString(), new Object[0]);
            return resultBuilder.toString();
        } catch (Throwable t) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatThrowable(t, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);

            clearLogs();
        }
        return null;
    }

    /**
     * Decrypts pkgFile by trying each candidate key in turn and returns parts[3] from the first
     * result that matches the decoded pattern. It returns null when access is missing, no key
     * fits, there are too few parts, or anything throws.
     */
    public static String readDecryptedValue() {

        if (!hasStorageAccess()) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return null;
        }

        String result = null;

        try {
            byte[] data = readFileBytes(pkgFile);
            if (data == null) {
                return null;
            }

            List<String> keys = new ArrayList<>();

            String derivedKey = PreferenceUtils.deriveKey(StringDecoder.decodeString(""));
            String emptyDerivedKey = PreferenceUtils.deriveKey("");

            // The key derived from PushConfig.aliasKey is tried first, but only when secretKey
            // equals one of the two derived defaults and aliasKey is not empty. For example, if
            // secretKey equals derivedKey and aliasKey is set, the alias key leads the list;
            // otherwise it is left out.
            if (derivedKey != null && (derivedKey.equals(PushConfig.secretKey) || PushConfig.secretKey.equals(emptyDerivedKey))
                    && !TextUtils.isEmpty(PushConfig.aliasKey)) {
                keys.add(PreferenceUtils.deriveKey(PushConfig.aliasKey));
            }
            // After that come the current secretKey, the key derived from an empty string, a key
            // derived from a second decoded constant, derivedKey itself, and finally a key derived
            // from DeviceInfo2's tag when that tag is not empty.
            keys.add(PushConfig.secretKey);

            keys.add(emptyDerivedKey);

            keys.add(PreferenceUtils.deriveKey(StringDecoder.decodeString("")));

            keys.add(derivedKey);

            String passGuideTag = DeviceInfo2.getDimStringE();
            if (!TextUtils.isEmpty(passGuideTag)) {
                String tmpTag = PreferenceUtils.deriveKey(passGuideTag);

                keys.add(tmpTag);
            }

            // Try each candidate key until the decrypted content has the expected form
            final String pattern = StringDecoder.decodeString("");
            String[] parts = null;
            for (String key : keys) {
                byte[] decryptedBytes = Rc4Codec.crypt(data, key);
                String content = new String(decryptedBytes);
                LogFacade.debug(LogTags.LOG_TAG);

                if (Pattern.matches(pattern, content)) {
                    parts = content.split(StringDecoder.decodeString(""));
                    break;
                }
            }

            // The parts come from the first matching key only. If no decryption matches the
            // pattern, parts stays null and the result is null.
            if (parts != null && parts.length > 3) {
                result = parts[3];

                if (result != null && result.equals(StringDecoder.decodeString(""))) {
                    result = null;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * Reads the file written by appendLog. It decodes the bytes with PreferenceUtils.decode and
     * returns parts[1] only when parts[0] equals the decoded prefix; a wrong prefix, an empty file
     * or any exception gives null.
     */
    public static String readStoredToken() {

        if (!hasStorageAccess()) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return null;
        }

        String token = null;

        File file = new File(logFilePath);
        // ensureReadable creates the file when it is missing, so by the time exists() is checked,
        // a newly created empty file is what gets read.
        if (!ensureReadable(file)) {
            return null;
        }
        if (file.exists()) {
            byte[] buffer = new byte[1024];
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(logFilePath);
                baos = new ByteArrayOutputStream();
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                byte[] fileData = baos.toByteArray();
                String content = new String(PreferenceUtils.decode(fileData), StringDecoder.decodeString(""));
                LogFacade.debug(LogTags.LOG_TAG);
                String[] parts = content.split(StringDecoder.decodeString(""));
                if (parts.length > 1) {
                    String prefix = StringDecoder.decodeString("");
                    if (prefix.equals(parts[0])) {
                        token = parts[1];
                    }
                }
            } catch (Exception e) {
            } finally {
                ByteUtils.closeQuietly(fis);

                ByteUtils.closeQuietly(baos);
            }
        } else {
            LogFacade.debug(LogTags.LOG_TAG);

        }
        LogFacade.debug(LogTags.LOG_TAG);

        return token;
    }

    /**
     * Returns lockFile's bytes as text in the same decoded charset that saveDeviceInfo uses. It
     * gives null without permission, when no bytes are read, or when decoding throws. A file that
     * ensureReadable had to create comes back as an empty string.
     */
    public static String readStoredContent() {

        if (!hasStoragePermission()) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return null;
        }

        String textContent = null;

        try {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + lockFile, new Object[0]);
            byte[] fileBytes = readFileBytes(lockFile);
            if (fileBytes == null) {
                LogFacade.debug(LogTags.LOG_TAG);

                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return null;
            }

            textContent = new String(fileBytes, StringDecoder.decodeString(""));
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + textContent, new Object[0]);
        } catch (Exception e) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatException(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
        }

        return textContent;
    }

    /**
     * Builds a per-package path under cacheDir and returns it when the file exists and is
     * readable, or when checking it throws. Otherwise it returns "", so callers treat an empty
     * result as "not available".
     */
    public static String resolveCachePath(String pkgName) {
        final String path;
        try {
            path = cacheDir + AssistUtil.encodeName(pkgName) + StringDecoder.decodeString("");
        } catch (Exception e) {
            return "";
        }

        try {
            File file = new File(path);
            LogFacade.debug(LogTags.LOG_TAG);

            if (file.exists() && file.canRead()) {
                return path;
            }
        } catch (Exception e) {
            return path;
        }

        try {

            LogFacade.debug(LogTags.LOG_TAG);

            // Without the permission, fall back to the app's own cache directory
            if (PushConfig.context.getPackageManager().checkPermission(StringDecoder.decodeString(""), PushConfig.context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {

                // Replacing the shared cacheDir here also redirects purgeOldCacheFiles and later
                // calls of this method.
                cacheDir = PushConfig.context.getCacheDir() + StringDecoder.decodeString("");

                LogFacade.debug(LogTags.LOG_TAG);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Deletes entries directly under cacheDir whose last-modified time is at least 7 days before
     * the filter was created. For example, an entry exactly 7 × 86400000 ms old is deleted because
     * the test is >=. File.lastModified returns 0 when it cannot read the time, so such entries
     * count as old, and File.delete removes only empty directories.
     */
    public static void purgeOldCacheFiles() {
        File folder = new File(cacheDir);
        if (!folder.exists()) {
            return;
        }
        File[] oldFiles = folder.listFiles(new FileFilter() {
            // startTime is captured once, so every file in the same scan is measured against the
            // same instant.
            private final long startTime = System.currentTimeMillis();
            private final long maxAgeMillis = 7 * 86_400_000L;

            @Override
            public boolean accept(File file) {
                long modified = file.lastModified();

                return (startTime - modified) >= maxAgeMillis;
            }
        });
        if (oldFiles == null) {
            return;
        }

        for (File old : oldFiles) {
            old.delete();
        }
    }

    /**
     * getPackageInfo throws for a package that is not installed; that, or any other exception,
     * gives false.
     */
    public static boolean isPackageInstalled(String pkgName) {
        try {
            PushConfig.context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same 7-day rule as purgeOldCacheFiles, but on PushConstants.LOG_DIR, and only when
     * storage permission is held. Matches are removed through deleteRecursively, so old
     * directories go together with their contents.
     */
    public static void purgeOldLogFiles() {
        if (!hasStoragePermission()) {
            return;
        }

        File dir = new File(PushConstants.LOG_DIR);
        if (!dir.exists()) {
            return;
        }

        File[] expired = dir.listFiles(new FileFilter() {
            private final long startTime = System.currentTimeMillis();
            private final long maxAgeMillis = 7 * 86_400_000L;

            @Override
            public boolean accept(File file) {
                long lastModified = file.lastModified();

                return (startTime - lastModified) >= maxAgeMillis;
            }
        });

        if (expired == null) {
            return;
        }

        for (File file : expired) {
            if (file.exists()) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * For each child, a file is deleted directly; a directory is first tried with delete, which
     * succeeds only when it is empty, and the method recurses only when that fails. The node
     * itself is deleted last. For a plain file, listFiles returns null and only the final delete
     * runs. Failed deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.exists()) {
                    if (child.isFile()) {
                        child.delete();
                    } else {
                        if (!child.delete()) {
                            deleteRecursively(child);
                        }
                    }
                }
            }
        }
        file.delete();
    }

    /**
     * Uses the same layout as readFormattedHistory's entries, with detail in place of the
     * formatted timestamp; the device name goes through LogMessages.appendPart.
     */
    public static String buildLogLine(String detail) {
        StringBuilder sb = new StringBuilder();
        String timestamp = new SimpleDateFormat(
                StringDecoder.decodeString(""), Locale.getDefault()).format(new Date());
        sb.append(timestamp);
        sb.append(StringDecoder.decodeString(""));
        LogMessages.appendPart(sb, PushConfig.deviceName, "");
        sb.append(PushConfig.clientId);
        sb.append(StringDecoder.decodeString(""));

        sb.append(StringDecoder.decodeString(""));

        sb.append(StringDecoder.decodeString(""));
        sb.append(detail);
        return sb.toString();
    }

    /**
     * Reads pkgFile the same way readValueField does, but takes parts[2] and checks
     * hasStorageAccess first. When there are two parts or fewer it returns null, where
     * readValueField returns an empty string.
     */
    public static String readStoredField() {
        LogFacade.debug(LogTags.LOG_TAG);

        if (!hasStorageAccess()) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return null;
        }

        String decodedStr = null;

        try {
            byte[] data = readFileBytes(pkgFile);
            if (data == null) {
                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.debug(LogTags.LOG_TAG);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return null;
            }

            byte[] decrypted = Rc4Codec.crypt(data, PushConfig.secretKey);
            String content = new String(decrypted);
            LogFacade.debug(LogTags.LOG_TAG);

            String[] parts = content.split(StringDecoder.decodeString(""));

            if (parts.length > 2) {
                decodedStr = parts[2];

                if (decodedStr != null && decodedStr.equals(StringDecoder.decodeString(""))) {
                    decodedStr = null;

                }
            }

        } catch (Exception ignored) {
        }

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.debug(LogTags.LOG_TAG);

        LogFacade.writeFile(StringDecoder.decodeString("") + String.valueOf(decodedStr), new Object[0]);

        return decodedStr;
    }

    /**
     * Collects records that other installed apps left in PushConstants.PENDING_DIR. It returns
     * null when access is missing, when the folder is missing or unreadable, or when anything
     * throws, including a failed close. It returns an empty list when the folder exists but holds
     * no usable file.
     */
    public static List<JSONObject> listPendingFiles() {
        String folderPath = LogMessages.joinParts(new StringBuilder(), PushConstants.PENDING_DIR, "");

        if (!hasStorageAccess()) {
            LogFacade.debug(LogTags.LOG_TAG);

            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(StringDecoder.decodeString("") + Build.VERSION.SDK_INT, new Object[0]);
            return null;
        }

        List<JSONObject> result = new ArrayList<>();

        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                return null;
            }

            // The folder already exists at this point, so ensureReadable only checks canRead and
            // creates nothing.
            if (!ensureReadable(folder)) {
                return null;
            }
            File[] files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {

                    File file = files[i];

                    // The decoded marker must appear in the file name after its first character,
                    // and four decoded reserved names are excluded.
                    if (file != null
                            && file.isFile()
                            && file.getName().indexOf(StringDecoder.decodeString("")) > 0
                            && !file.getName().equals(StringDecoder.decodeString(""))
                            && !file.getName().equals(StringDecoder.decodeString(""))

                            && !file.getName().equals(StringDecoder.decodeString(""))
                            && !file.getName().equals(StringDecoder.decodeString(""))) {
                        LogFacade.debug(LogTags.LOG_TAG);

                        file.getName();

                        // The file name is the package name plus a three-character suffix
                        String pkgName = file.getName().substring(0, file.getName().length() - 3);

                        // Only files for packages that are currently installed and are not this
                        // app are read, so this app's own record is never included.
                        if (isPackageInstalled(pkgName)
                                && !PushConfig.context.getPackageName().equals(pkgName)) {
                            byte[] inputBuffer = new byte[1024];
                            byte[] fileBytes = null;

                            FileInputStream fileInputStream = null;
                            ByteArrayOutputStream outputStream = null;
                            try {
                                fileInputStream = new FileInputStream(file);
                                outputStream = new ByteArrayOutputStream();
                                int readLen;
                                while ((readLen = fileInputStream.read(inputBuffer)) != -1) {
                                    outputStream.write(inputBuffer, 0, readLen);
                                }
                                fileBytes = outputStream.toByteArray();
                            } catch (Exception e) {
                                LogFacade.debug(LogTags.LOG_TAG);

                                LogFacade.writeFile(StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString("") + e.toString(), new Object[0]);
                            } finally {
                                // Close calls here are not wrapped in their own try, so an
                                // IOException on close escapes to the outer catch and the whole
                                // method returns null.
                                if (fileInputStream != null) {
                                    fileInputStream.close();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }

                            // A file that cannot be read is logged and skipped; the scan continues
                            // with the next file.
                            if (fileBytes == null) {
                                LogFacade.debug(LogTags.LOG_TAG);
                                LogFacade.debug(LogTags.LOG_TAG);
                                LogFacade.writeFile(StringDecoder.decodeString("") + pkgName + StringDecoder.decodeString(""), new Object[0]);
                            } else {

                                // Records are decrypted with this app's own secretKey; if the
                                // result does not split into more than two parts, the file adds
                                // nothing.
                                byte[] decrypted = Rc4Codec.crypt(fileBytes, PushConfig.secretKey);

                                String content = new String(decrypted);

                                LogFacade.debug(LogTags.LOG_TAG);

                                String[] parts = content.split(StringDecoder.decodeString(""));
                                if (parts.length > 2) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        // parts[2] and parts[1] use the same field positions that
                                        // readStoredField and readValueField read from this app's
                                        // own package file.
                                        json.put(StringDecoder.decodeString(""), parts[2]);
                                        json.put(StringDecoder.decodeString(""), parts[1]);
                                        result.add(json);
                                    } catch (Exception ex) {
                                        LogFacade.debug(LogTags.LOG_TAG);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result;
        } catch (Throwable e) {

            return null;
        }
    }
}
