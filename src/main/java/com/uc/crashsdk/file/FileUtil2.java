/*
 * Static helpers for a crash-reporting component: small file reads and writes that catch errors
 * and return a default value, blank checks, a hex digest and number parsing. init caches app
 * directories from a Context. initProcessInfo runs external commands once under a lock to capture
 * two process strings, then passes them to native code through JNIBridge when native support is
 * enabled. scheduleInit posts a delayed task with id 800, the same id onMessage routes to
 * initProcessInfo. copyFile is the only method declared to throw; the others log failures through
 * logQuietly instead.
 */
package com.uc.crashsdk.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.uc.crashsdk.AesUtils;

import com.uc.crashsdk.JNIBridge;

import helper.data.access.check.MessageValidator;
import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileUtil2 {
    public static String dataDir = null;
    public static String sourceDir = null;
    public static String reflectedInfo = null;
    public static String processPath = null;
    public static String processInfo = null;
    /**
     * Set to true only inside the lock, after the command attempts, whether or not they produced
     * output, so a failed capture is never retried.
     */
    public static boolean initialized = false;
    /**
     * Guards the one-time command work in initProcessInfo.
     */
    public static final Object lock = new Object();
    public static Context appContext;
    /**
     * Lookup table for digestHex; a nibble from 0 to 15 gives its lowercase hex digit.
     */
    public static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * The target's parent directories are created first. If the target is an existing directory,
     * the source name is appended, so copying /a/x.log to the existing directory /b writes
     * /b/x.log. IOExceptions reach the caller.
     */
    public static void copyFile(File source, File target) throws IOException {
        final byte[] buffer = new byte[524288]; // 512KB
        final File parentDir = target.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (target.isDirectory()) {
            target = new File(target, source.getName());
        }
        FileInputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            int bytesRead;
            // Only bytesRead bytes are written, so the last partial 512KB chunk is not padded with
            // stale buffer data.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            // Both streams are closed even when the copy throws, and the exception still
            // propagates.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Overwrites the file rather than appending. Returns false on any Throwable, including a null
     * content string failing at length().
     */
    public static boolean writeString(File file, String content) {
        boolean success = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(content, 0, content.length());
            success = true;
        } catch (Throwable t) {
            logQuietly(t);
        } finally {
            closeQuietly(writer);
        }
        return success;
    }

    /**
     * Truncates the file to zero length; the boolean result is dropped.
     */
    public static void clearFile(File file) {
        writeString(file, "");
    }

    /**
     * Returns "" for a missing file or any read error, never null.
     */
    public static String readText(File file) {
        String text = "";
        if (!file.exists()) {
            return text;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[256];
            StringBuilder builder = new StringBuilder();
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                builder.append(new String(buffer, 0, bytesRead));
            }
            text = builder.toString();
        } catch (Throwable t) {
            logQuietly(t);
        } finally {
            closeQuietly(inputStream);
        }
        return text;
    }

    /**
     * Reads at most 64 bytes and logs errors; returns null if the file cannot be opened or is
     * empty.
     */
    public static String readSmallFile(File file) {
        return readFileHead(file, 64, true);
    }

    /**
     * Returns null for a missing file or on error. The buffer is sized from file.length() cast to
     * int and filled by a single read call.
     */
    public static byte[] readBytes(File file) {
        byte[] content = null;
        if (!file.exists()) {
            return content;
        }
        FileInputStream inputStream = null;
        try {
            byte[] buffer = new byte[(int) file.length()];
            inputStream = new FileInputStream(file);
            inputStream.read(buffer);
            content = buffer;
        } catch (Throwable t) {
            logQuietly(t);
        } finally {
            closeQuietly(inputStream);
        }
        return content;
    }

    /**
     * Overwrites the file; returns true only after both the write and the flush succeed.
     */
    public static boolean writeBytes(File file, byte[] content) {
        boolean success = false;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(content);
            outputStream.flush();
            success = true;
        } catch (Throwable t) {
            logQuietly(t);
        } finally {
            closeQuietly(outputStream);
        }
        return success;
    }

    /**
     * Depth-first, because File.delete fails on a non-empty directory. Stops at the first failed
     * child and returns false, leaving the rest in place. If list() returns null, only the
     * directory itself is tried.
     */
    public static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteRecursive(new File(file, child))) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * A single read of up to length bytes, so it may return fewer. Returns null when the file
     * cannot be opened or has no data; logError false suppresses the log.
     */
    public static String readFileHead(File file, int length, boolean logError) {
        String content = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[length];
            int bytesRead = inputStream.read(buffer);
            if (bytesRead > 0) {
                content = new String(buffer, 0, bytesRead);
            }
        } catch (Throwable t) {
            if (logError) {
                logQuietly(t);
            }
        } finally {
            closeQuietly(inputStream);
        }
        return content;
    }

    /**
     * False when Build.TAGS is null; otherwise checks for a decoded marker substring.
     */
    public static boolean isTestBuild() {
        String tags = Build.TAGS;
        return tags != null && tags.contains(StringDecoder.decodeString(""));
    }

    /**
     * Cuts the cached process info at the first decoded separator, which must be past index 0, and
     * checks that prefix for either of two decoded substrings. Blank info or a missing separator
     * gives false.
     */
    public static boolean isRooted() {
        String path = getProcessInfo();
        if (!isBlank(path)) {
            int atIndex = path.indexOf(StringDecoder.decodeString(""));
            if (atIndex > 0) {
                path = path.substring(0, atIndex);
                if (path.contains(StringDecoder.decodeString("")) || path.contains(StringDecoder.decodeString(""))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isRooted runs first, so the first call here may block on the commands in initProcessInfo.
     */
    public static boolean isEmulatedOrRooted() {
        if (isRooted()) {
            return true;
        }
        return isTestBuild();
    }

    /**
     * Triggers the lazy command capture; returns "" instead of null or whitespace.
     */
    public static String getProcessPath() {
        initProcessInfo();
        if (isBlank(processPath)) {
            return "";
        }
        return processPath;
    }

    /**
     * Same lazy capture as getProcessPath; "" stands in for a blank result.
     */
    public static String getProcessInfo() {
        initProcessInfo();
        if (isBlank(processInfo)) {
            return "";
        }
        return processInfo;
    }

    /**
     * Double-checked: the second test inside the lock keeps two threads that both passed the first
     * test from running the commands twice. Only the thread that does the work reaches syncToJni;
     * the early returns skip it.
     */
    public static void initProcessInfo() {
        if (initialized) {
            return;
        }
        synchronized (lock) {
            if (initialized) {
                return;
            }
            // The path found in the first command's output is passed to a second command
            String[] cmdArray = new String[]{
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
            };
            // The output lines are joined without separators and trimmed by execCommand.
            String procCmdline = execCommand(cmdArray);
            if (!isBlank(procCmdline)) {
                final String cmdline = procCmdline.trim();
                // Needs a space past index 0 and a decoded marker. The path runs from the first
                // '/' after that space to the end: "foo /x/y" gives space 3, slash 4, path "/x/y".
                int spaceIndex = cmdline.indexOf(' ');
                if (spaceIndex > 0 && cmdline.contains(StringDecoder.decodeString(""))) {
                    int slashIndex = cmdline.indexOf('/', spaceIndex + 1);
                    if (slashIndex > 0) {
                        processPath = cmdline.substring(slashIndex);
                        String[] cmdArray2 = new String[]{
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                processPath
                        };
                        // processPath stays set even if this second command yields nothing, and
                        // processInfo then stays null.
                        String info = execCommand(cmdArray2);
                        if (!isBlank(info)) {
                            processInfo = info.trim();
                        }
                    }
                }
            }
            initialized = true;
        }
        syncToJni();
    }

    /**
     * Reads only standard output and joins lines with no newline, so "a\nb" becomes "ab". Returns
     * null if exec or reading throws, and "" when there is no output.
     */
    public static String execCommand(String[] cmdArray) {
        String result = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(cmdArray);
            streamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(streamReader, 512);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString().trim();
        } catch (Throwable t) {
            logQuietly(t);
        } finally {
            // Closing the BufferedReader also closes the wrapped reader; the second close has no
            // effect.
            closeQuietly(bufferedReader);
            closeQuietly(streamReader);
        }
        return result;
    }

    /**
     * Runs only after initialization and when native support is on. Either value may still be null
     * if the commands gave nothing.
     */
    public static void syncToJni() {
        if (com.uc.crashsdk.CrashStateManager.nativeEnabled && initialized) {
            JNIBridge.set(123, processPath);
            JNIBridge.set(124, processInfo);
        }
    }

    /**
     * Delays the task by 15000 ms.
     */
    public static void scheduleInit() {
        TaskScheduler.postDelayed(0, new CrashTask(800), 15000L);
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static String getSourceDir() {
        return sourceDir;
    }

    /**
     * Whitespace-only strings count as blank, so "  " gives true.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEmptyBuffer(StringBuffer buffer) {
        return buffer == null || buffer.length() == 0;
    }

    /**
     * Always prints, unlike logQuietly, which prints only when AesUtils.isDebug() is true.
     */
    public static void printError(Throwable t) {
        printStackTrace(t, true);
    }

    public static void logQuietly(Throwable t) {
        printStackTrace(t, false);
    }

    /**
     * Close failures are printed and never thrown, so cleanup in a finally block cannot replace
     * the exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                printError(t);
            }
        }
    }

    /**
     * A repeat call first resets the log with a decoded argument, then replaces the context and
     * paths. The reflective read targets a declared ApplicationInfo field named by a decoded
     * string. If the field is missing or its value is not a String, reflectedInfo keeps its
     * previous value.
     */
    public static void init(Context context) {
        if (appContext != null) {
            CrashLog.resetLog(StringDecoder.decodeString(""));
        }
        appContext = context;
        ApplicationInfo appInfo = context.getApplicationInfo();
        dataDir = appInfo.dataDir;
        sourceDir = appInfo.sourceDir;
        try {
            Field infoField = ApplicationInfo.class.getDeclaredField(
                    StringDecoder.decodeString(""));
            infoField.setAccessible(true);
            Object value = infoField.get(appInfo);
            if (value != null && value instanceof String) {
                reflectedInfo = (String) value;
            }
        } catch (Throwable t) {
            logQuietly(t);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * "" instead of null when init found no string value.
     */
    public static String getReflectedInfo() {
        return reflectedInfo != null ? reflectedInfo : "";
    }

    /**
     * Encodes the input with a decoded charset and hashes it with a decoded algorithm name. The
     * result has twice as many chars as digest bytes. A failure, including a NullPointerException
     * from null input, is logged and returns null.
     */
    public static String digestHex(String input) {
        String result = null;
        try {
            final byte[] digest = input.getBytes(StringDecoder.decodeString(""));
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decodeString(""));
            messageDigest.update(digest);
            byte[] hashBytes = messageDigest.digest();
            int length = hashBytes.length;
            char[] chars = new char[length * 2];
            int pos = 0;
            for (int i = 0; i < length; ++i) {
                byte b = hashBytes[i];
                // Masking before the shift avoids sign extension: byte 0xA7 (-89) & 0xF0 is 0xA0,
                // so high 10 gives 'a', low 7 gives '7', and the output is "a7".
                int high = (b & 0xF0) >> 4;
                int low = b & 0x0F;
                chars[pos++] = HEX_DIGITS[high];
                chars[pos++] = HEX_DIGITS[low];
            }
            return new String(chars);
        } catch (Exception e) {
            CrashLog.logException(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), e);
            return result;
        }
    }

    /**
     * Used only when MessageValidator accepts the value. With validateFormat, the trimmed content
     * must start with a decoded prefix, matched case-insensitively, and is returned trimmed in its
     * original case. Without it, the content is returned untrimmed. Every other case, including
     * blank content, falls back to defaultValue.
     */
    public static String isValueSet(String value, String defaultValue, boolean validateFormat) {
        String result = null;
        if (MessageValidator.isValidMessage(value)) {
            String decoded = EncodedFile.readDecodedFile(value);
            if (!isBlank(decoded)) {
                if (validateFormat) {
                    decoded = decoded.trim();
                    if (decoded.toLowerCase().startsWith(StringDecoder.decodeString(""))) {
                        result = decoded;
                    }
                } else {
                    result = decoded;
                }
            }
        }
        return result != null ? result : defaultValue;
    }

    /**
     * maxLines of zero or less means no limit; maxLines 2 on a five-line file returns the first
     * two lines. After an error it returns the lines read so far, or an empty list if the file
     * never opened.
     */
    public static ArrayList<String> readLines(File file, int maxLines) {
        ArrayList<String> lines = new ArrayList<String>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader, 512);
            int lineCount = 0;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                lines.add(line);
                // Because of short-circuiting, lineCount only advances when a limit is set.
                if (maxLines > 0 && ++lineCount >= maxLines) {
                    break;
                }
            }
        } catch (Throwable t) {
            logQuietly(t);
        } finally {
            closeQuietly(fileReader);
            closeQuietly(bufferedReader);
        }
        return lines;
    }

    /**
     * Input is trimmed first. " 42 " gives 42, while "-5", blank input, "abc" and an overflow like
     * "9223372036854775808" all give 0; only the parse failures can be logged.
     */
    public static long parseNonNegativeLong(String value, boolean logError) {
        long result = 0L;
        if (!isBlank(value)) {
            try {
                long parsed = Long.parseLong(value.trim());
                if (parsed >= 0L) {
                    result = parsed;
                }
            } catch (NumberFormatException e) {
                if (logError) {
                    logQuietly(e);
                }
                return 0L;
            }
        }
        return result;
    }

    /**
     * Catches anything thrown by the debug check or the print, so logging itself never throws.
     */
    public static void printStackTrace(Throwable t, boolean forcePrint) {
        try {
            if (forcePrint || AesUtils.isDebug()) {
                t.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only 800 is handled. Any other value reaches assert false, which throws only when assertions
     * are enabled.
     */
    public static void onMessage(int what) {
        switch (what) {
            case 800:
                initProcessInfo();
                break;
            default:
                assert false;
        }
    }
}
