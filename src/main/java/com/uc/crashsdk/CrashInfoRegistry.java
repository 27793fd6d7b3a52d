/*
 * Keeps process-wide registries of the extra data that goes into crash reports: header key/value
 * pairs, dump files, callbacks, rolling cached text lists and watched threads. Each registry is a
 * map plus an insertion-order list, and each is guarded by synchronizing on its map. Registration
 * merges the requested log-type bits with any earlier bits for the same name and drops bits whose
 * per-kind quota is full; when native support is on, it forwards the entry through JNIBridge and
 * drops bits the native side did not accept. The write methods stream registered entries into a
 * report OutputStream in insertion order, and the sync methods replay everything to native once it
 * is enabled. Scheduled task ids 201 and 202 refresh native info periodically and record the build
 * version to detect upgrades.
 */
package com.uc.crashsdk;

import android.content.pm.PackageInfo;
import android.util.Log;
import android.util.SparseArray;

import app.text.StringDecoder;

import com.uc.crashsdk.export.LogType;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashTask;
import com.uc.crashsdk.file.EncodedFile;
import com.uc.crashsdk.file.FileUtil2;
import com.uc.crashsdk.file.TaskScheduler;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class CrashInfoRegistry {
    /**
     * Package queried by loadPackageInfo through the application context's PackageManager.
     */
    public static String packageName = "";
    public static String logPrefix = "";

    /**
     * Holds the current value per key; headerOrder keeps each key once, in first-insertion order.
     * Both are read and written only while holding the headerInfos lock.
     */
    public static final Map<String, String> headerInfos = new HashMap();
    public static final List<String> headerOrder = new ArrayList();
    /**
     * Version string last read from the log directory file by loadStoredState; an empty string
     * when nothing was read.
     */
    public static String storedState = "";

    /**
     * Filled by loadPackageInfo. A null name and a code of -1 mean no successful lookup yet, which
     * makes the getters retry.
     */
    public static String appVersionName = null;
    public static int appVersionCode = -1;
    public static long appLastUpdateTime = 0;

    /**
     * Each value is laid out as [type Integer, path String, compressed Boolean, flag Boolean,
     * needReport Boolean], as built in addDumpFile; dumpFileOrder lists names in
     * first-registration order.
     */
    public static final HashMap<String, Object[]> dumpFiles = new HashMap();
    public static final List<String> dumpFileOrder = new ArrayList();
    /**
     * Per-kind counts of dump files, each capped at 10 by addDumpFile. A count rises only when a
     * name gains that kind for the first time.
     */
    public static int javaDumpFileCount = 0;
    public static int nativeDumpFileCount = 0;
    public static int unexpDumpFileCount = 0;
    public static int anrDumpFileCount = 0;

    /**
     * Each value is laid out as [type Integer, Callable or null, timeout Long, fallbackSize
     * Integer], as built in addCallback.
     */
    public static final HashMap<String, Object[]> callbacks = new HashMap();
    public static final List<String> callbackOrder = new ArrayList();
    /**
     * Quotas enforced by addCallback: Java allows 8 in total, with at most 6 timed and 6 untimed;
     * native allows 6 in total, with at most 4 timed and 4 untimed; ANR and unexp allow 6 each.
     */
    public static int javaCallbackCount = 0;
    public static int nativeCallbackCount = 0;
    public static int unexpCallbackCount = 0;
    public static int anrCallbackCount = 0;
    public static int javaTimedCallbackCount = 0;
    public static int nativeTimedCallbackCount = 0;

    /**
     * Keyed by the thread id cast to int; each value is [WeakReference<Thread>, name]. threadIds
     * keeps the ids in first-registration order.
     */
    public static final SparseArray<Object[]> threadInfos = new SparseArray();
    public static final List<Integer> threadIds = new ArrayList();

    /**
     * Each value is [maxCount Integer, type Integer, ArrayList of items]. The type sits at index 1
     * here, unlike in the other registries, where it is at index 0.
     */
    public static final HashMap<String, Object[]> cachedInfos = new HashMap();
    public static final List<String> cachedOrder = new ArrayList();
    /**
     * Per-kind cached-info counts, each capped at 8 by createCachedInfo.
     */
    public static int javaCachedCount = 0;
    public static int nativeCachedCount = 0;
    public static int anrCachedCount = 0;

    /**
     * Must be true, together with native being enabled, for task 201 to issue its native refresh
     * command.
     */
    public static boolean started = false;
    /**
     * Built with id 201, the id that runTask treats as the periodic refresh. scheduleDump posts
     * and cancels this same instance.
     */
    public static Runnable periodicTask = new CrashTask(201);
    /**
     * One-shot flags. stateLoaded makes loadStoredState read the file only once, stateSent makes
     * scheduleStateUpdate post task 202 only once, and infoLogged stops logRuntimeInfo from
     * repeating once it has logged.
     */
    public static boolean stateLoaded = false;
    public static boolean stateSent = false;
    public static boolean infoLogged = false;

    public static String getVersionName() {
        // Loads the package info on the first call. If the lookup fails it returns an empty
        // string, and the next call tries again because the name is still null.
        return appVersionName != null ? appVersionName : (loadPackageInfo() ? appVersionName : "");
    }

    /**
     * Does not trigger a lookup, so it returns 0 until getVersionName, getVersionCode or
     * loadPackageInfo has succeeded.
     */
    public static long getLastUpdateTime() {
        return appLastUpdateTime;
    }

    public static int getVersionCode() {
        // -1 means not yet loaded. A failed lookup leaves it at -1, so every later call retries
        // the PackageManager query.
        if (appVersionCode == -1) {
            loadPackageInfo();
        }
        return appVersionCode;
    }

    public static void writeHeaderFile() {
        // Builds one "key, separator, value" line per header in registration order, appends a
        // formatted line with the crash time, and writes the result encoded to the record file.
        StringBuilder header = new StringBuilder();
        Map<String, String> localMap = headerInfos;
        synchronized (localMap) {
            for (String key : headerOrder) {
                String value = headerInfos.get(key);
                header.append(key).append(StringDecoder.decodeString(""));
                // A null value still produces the key and separator, followed by an empty value.
                if (value != null) {
                    header.append(value);
                }
                header.append("\n");
            }
        }
        header.append(String.format(Locale.US, StringDecoder.decodeString(""), new Object[] { CrashInfo.getCrashTime() }));
        EncodedFile.writeEncodedFile(CrashStateManager.getRecordFilePath(), header.toString());
    }

    public static void syncHeaderInfoToNative() {
        // Replays every header to native in order. It is intended for when native becomes enabled;
        // after that, addHeaderInfo forwards each new entry itself.
        assert (CrashStateManager.nativeEnabled);
        Map<String, String> localMap = headerInfos;
        synchronized (localMap) {
            for (String key : headerOrder) {
                JNIBridge.nativeAddHeaderInfo(key, (String)headerInfos.get(key));
            }
        }
    }

    public static byte[] getMagicBytes() {
        // A new array is created on each call, so a caller can modify the returned bytes without
        // affecting later calls.
        return new byte[] { (byte)24, (byte)99, (byte)121, (byte)60 };
    }

    public static void syncDumpFilesToNative() {
        // Replays dump files whose stored type has the native, unexp or ANR bit (mask 0x100101).
        // Entries that are Java-only stay on the Java side.
        assert (CrashStateManager.nativeEnabled);
        synchronized (dumpFiles) {
            for (String name : dumpFileOrder) {
                Object[] info = (Object[])dumpFiles.get(name);
                int type = ((Integer)info[0]).intValue();
                if ((type & 0x100101) != 0) {
                    JNIBridge.nativeAddDumpFile(name, (String)info[1], ((Boolean)info[2]).booleanValue(), ((Boolean)info[3]).booleanValue(), type, ((Boolean)info[4]).booleanValue());
                }
            }
        }
    }

    public static String getJavaDumpFileNames() {
        // Joins the names of Java-kind entries in registration order, placing the separator only
        // between names. For entries a, b and c where only a and c are Java-kind, the result is a,
        // separator, c.
        StringBuilder names = new StringBuilder();
        synchronized (dumpFiles) {
            boolean first = true;
            for (String name : dumpFileOrder) {
                int type = ((Integer)((Object[])dumpFiles.get(name))[0]).intValue();
                if (LogType.isForJava(type)) {
                    if (!first) {
                        names.append(StringDecoder.decodeString(""));
                    }
                    names.append(name);
                    first = false;
                }
            }
        }
        return names.toString();
    }

    public static void syncCallbacksToNative() {
        // Uses the same 0x100101 filter as syncDumpFilesToNative and passes each entry's timeout
        // and fallback size to native.
        assert (CrashStateManager.nativeEnabled);
        synchronized (callbacks) {
            for (String name : callbackOrder) {
                Object[] info = (Object[])callbacks.get(name);
                int type = ((Integer)info[0]).intValue();
                if ((type & 0x100101) != 0) {
                    JNIBridge.nativeAddCallbackInfo(name, type, ((Long)info[2]).longValue(), ((Integer)info[3]).intValue());
                }
            }
        }
    }

    public static String getJavaCallbackNames() {
        // Also locks callbackOrder, inside the callbacks lock, while walking the order list.
        synchronized (callbacks) {
            StringBuilder names = new StringBuilder();
            synchronized (callbackOrder) {
                boolean first = true;
                for (String name : callbackOrder) {
                    int type = ((Integer)((Object[])callbacks.get(name))[0]).intValue();
                    if (LogType.isForJava(type)) {
                        if (!first) {
                            names.append(StringDecoder.decodeString(""));
                        }
                        names.append(name);
                        first = false;
                    }
                }
            }
            return names.toString();
        }
    }

    public static void syncCachedInfoToNative() {
        // Only entries with the native or ANR bit (mask 0x100001) are recreated. A native creation
        // result of 0 skips the entry; otherwise items are pushed oldest first, stopping at the
        // first one native refuses.
        assert (CrashStateManager.nativeEnabled);
        synchronized (cachedInfos) {
            for (String name : cachedOrder) {
                Object[] info = (Object[])cachedInfos.get(name);
                int maxCount = ((Integer)info[0]).intValue();
                int itemType = ((Integer)info[1]).intValue();
                List<String> items = (List)info[2];
                if ((itemType & 0x100001) != 0 && JNIBridge.nativeCreateCachedInfo(name, maxCount, itemType) != 0) {
                    for (String item : items) {
                        if (!JNIBridge.nativeAddCachedInfo(name, item)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public static String getJavaCachedNames() {
        StringBuilder names = new StringBuilder();
        synchronized (cachedInfos) {
            boolean first = true;
            for (String name : cachedOrder) {
                // Cached-info types are read from index 1 of the entry array.
                int type = ((Integer)((Object[])cachedInfos.get(name))[1]).intValue();
                if (LogType.isForJava(type)) {
                    if (!first) {
                        names.append(StringDecoder.decodeString(""));
                    }
                    names.append(name);
                    first = false;
                }
            }
        }
        return names.toString();
    }

    public static String loadStoredState() {
        // Reads the file only on the first call. Later calls return the in-memory value even if
        // the file has changed since, and a null read is stored as an empty string.
        if (!stateLoaded) {
            storedState = EncodedFile.readDecodedFile(CrashStateManager.getLogDir());
            stateLoaded = true;
            if (storedState == null) {
                storedState = "";
            }
        }
        return storedState;
    }

    public static void scheduleStateUpdate() {
        // The first call posts task 202 to the scheduler. Later calls push the in-memory stored
        // state straight to native when native is enabled.
        logRuntimeInfo();
        if (!stateSent) {
            stateSent = true;
            TaskScheduler.post(0, new CrashTask(202));
        } else if (CrashStateManager.nativeEnabled) {
            JNIBridge.set(128, storedState);
        }
    }

    public static boolean loadPackageInfo() {
        try {
            // All three fields are assigned only after getPackageInfo returns. Any Throwable is
            // printed and reported as false, leaving the fields at their earlier values.
            PackageInfo pi = FileUtil2.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            appVersionName = pi.versionName;
            appLastUpdateTime = pi.lastUpdateTime;
            appVersionCode = pi.versionCode;
            return true;
        } catch (Throwable ignored) {
            FileUtil2.printError(ignored);
            return false;
        }
    }

    public static void logRuntimeInfo() {
        // Stays silent until CrashInfo reports it is ready. infoLogged is set only after actually
        // logging, so a call that is skipped because native is off and upload is on can be retried
        // later.
        if (infoLogged) return;
        if (!CrashInfo.isReadyToLog()) return;

        if (CrashStateManager.nativeEnabled || !CrashStateManager.uploadEnabled) {
            String buildVersion = String.format(Locale.US, StringDecoder.decodeString(""),
                    AesUtils.getVersion(),
                    AesUtils.getSubVersion(),
                    AesUtils.getBuildId());
            CrashLog.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + CrashInfo.getDeviceInfo());
            CrashLog.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + buildVersion);
            CrashLog.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + CrashInfo.getRuntimeInfo());
            infoLogged = true;
        }
    }

    public static StringBuilder getCallbackContent(String name, boolean includeStack) {
        // Picks the source of the text: an unknown name gives placeholder text plus the name, a
        // stored Callable gives its call() result, and a stored null Callable falls back to
        // CrashCallbacks.getCallbackInfo. A Throwable from the callback is written into the
        // content as a marker and stack trace instead of propagating.
        StringBuilder content = new StringBuilder();
        try {
            Object[] info = (Object[])callbacks.get(name);
            try {
                String text;
                if (info == null) {
                    text = StringDecoder.decodeString("") + name;
                } else {
                    Callable<String> callback = (Callable)info[1];
                    if (callback != null) {
                        text = callback.call();
                    } else {
                        text = CrashCallbacks.getCallbackInfo(name, includeStack);
                    }
                }
                if (text != null) {
                    content.append(text);
                }
            } catch(Throwable e) {
                content.append(StringDecoder.decodeString(""));
                content.append(Log.getStackTraceString(e));
            }
        } catch(Throwable e) {
            // Failures outside the callback invocation are only logged, and the partial content is
            // kept.
            FileUtil2.logQuietly(e);
        }
        try {
            // An empty result, including a callback that returned null, is replaced with
            // placeholder text, so callers never receive an empty builder.
            if (content.length() == 0) {
                content.append(StringDecoder.decodeString(""));
            }
        } catch(Throwable e) {
            FileUtil2.logQuietly(e);
        }
        return content;
    }

    public static void addHeaderInfo(String key, String value) {
        // Re-adding an existing key replaces its value but keeps its original position in
        // headerOrder. Forwarding to native and notifying CrashInfo both happen while the lock is
        // still held.
        Map<String, String> localMap = headerInfos;
        synchronized (localMap) {
            if (!headerInfos.containsKey(key)) {
                headerOrder.add(key);
            }
            headerInfos.put(key, value);
            if (CrashStateManager.nativeEnabled) {
                JNIBridge.nativeAddHeaderInfo(key, value);
            }
            CrashInfo.notifyHeaderChanged();
        }
    }

    public static ArrayList<String> splitValidParts(String text) {
        // Returns null for blank input. The split limit of 20 caps the result at 20 parts, with
        // the last part keeping any remaining text. Blank parts are dropped, so the list can be
        // empty.
        if (FileUtil2.isBlank(text)) {
            return null;
        }
        String[] parts = text.split(StringDecoder.decodeString(""), 20);
        ArrayList<String> result = new ArrayList();
        for (String part : parts) {
            if (!FileUtil2.isBlank(part)) {
                result.add(part);
            }
        }
        return result;
    }

    public static void writeHeaderInfo(OutputStream os, String charset) {
        // Encodes and writes each header line separately, so a failure on one key writes the
        // exception into the stream and continues with the next key. The StringBuilder size of 11
        // is only its initial capacity.
        Map<String, String> localMap = headerInfos;
        synchronized (localMap) {
            for (String key : headerOrder) {
                try {
                    StringBuilder buffer = new StringBuilder(11);
                    buffer.append(key).append(StringDecoder.decodeString(""));
                    String value = headerInfos.get(key);
                    if (value != null) {
                        buffer.append(value);
                    }
                    buffer.append("\n");
                    os.write(buffer.toString().getBytes(charset));
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
            }
        }
    }

    public static int appendCachedInfo(String name, String value) {
        // Returns 0 when either argument is null. Values longer than 2048 characters are cut to
        // the first 2048.
        int result = 0;
        if (name != null && value != null) {
            if (value.length() > 0x800) {
                value = value.substring(0, 0x800);
            }
            synchronized (cachedInfos) {
                int itemType = 0;
                Object[] info = (Object[])cachedInfos.get(name);
                // An unregistered name stores nothing on the Java side and leaves itemType at 0,
                // so no bits can be reported for it.
                if (info != null) {
                    int maxCount = ((Integer)info[0]).intValue();
                    itemType = ((Integer)info[1]).intValue();
                    List<String> items = (List)info[2];
                    // Works as a ring buffer. With maxCount 3 and items [a, b, c], appending d
                    // removes a and gives [b, c, d].
                    if (items.size() >= maxCount) {
                        items.remove(0);
                    }
                    items.add(value);

                    if (LogType.isForJava(itemType)) {
                        result = LogType.addType(0, 16);
                    }
                    // While native is off, the Java list also stands in for native and ANR kinds,
                    // because syncCachedInfoToNative replays these items once native is enabled.
                    if (!CrashStateManager.nativeEnabled) {
                        if (LogType.isForNative(itemType)) {
                            result = LogType.addType(result, 1);
                        }
                        if (LogType.isForANR(itemType)) {
                            result = LogType.addType(result, 1048576);
                        }
                    }
                }
                // With native enabled, the native and ANR bits are reported only if native
                // accepted the value.
                if (CrashStateManager.nativeEnabled && JNIBridge.nativeAddCachedInfo(name, value)) {
                    if (LogType.isForNative(itemType)) {
                        result = LogType.addType(result, 1);
                    }
                    if (LogType.isForANR(itemType)) {
                        result = LogType.addType(result, 1048576);
                    }
                }
            }
        }
        return result;
    }

    public static int addDumpFile(String name, String path, boolean compressed, boolean includeTime, int type, boolean needReport) {
        // Rejects null names or paths with 0, and logs and rejects names longer than 256
        // characters.
        int result = 0;
        if (name == null || path == null) {
            return result;
        }
        if (name.length() > 256) {
            CrashLog.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
            return result;
        }
        synchronized (dumpFiles) {
            int previous = 0;
            int mergedType = type;
            // New bits are merged with the bits already stored. For example, a name stored as
            // native (1) and re-added as Java (16) becomes 17; only the Java quota is checked,
            // because native was already counted for that name.
            if (dumpFiles.containsKey(name)) {
                previous = ((Integer)((Object[])dumpFiles.get(name))[0]).intValue();
                mergedType = LogType.addType(previous, type);
            }
            if (LogType.isForJava(mergedType) && !LogType.isForJava(previous)) {
                // Once a kind reaches 10 entries, its bit is stripped instead of failing the call,
                // so the other requested kinds can still register.
                if (javaDumpFileCount >= 10) {
                    mergedType = LogType.removeType(mergedType, 16);
                } else {
                    javaDumpFileCount++;
                }
            }
            if (LogType.isForNative(mergedType) && !LogType.isForNative(previous)) {
                if (nativeDumpFileCount >= 10) {
                    mergedType = LogType.removeType(mergedType, 1);
                } else {
                    nativeDumpFileCount++;
                }
            }
            if (LogType.isForUnexp(mergedType) && !LogType.isForUnexp(previous)) {
                if (unexpDumpFileCount >= 10) {
                    mergedType = LogType.removeType(mergedType, 256);
                } else {
                    unexpDumpFileCount++;
                }
            }
            if (LogType.isForANR(mergedType) && !LogType.isForANR(previous)) {
                if (anrDumpFileCount >= 10) {
                    mergedType = LogType.removeType(mergedType, 1048576);
                } else {
                    anrDumpFileCount++;
                }
            }

            // The entry is stored only if at least one of the Java, native, unexp or ANR bits
            // survived. A brand-new name is appended to the order list, while an existing name
            // keeps its position.
            if ((mergedType & 0x100111) != 0) {
                if (previous == 0) {
                    dumpFileOrder.add(name);
                }
                // the native side is registered with the requested types only
                if (CrashStateManager.nativeEnabled && (type & 0x100101) != 0) {
                    // Native bits, unexp bits and ANR bits are each removed from the stored type
                    // when native does not confirm them; the per-kind counts are left as they are.
                    int nativeResult = JNIBridge.nativeAddDumpFile(name, path, compressed, includeTime, type, needReport);
                    if (!LogType.isForNative(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 1);
                    }
                    if (!LogType.isForUnexp(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 256);
                    }
                    if (!LogType.isForANR(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 1048576);
                    }
                }
                // The path and flags always take the latest call's values, even when the name
                // already existed.
                dumpFiles.put(name, new Object[] {
                        Integer.valueOf(mergedType), path, Boolean.valueOf(compressed), Boolean.valueOf(includeTime), Boolean.valueOf(needReport)
                });
                return mergedType;
            }
            return mergedType;
        }
    }

    public static void writeCachedInfo(OutputStream os, String charset, String separator, ArrayList<String> includeItems) {
        // With includeItems null, every Java-kind entry is written; otherwise exactly the named
        // entries are written, whatever their type. Each entry gets a formatted heading with its
        // name, current size and maximum, its items one per line, and then a blank line and the
        // separator.
        synchronized (cachedInfos) {
            for (String name : cachedOrder) {
                Object[] info = (Object[])cachedInfos.get(name);
                int maxCount = ((Integer)info[0]).intValue();
                int type = ((Integer)info[1]).intValue();
                List<String> items = (List)info[2];

                boolean allowed = false;
                if (includeItems == null) {
                    allowed = LogType.isForJava(type);
                } else {
                    allowed = listContainsItem(includeItems, name);
                }

                if (allowed) {
                    // Each of the three writes has its own try, so a failed heading does not stop
                    // the items or the separator from being attempted.
                    try {
                        os.write(String.format(Locale.US, StringDecoder.decodeString(""), name,
                                Integer.valueOf(items.size()), Integer.valueOf(maxCount)).getBytes(charset));
                    } catch(Throwable e) {
                        CrashInfo.writeException(e, os);
                    }
                    try {
                        for (String item : items) {
                            os.write(item.getBytes(charset));
                            os.write("\n".getBytes(charset));
                        }
                    } catch(Throwable e) {
                        CrashInfo.writeException(e, os);
                    }
                    try {
                        os.write("\n".getBytes(charset));
                        os.write(separator.getBytes(charset));
                    } catch(Throwable e) {
                        CrashInfo.writeException(e, os);
                    }
                }
            }

            // In sync mode, requested names that have no registered entry still get a section
            // written through CrashInfo.writeSection.
            if (includeItems != null && CrashInfo.isSyncMode()) {
                for (String item : includeItems) {
                    if (!listContainsItem(cachedOrder, item)) {
                        CrashInfo.writeSection(os, StringDecoder.decodeString(""), item);
                    }
                }
            }
        }
    }

    public static void writeDumpFiles(OutputStream os, String charset, ArrayList<String> includeItems) {
        // Files are deleted after writing only in a full Java report, that is when includeItems is
        // null.
        boolean deleteAfterWrite = includeItems == null;
        boolean syncMode = CrashInfo.isSyncMode();
        synchronized (dumpFiles) {
            // total bytes written, capped at 150 KiB; each file gets at most 20 KiB
            int written = 0;
            for (String name : dumpFileOrder) {
                try {
                    Object[] info = (Object[])dumpFiles.get(name);
                    boolean allowed;
                    if (includeItems == null) {
                        allowed = LogType.isForJava(((Integer)info[0]).intValue());
                    } else {
                        allowed = listContainsItem(includeItems, name);
                    }
                    if (!allowed) continue;

                    // When the entry's fourth flag is set, a line with the name is written before
                    // the file content.
                    if (((Boolean)info[3]).booleanValue()) {
                        os.write((name + "\n").getBytes(charset));
                    }
                    // Clamps the running total so the budget below cannot go negative if a writer
                    // returned more bytes than its limit.
                    if (written > 153600) {
                        written = 153600;
                    }
                    // For example, with 150000 bytes already written the next file gets min(20480,
                    // 3600) = 3600 bytes, and once the total reaches 153600 later files get 0.
                    int limit = Math.min(20480, 153600 - written);
                    boolean compressed = ((Boolean)info[2]).booleanValue();
                    String path = (String)info[1];
                    boolean needReport = ((Boolean)info[4]).booleanValue();
                    // In sync mode, paths without the decoded prefix are handed to
                    // writeDeferredFile, and their bytes are not added to the running total.
                    if (syncMode && !path.startsWith(StringDecoder.decodeString(""))) {
                        CrashInfo.writeDeferredFile(os, StringDecoder.decodeString(""), path, limit, compressed, needReport);
                    } else {
                        written += compressed ? CrashInfo.writeCompressedFile(os, path, limit) : CrashInfo.writePlainFile(os, path, limit);
                    }
                    // Deletion requires the entry's needReport flag, a full Java report and
                    // non-sync mode; a file is deleted only if it exists.
                    if (needReport && deleteAfterWrite && !syncMode) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
            }

            if (includeItems != null && syncMode) {
                for (String item : includeItems) {
                    if (!listContainsItem(dumpFileOrder, item)) {
                        CrashInfo.writeSection(os, StringDecoder.decodeString(""), item);
                    }
                }
            }
        }
    }

    public static String getCachedInfoText(String name) {
        // The name must already be registered, because the entry is dereferenced without a null
        // check. Each item is followed by a newline.
        StringBuilder text = new StringBuilder();
        synchronized (cachedInfos) {
            Object[] info = (Object[])cachedInfos.get(name);
            int maxCount = ((Integer)info[0]).intValue();
            List<String> items = (List)info[2];
            text.append(String.format(Locale.US, StringDecoder.decodeString(""),
                    name, Integer.valueOf(items.size()), Integer.valueOf(maxCount)));
            for (String item : items) {
                text.append(item).append("\n");
            }
        }
        return text.toString();
    }

    public static String getDumpFileText(String name) {
        // Returns null for an unknown name. Otherwise it formats the path, a decoded constant and
        // the compressed and fourth flags as 0 or 1.
        synchronized (dumpFiles) {
            Object[] info = (Object[])dumpFiles.get(name);
            if (info == null) {
                return null;
            }
            String path = (String)info[1];
            boolean compressed = ((Boolean)info[2]).booleanValue();
            boolean includeTime = ((Boolean)info[3]).booleanValue();
            return String.format(Locale.US, StringDecoder.decodeString(""),
                    path, StringDecoder.decodeString(""), Integer.valueOf(compressed ? 1 : 0), Integer.valueOf(includeTime ? 1 : 0));
        }
    }

    public static boolean listContainsItem(List<String> items, String target) {
        // A blank target never matches. Matching is exact equals, so null elements in the list are
        // simply skipped.
        if (FileUtil2.isBlank(target)) {
            return false;
        }
        for (String item : items) {
            if (target.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static int addCallback(String name, int type, Callable<String> callback, long timeout, int fallbackSize) {
        // Returns 0 for a null name. Otherwise it merges bits with any existing registration,
        // applies the per-kind quotas and registers the callback with native when needed.
        if (name == null) return 0;
        synchronized (callbacks) {
            int previous = 0;
            int mergedType = type;
            if (callbacks.containsKey(name)) {
                previous = ((Integer)((Object[])callbacks.get(name))[0]).intValue();
                mergedType = LogType.addType(previous, type);
                // When every requested bit was already present, it returns early, so the stored
                // Callable, timeout and fallback size are not replaced.
                if (previous == mergedType) {
                    return previous;
                }
            }

            if (LogType.isForJava(mergedType) && !LogType.isForJava(previous)) {
                boolean skip = false;
                // Timed (non-zero timeout) and untimed callbacks have separate Java quotas. For
                // example, with 5 Java callbacks of which 2 are timed, an untimed one is accepted
                // because 3 < 6, and a timed one is accepted because 2 < 6.
                if (javaCallbackCount >= 8) {
                    skip = true;
                } else if (timeout != 0) {
                    if (javaTimedCallbackCount >= 6) {
                        skip = true;
                    } else {
                        javaTimedCallbackCount++;
                        javaCallbackCount++;
                    }
                } else if (javaCallbackCount - javaTimedCallbackCount >= 6) {
                    skip = true;
                } else {
                    javaCallbackCount++;
                }
                if (skip) {
                    mergedType = LogType.removeType(mergedType, 16);
                }
            }

            // These flags record exactly which counters this call incremented, so a native refusal
            // below can undo only those increments.
            boolean nativeCounted = false;
            boolean nativeTimedCounted = false;
            if (LogType.isForNative(mergedType) && !LogType.isForNative(previous)) {
                boolean skip = false;
                if (nativeCallbackCount >= 6) {
                    skip = true;
                } else if (timeout != 0) {
                    if (nativeTimedCallbackCount >= 4) {
                        skip = true;
                    } else {
                        nativeTimedCallbackCount++;
                        nativeCallbackCount++;
                        nativeCounted = true;
                        nativeTimedCounted = true;
                    }
                } else {
                    if (nativeCallbackCount - nativeTimedCallbackCount >= 4) {
                        skip = true;
                    } else {
                        nativeCallbackCount++;
                        nativeCounted = true;
                        nativeTimedCounted = false;
                    }
                }
                if (skip) {
                    mergedType = LogType.removeType(mergedType, 1);
                }
            }

            boolean anrCounted = false;
            if (LogType.isForANR(mergedType) && !LogType.isForANR(previous)) {
                if (anrCallbackCount >= 6) {
                    mergedType = LogType.removeType(mergedType, 1048576);
                } else {
                    anrCallbackCount++;
                    anrCounted = true;
                }
            }

            boolean unexpCounted = false;
            if (LogType.isForUnexp(mergedType) && !LogType.isForUnexp(previous)) {
                if (unexpCallbackCount >= 6) {
                    mergedType = LogType.removeType(mergedType, 256);
                } else {
                    unexpCallbackCount++;
                    unexpCounted = true;
                }
            }

            if ((mergedType & 0x100111) != 0) {
                if (previous == 0) {
                    callbackOrder.add(name);
                }
                // the native side is registered with the requested types only
                if (CrashStateManager.nativeEnabled && (type & 0x100101) != 0) {
                    // Native receives only the requested type, not the merged one. Any of the
                    // native, ANR and unexp bits it does not confirm are stripped, and the
                    // matching counters are rolled back.
                    int nativeResult = JNIBridge.nativeAddCallbackInfo(name, type, timeout, fallbackSize);
                    if (!LogType.isForNative(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 1);
                        if (nativeCounted) {
                            nativeCallbackCount--;
                        }
                        if (nativeTimedCounted) {
                            nativeTimedCallbackCount--;
                        }
                    }
                    if (!LogType.isForANR(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 1048576);
                        if (anrCounted) {
                            anrCallbackCount--;
                        }
                    }
                    if (!LogType.isForUnexp(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 256);
                        if (unexpCounted) {
                            unexpCallbackCount--;
                        }
                    }
                }
                // A new name is stored with the given Callable. An existing name reaches this
                // point only when new bits were added, and its Callable, timeout and fallback size
                // are then replaced.
                callbacks.put(name, new Object[] {
                        Integer.valueOf(mergedType), callback, Long.valueOf(timeout), Integer.valueOf(fallbackSize)
                });
                return mergedType;
            }
            return mergedType;
        }
    }

    public static void writeCallbacks(OutputStream os, String charset, String separator, ArrayList<String> includeItems) {
        // Uses the same include rules as writeCachedInfo. For each entry it writes the name line
        // and then the content: timed callbacks are read through native without the stack, and
        // untimed ones through getCallbackContent.
        synchronized (callbacks) {
            for (String name : callbackOrder) {
                try {
                    Object[] info = (Object[])callbacks.get(name);
                    int type = ((Integer)info[0]).intValue();

                    boolean allowed = false;
                    if (includeItems == null) {
                        allowed = LogType.isForJava(type);
                    } else {
                        allowed = listContainsItem(includeItems, name);
                    }
                    if (!allowed) continue;

                    os.write((name + "\n").getBytes(charset));
                    long timeout = ((Long)info[2]).longValue();
                    String value = timeout != 0L ? JNIBridge.nativeGetCallbackInfo(name, timeout, ((Integer)info[3]).intValue(), false) : getCallbackContent(name, false).toString();
                    // Null or empty content is replaced with a decoded placeholder, so every
                    // written entry has a body.
                    if (value != null && value.length() > 0) {
                        os.write(value.getBytes(charset));
                    } else {
                        os.write(StringDecoder.decodeString("").getBytes(charset));
                    }
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
                // Kept in a separate try so the newline and separator are still written after a
                // failure in the entry body.
                try {
                    os.write("\n".getBytes(charset));
                    os.write(separator.getBytes(charset));
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
            }

            if (includeItems != null && CrashInfo.isSyncMode()) {
                for (String item : includeItems) {
                    if (!listContainsItem(callbackOrder, item)) {
                        CrashInfo.writeSection(os, StringDecoder.decodeString(""), item);
                    }
                }
            }
        }
    }

    public static String getCallbackInfo(String name, boolean includeStack) {
        // The name must be registered, because the entry is dereferenced without a null check. A
        // non-zero timeout routes the call to native, and zero runs the Java callback path.
        synchronized (callbacks) {
            Object[] info = (Object[])callbacks.get(name);
            long timeout = ((Long)info[2]).longValue();
            return timeout != 0L ? JNIBridge.nativeGetCallbackInfo(name, timeout, ((Integer)info[3]).intValue(), includeStack)
                    : getCallbackContent(name, includeStack).toString();
        }
    }

    public static boolean addThreadInfo(String name, Thread thread) {
        // Returns false only for a null thread. Re-registering the same id replaces the name and
        // reference but keeps the id's original position. The WeakReference means this registry
        // alone does not keep the thread alive.
        if (thread == null) {
            return false;
        }
        synchronized (threadInfos) {
            int threadId = (int)thread.getId();
            Object[] info = (Object[])threadInfos.get(threadId);
            if (info == null) {
                threadIds.add(Integer.valueOf(threadId));
            }
            WeakReference<Thread> ref = new WeakReference(thread);
            threadInfos.put(threadId, new Object[] { ref, name });
            return true;
        }
    }

    public static void writeThreadInfo(OutputStream os, String charset, String separator) {
        synchronized (threadInfos) {
            // Skips the calling thread. For each other live thread it writes the registered name,
            // a header with the thread's name, daemon marker, priority, id and state, its stack
            // frames, and then a newline and the separator.
            Thread currentThread = Thread.currentThread();
            for (Integer idObj : threadIds) {
                int threadId = idObj.intValue();
                String name = null;
                Thread thread = null;
                try {
                    Object[] info = (Object[])threadInfos.get(threadId);
                    if (info == null) continue;
                    thread = (Thread)((WeakReference)info[0]).get();
                    name = (String)info[1];
                    if (thread != null) {
                        if (currentThread == thread) continue;
                    } else {
                        // A thread that has been garbage collected is reported to CrashLog and
                        // skipped, but its id stays in threadIds.
                        CrashLog.resetLog(StringDecoder.decodeString("") + name + StringDecoder.decodeString("") + threadId + StringDecoder.decodeString(""));
                        continue;
                    }
                } catch (Throwable e) {
                    CrashInfo.writeException(e, os);
                }
                try {
                    os.write(String.format(Locale.US, StringDecoder.decodeString(""), name).getBytes(charset));
                    String daemon = thread.isDaemon() ? StringDecoder.decodeString("") : "";
                    os.write(String.format(Locale.US, StringDecoder.decodeString(""),
                            thread.getName(), daemon, Integer.valueOf(thread.getPriority()),
                            Integer.valueOf(threadId), thread.getState().toString()).getBytes(charset));
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
                try {
                    // An empty stack writes a decoded placeholder. Frames are separated by
                    // newlines, with no newline after the last frame.
                    StackTraceElement[] stackTrace = thread.getStackTrace();
                    if (stackTrace.length == 0) {
                        os.write(StringDecoder.decodeString("").getBytes(charset));
                    }
                    boolean first = true;
                    for (StackTraceElement element : stackTrace) {
                        if (!first) {
                            os.write("\n".getBytes(charset));
                        }
                        os.write(String.format(Locale.US, StringDecoder.decodeString(""), element.toString()).getBytes(charset));
                        first = false;
                    }
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
                try {
                    os.write("\n".getBytes(charset));
                    os.write(separator.getBytes(charset));
                } catch(Throwable e) {
                    CrashInfo.writeException(e, os);
                }
            }
        }
    }

    public static int createCachedInfo(String name, int maxCount, int type) {
        // Rejects null names and non-positive maxCount with 0, and logs and rejects any maxCount
        // above 1500.
        int result = 0;
        if (name == null || maxCount <= 0) {
            return result;
        }
        if (maxCount > 0x5dc) {
            CrashLog.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
            return result;
        }
        synchronized (cachedInfos) {
            int previous = 0;
            int mergedType = type;
            // The previous type is read from index 1, the cached-info layout. The Java, native and
            // ANR quotas are 8 each.
            if (cachedInfos.containsKey(name)) {
                previous = ((Integer)((Object[])cachedInfos.get(name))[1]).intValue();
                mergedType = LogType.addType(previous, type);
            }

            if (LogType.isForJava(mergedType) && !LogType.isForJava(previous)) {
                if (javaCachedCount >= 8) {
                    mergedType = LogType.removeType(mergedType, 16);
                } else {
                    javaCachedCount++;
                }
            }
            if (LogType.isForNative(mergedType) && !LogType.isForNative(previous)) {
                if (nativeCachedCount >= 8) {
                    mergedType = LogType.removeType(mergedType, 1);
                } else {
                    nativeCachedCount++;
                }
            }
            if (LogType.isForANR(mergedType) && !LogType.isForANR(previous)) {
                if (anrCachedCount >= 8) {
                    mergedType = LogType.removeType(mergedType, 1048576);
                } else {
                    anrCachedCount++;
                }
            }

            if ((mergedType & 0x100111) != 0) {
                if (previous == 0) {
                    cachedOrder.add(name);
                }
                // Unlike the dump-file and callback paths, native creation is passed the merged
                // type. It runs only when the requested type has the native or ANR bit.
                if (CrashStateManager.nativeEnabled && (type & 0x100001) != 0) {
                    int nativeResult = JNIBridge.nativeCreateCachedInfo(name, maxCount, mergedType);
                    if (!LogType.isForNative(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 1);
                    }
                    if (!LogType.isForANR(nativeResult)) {
                        mergedType = LogType.removeType(mergedType, 1048576);
                    }
                }
                // Re-creating an existing name replaces its entry with a fresh empty list and the
                // new maxCount, discarding any items already stored.
                cachedInfos.put(name, new Object[] { Integer.valueOf(maxCount), Integer.valueOf(mergedType), new ArrayList() });
                return mergedType;
            }
            return mergedType;
        }
    }

    public static int dumpByType(int type, String extra) {
        // A blank label defaults to the current thread's name.
        if (FileUtil2.isBlank(extra)) {
            extra = Thread.currentThread().getName();
        }
        int result = 0;

        if (LogType.isForNative(type) || LogType.isForANR(type)) {
            // The native dump command runs while holding the threadInfos lock, so addThreadInfo
            // and writeThreadInfo wait until it finishes. With native off, the request is only
            // logged and contributes no bits.
            if (CrashStateManager.nativeEnabled) {
                synchronized (threadInfos) {
                    JNIBridge.nativeCmd(4, type, extra, null);
                }
                result |= LogType.isForNative(type) ? 1 : 0;
                result |= LogType.isForANR(type) ? 1048576 : 0;
            } else {
                CrashLog.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
            }
        }
        // A Java request registers the calling thread under the label and reports bit 16. For
        // example, type 17 with native on returns 17.
        if (LogType.isForJava(type)) {
            addThreadInfo(extra, Thread.currentThread());
            result |= 0x10;
        }
        return result;
    }

    public static boolean scheduleDump(boolean immediate) {
        // Returns false without a state file, in sync mode, or when the process is cached as a
        // system uid.
        if (!CrashStateManager.hasStateFile) {
            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        if (CrashInfo.isSyncMode() || CrashStateManager.isSystemUidCached()) {
            return false;
        }

        int delayMs;
        // An immediate request cancels any pending periodic run and reposts it with no delay.
        if (immediate) {
            TaskScheduler.cancel(periodicTask);
            delayMs = 0;
        } else {
            // A periodic request also requires an active foreground state and a positive interval.
            // If a run is already pending, it returns true without posting again.
            if (!CrashStateManager.isForegroundActive()) {
                CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return false;
            }
            if (AesUtils.getInfoUpdateInterval() <= 0) {
                return false;
            }
            if (TaskScheduler.isScheduled(periodicTask)) {
                return true;
            }
            // The interval is in seconds; for example, an interval of 30 gives a delay of 30000
            // ms.
            delayMs = AesUtils.getInfoUpdateInterval() * 1000;
        }
        TaskScheduler.postDelayed(0, periodicTask, delayMs);
        return true;
    }

    public static void runTask(int taskId) {
        if (taskId != 201) {
            // Task 202 logs runtime info, pushes the previously stored version to native, and
            // writes the current version to the log directory file if it differs.
            if (taskId == 202) {
                logRuntimeInfo();
                String version = String.format(Locale.US, StringDecoder.decodeString(""),
                        AesUtils.getVersion(),
                        AesUtils.getSubVersion(),
                        AesUtils.getBuildId());
                loadStoredState();
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(128, storedState);
                }
                boolean changed = false;
                // storedState keeps the old value in memory after the file is rewritten, and the
                // debug message below uses it as the previous version.
                if (!version.equals(storedState)) {
                    changed = true;
                    EncodedFile.writeEncodedFile(CrashStateManager.getLogDir(), version);
                }
                // When the version changed and auto-deletion of old version stats is enabled, the
                // state flags are reset.
                if (changed && AesUtils.isAutoDeleteOldVersionStats()) {
                    CrashLog.logDebug(StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), storedState, version));
                    CrashStateManager.resetStateFlags();
                }
            } else {
                assert (false);
            }
        } else {
            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            long startTime = System.currentTimeMillis();
            // Task 201 asks native to refresh with the current update interval and save frequency,
            // times the call, and then reschedules itself through scheduleDump(false). The loop
            // continues while that method's conditions still hold.
            if (CrashStateManager.nativeEnabled && started) {
                JNIBridge.nativeCmd(11, AesUtils.getInfoUpdateInterval(), String.valueOf(AesUtils.getInfoSaveFrequency()), null);
            }
            long elapsed = System.currentTimeMillis() - startTime;

            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + elapsed + StringDecoder.decodeString(""));
            scheduleDump(false);
        }
    }
}
