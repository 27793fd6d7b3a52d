/*
 * Collects crash-SDK statistics as StatRecord objects, keeps them in key/value text files under
 * the tag-files path, and passes the combined text to Crypto.postBytes through saveEncryptedRecord
 * or saveSignedRecord. Files are then cleared or rewritten depending on the outcome. The public
 * schedule methods post CrashTask objects to TaskScheduler. Codes 301–303 come back through
 * dispatchTask, and codes 351–354 are handed to CrashStateManager.withFileLock with one of the
 * lock objects and later run by handleTask, which does the reads, merges and writes. Shared static
 * state includes the records map, up to 20 pending extra fields copied into new records, the
 * lazily filled keyNames table, two once-per-process flags and the cached session id.
 */
package com.uc.crashsdk.file;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.uc.crashsdk.AesUtils;
import com.uc.crashsdk.CrashInfo;
import com.uc.crashsdk.CrashInfoRegistry;

import com.uc.crashsdk.JNIBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CrashStatsManager {
    /**
     * Guards the read-modify-write of the record file in recordStatEntry and task 302, and is the
     * lock passed with task 351.
     */
    public static final Object fileLock = new Object();
    /**
     * Extra fields copied into every newly created record by mergeRecord; putPendingValue adds
     * them and prefixes their keys, and all access synchronises on this map.
     */
    public static final Map<String, String> pendingValues = new HashMap();
    /**
     * Number of distinct keys ever added to pendingValues; putPendingValue refuses new keys once
     * it reaches 20, while updating an existing key leaves it unchanged.
     */
    public static int pendingCount = 0;
    /**
     * In-memory records keyed by package in recordKeyCount and by a field read from file in
     * mergeRecordFile; mergeRecordFile empties it once the data has been sent or saved back to
     * disk.
     */
    public static final Map<String, StatRecord> records = new HashMap();
    /**
     * Lock held by recordKeyCount and passed with task 352, both of which touch the records map.
     */
    public static final Object recordLock = new Object();
    /**
     * Lock passed with tasks 353 and 354, which both work on the file at getUploadPath.
     */
    public static final Object queueLock = new Object();
    /**
     * Maps numeric server codes to field names; recordKeyCount fills it once, on first use.
     */
    public static final SparseArray<String> keyNames = new SparseArray();
    /**
     * Makes event 0 of task 302 take effect only once per process; it is set before any file work,
     * so a later call with event 0 returns at once.
     */
    public static boolean launchRecorded = false;
    /**
     * Makes event 1 of task 351 take effect only once per process; it is set even when the stat
     * check that follows stops the task.
     */
    public static boolean sessionRecorded = false;
    public static final Object pathLock = new Object();
    /**
     * Session id cache: getSessionId reads it, saveSessionPath sets it and clearCachedPath resets
     * it to null.
     */
    public static String cachedPath = null;

    /**
     * One statistics entry, made of a key, string fields and, for timed records, a timestamp and
     * pid that are written as extra fields; the writable flag decides whether mergeFrom accepts
     * data.
     */
    public static final class StatRecord {
        public String key;
        public long timestamp = 0;
        public int pid = 0;
        public boolean timed = false;
        public boolean writable = false;
        public Map<String, String> values = new HashMap<>();

        /**
         * A null stat lets parseText accept whatever key the text carries; a non-null one makes
         * parseText reject text with a different key.
         */
        public StatRecord(String stat, boolean timed, boolean writable) {
            this.key = stat;
            this.timed = timed;
            this.writable = writable;
        }

        public final void put(String name, String value) {
            this.values.put(name, value);
        }

        public final String get(String name) {
            return this.values.get(name);
        }

        /**
         * Used when fields are concatenated for matching, so an absent field contributes nothing
         * instead of the text null.
         */
        public final String getOrEmpty(String name) {
            String v = get(name);
            return v == null ? "" : v;
        }

        private long getLongValue(String name) {
            return FileUtil2.parseNonNegativeLong(get(name), true);
        }

        /**
         * Worked values for the cap: stored 40 plus 5 stores 45, stored 98 plus 5 stores 5, and
         * stored 3 plus -5 gives -2, which is stored as 0.
         */
        public final void addLong(String name, long value) {
            long v = getLongValue(name) + value;
            // A total above 100 is replaced by the increment itself.
            if (v <= 100) {
                if (v < 0) {
                    value = 0;
                } else {
                    value = v;
                }
            }
            put(name, String.valueOf(value));
        }

        /**
         * Splits the text into pairs with parseMap and sorts them. One decoded key supplies the
         * record key; for timed records two others supply the timestamp and pid; every remaining
         * pair becomes a field. It returns false on blank text, or when this record already has a
         * key and the text's key differs; a text with no key field therefore fails unless the key
         * is null. On success all four members are replaced, so fields held before are dropped.
         */
        public final boolean parseText(String text) {
            if (FileUtil2.isBlank(text)) {
                return false;
            }
            String fileStat = null;
            Map<String, String> parsed = CrashStatsManager.parseMap(text);
            long timestamp = 0;
            int pid = 0;
            Map<String, String> map2 = new HashMap<>();
            for (String key : parsed.keySet()) {
                String value = parsed.get(key);
                if (key.equals(StringDecoder.decodeString(""))) {
                    fileStat = value;
                } else if (this.timed && key.equals(StringDecoder.decodeString(""))) {
                    timestamp = FileUtil2.parseNonNegativeLong(value, true);
                } else if (!this.timed || !key.equals(StringDecoder.decodeString(""))) {
                    map2.put(key, value);
                } else {
                    pid = (int) FileUtil2.parseNonNegativeLong(value, true);
                }
            }
            if (this.key != null && !this.key.equals(fileStat)) {
                return false;
            }
            this.timestamp = timestamp;
            this.pid = pid;
            this.key = fileStat;
            this.values = map2;
            return true;
        }

        /**
         * Refuses and logs when this record is not writable; records built by loadRecords are
         * never writable. Fields whose keys start with a decoded prefix are copied over. Other
         * fields are read as numbers: a value read as 0 is copied as its raw string, values from 1
         * to 99 are added through addLong, and 100 or more is ignored. Example: 10 here and 7 in
         * other gives 17; 150 in other leaves 10.
         */
        public final boolean mergeFrom(StatRecord other) {
            if (!this.writable) {
                String errFormat = String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{this.key});
                CrashLog.logException(StringDecoder.decodeString(""), errFormat, null);
                return false;
            }
            for (String key : other.values.keySet()) {
                if (key.startsWith(StringDecoder.decodeString(""))) {
                    put(key, other.get(key));
                } else {
                    long l1 = other.getLongValue(key);
                    if (l1 == 0) {
                        put(key, other.get(key));
                    } else if (l1 < 100) {
                        addLong(key, l1);
                    }
                }
            }
            return true;
        }

        /**
         * Returns null when the record has no key. With sessionMeta set, a header line of device
         * and app fields comes first. Then come the key, every field, and for timed records when
         * writableFlag is false the nonzero timestamp plus a pid. The pid is the current process's
         * when includeCurrentPid is set, otherwise the stored one if nonzero. The closing newline
         * makes each record one line, which is how loadRecords reads them back.
         */
        public final String toText(boolean sessionMeta, boolean writableFlag, boolean includeCurrentPid) {
            if (this.key == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            if (sessionMeta) {
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), AesUtils.getAppId());
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashInfoRegistry.packageName);
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), Build.VERSION.RELEASE);
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), Build.BRAND);
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), Build.MODEL);
                CrashStatsManager.appendLongPair(builder, StringDecoder.decodeString(""), Build.VERSION.SDK_INT);
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashInfo.getDeviceModel());
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashInfo.getDeviceAbi());
                // Total memory is written twice, once raw and once rounded by formatSize.
                long totalMemory = CrashStatsManager.getTotalMemory();
                CrashStatsManager.appendLongPair(builder, StringDecoder.decodeString(""), totalMemory);
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashStatsManager.formatSize(totalMemory));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashInfoRegistry.getVersionName());
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), AesUtils.getVersion());
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), AesUtils.getSubVersion());
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), AesUtils.getBuildId());
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), StringDecoder.decodeString(com.uc.crashsdk.CrashStateManager.isForegroundOrUntraced() ? "" : ""));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashInfo.getLogFilePath());
                // When no user id is set, the log file path fills that field instead.
                String userId = AesUtils.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), CrashInfo.getLogFilePath());
                } else {
                    CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), userId);
                }
                String channel = AesUtils.getChannel();
                // The channel field is written only when a channel is set.
                if (!TextUtils.isEmpty(channel)) {
                    CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), channel);
                }
                builder.append("\n");
            }
            CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), this.key);
            CrashStatsManager.appendMap(builder, this.values);
            if (this.timed && !writableFlag) {
                if (this.timestamp != 0) {
                    CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), String.valueOf(this.timestamp));
                }
                if (includeCurrentPid) {
                    CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Integer.valueOf(Process.myPid())}));
                } else if (this.pid != 0) {
                    CrashStatsManager.appendStringPair(builder, StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Integer.valueOf(this.pid)}));
                }
            }
            builder.append("\n");
            return builder.toString();
        }
    }

    /**
     * Below 524288 (512 × 1024) it returns a fixed decoded string. Otherwise it divides by 1024,
     * adds 512 and divides by 1024 again, rounding to the nearest multiple of 1024 × 1024.
     * Example: 3,000,000 gives 2929, then 3441 / 1024 = 3.
     */
    public static String formatSize(long bytes) {
        if (bytes < 524288) {
            return StringDecoder.decodeString("");
        }
        return String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Long.valueOf((((bytes / 1024) + 512) / 1024))});
    }

    /**
     * Each pair is written as key, a decoded separator, the value and a decoded terminator; every
     * serialised field goes through here.
     */
    public static void appendPair(StringBuilder builder, String key, String value) {
        builder.append(key);
        builder.append(StringDecoder.decodeString(""));
        builder.append(value);
        builder.append(StringDecoder.decodeString(""));
    }

    public static void appendStringPair(StringBuilder builder, String key, String value) {
        appendPair(builder, key, value);
    }

    public static void appendLongPair(StringBuilder builder, String key, long value) {
        appendPair(builder, key, String.valueOf(value));
    }

    /**
     * Splits the text into pieces and skips pieces of length 0 or 1. Each remaining piece is split
     * with limit 3, and only pieces that yield exactly two parts are kept, so a piece with no
     * separator or with more than one is dropped. With duplicate keys the later one wins.
     */
    public static Map parseMap(String text) {
        String[] split;
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split(StringDecoder.decodeString(""))) {
            if (pair.length() > 1 && (split = pair.split(StringDecoder.decodeString(""), 3)).length == 2) {
                map.put(split[0], split[1]);
            }
        }
        return map;
    }

    /**
     * Fields come out in HashMap iteration order, so their order in the file is not fixed.
     */
    public static void appendMap(StringBuilder builder, Map map) {
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            appendStringPair(builder, key, (String) map.get(key));
        }
    }

    /**
     * Does nothing unless stat reporting is enabled; task 301 later calls postRecordTask, which
     * submits task 351 with fileLock.
     */
    public static void postRecordEvent(int eventCode, long delay) {
        if (AesUtils.isEnableStatReport()) {
            TaskScheduler.postDelayed(1, new CrashTask(301, new Object[]{Integer.valueOf(eventCode)}), delay);
        }
    }

    /**
     * Does nothing outside the main process; task 302 runs on scheduler queue 0, while
     * postRecordEvent uses queue 1.
     */
    public static void postStatEvent(int eventCode, long delay) {
        if (com.uc.crashsdk.CrashStateManager.checkMainProcess()) {
            TaskScheduler.postDelayed(0, new CrashTask(302, new Object[]{Integer.valueOf(eventCode)}), delay);
        }
    }

    public static String getRecordPath() {
        return AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
    }

    public static String getUploadPath() {
        return AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
    }

    /**
     * Delays event 0 by 700000 ms when CrashStateManager reports ready, and by 70000 ms otherwise.
     */
    public static void recordStartup() {
        postStatEvent(0, com.uc.crashsdk.CrashStateManager.isReady() ? 700000L : 70000L);
    }

    public static void recordEventTwo() {
        postStatEvent(2, 0);
    }

    public static void recordEventThree() {
        postStatEvent(3, 0);
    }

    /**
     * Posts record event 2 after 2 seconds and stat event 1 after 70 seconds.
     */
    public static void scheduleUploads() {
        postRecordEvent(2, 2000);
        postStatEvent(1, 70000);
    }

    public static void scheduleEventOne() {
        postRecordEvent(1, 2000);
    }

    public static void scheduleEventThree() {
        postRecordEvent(3, 0);
    }

    public static void scheduleEventFour() {
        postRecordEvent(4, 0);
    }

    /**
     * Task 303 calls scheduleRecordTasks, which starts tasks 352 and 354.
     */
    public static void postDeferredRecord() {
        if (AesUtils.isEnableStatReport()) {
            TaskScheduler.post(1, new CrashTask(303));
        }
    }

    /**
     * Skips, and logs the reason, only when native handling is enabled, the caller is not a
     * scheduled task and JNIBridge reports a crash in progress.
     */
    public static boolean shouldSkipRecord(boolean scheduledTask, String reason) {
        if (!com.uc.crashsdk.CrashStateManager.nativeEnabled || scheduledTask || !JNIBridge.nativeIsCrashing()) {
            return false;
        }
        CrashLog.logInfo(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(reason).toString());
        return true;
    }

    /**
     * The first record gets the header when sessionMeta is set, and sessionMeta is also passed as
     * its writableFlag, so with the header on, no record carries timestamp or pid fields. The
     * writableFlag argument of this method reaches toText as includeCurrentPid.
     */
    public static StringBuilder buildRecordText(Iterable<StatRecord> list, boolean sessionMeta, boolean writableFlag) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (StatRecord x : list) {
            if (isFirst) {
                builder.append(x.toText(sessionMeta, sessionMeta, writableFlag));
                isFirst = false;
            } else {
                builder.append(x.toText(false, sessionMeta, writableFlag));
            }
        }
        return builder;
    }

    /**
     * Reads at most maxCount lines and parses each into a non-timed, non-writable record expecting
     * the given key; lines that fail parseText are dropped.
     */
    public static ArrayList<StatRecord> loadRecords(File file, String key, int maxCount) {
        ArrayList<String> lines = FileUtil2.readLines(file, maxCount);
        ArrayList arrayList = new ArrayList();
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            String text = (String) it.next();
            StatRecord statValue = new StatRecord(key, false, false);
            if (statValue.parseText(text)) {
                arrayList.add(statValue);
            }
        }
        return arrayList;
    }

    /**
     * Submits task 352 for the record file with recordLock, then task 354 for the upload file with
     * queueLock, unless a native crash is in progress.
     */
    public static void scheduleRecordTasks(boolean scheduledTask) {
        if (!shouldSkipRecord(scheduledTask, StringDecoder.decodeString(""))) {
            String recordPath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
            com.uc.crashsdk.CrashStateManager.withFileLock(recordLock, recordPath, new CrashTask(352, new Object[]{recordPath}));
            String uploadPath = getUploadPath();
            com.uc.crashsdk.CrashStateManager.withFileLock(queueLock, uploadPath, new CrashTask(354, new Object[]{uploadPath}));
        }
    }

    /**
     * Runs under fileLock. Reads the record file into a timed, writable record, adds 1 to the
     * given key and to a second decoded counter, and writes it back. A blank file starts from an
     * empty record. Serialising with writableFlag false keeps the timestamp and pid parsed from
     * the file.
     */
    public static void recordStatEntry(String key) {
        synchronized (fileLock) {
            File path = new File(getRecordPath());
            StatRecord value = new StatRecord(StringDecoder.decodeString(""), true, true);
            String content = FileUtil2.readText(path);
            CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(content).toString());
            if (!FileUtil2.isBlank(content)) {
                value.parseText(content);
            }
            value.addLong(key, 1L);
            value.addLong(StringDecoder.decodeString(""), 1L);
            content = value.toText(false, false, false);
            CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(content).toString());
            FileUtil2.writeString(path, content);
        }
    }

    /**
     * Loads at most 30 lines and groups them into records by a decoded field, merging a line into
     * an existing entry with the same value. It then passes everything with the header to the
     * signed or encrypted path, chosen by configuration, and clears the file. The map is emptied
     * when that succeeded, or when rewriting the file without the header succeeded; otherwise the
     * data stays only in memory. It always returns true.
     */
    public static boolean mergeRecordFile(String recordPath) {
        File recordFile = new File(recordPath);
        for (StatRecord loaded : loadRecords(recordFile, StringDecoder.decodeString(""), 30)) {
            String statKey = loaded.get(StringDecoder.decodeString(""));
            // Lines whose grouping field is blank are dropped and do not reach the map.
            if (!FileUtil2.isBlank(statKey)) {
                StatRecord existing = records.get(statKey);
                if (existing != null) {
                    existing.mergeFrom(loaded);
                    continue;
                }
                records.put(statKey, loaded);
            }
        }
        StringBuilder buildRecordText = buildRecordText(records.values(), true, false);
        boolean saveSignedRecord = AesUtils.isEnableStatToWPKDirect() ?
                saveSignedRecord(CrashInfo.getLogFilePath(), buildRecordText.toString())
                : saveEncryptedRecord(CrashInfo.getLogFilePath(), buildRecordText.toString());
        FileUtil2.clearFile(recordFile);
        if (saveSignedRecord || FileUtil2.writeString(recordFile, buildRecordText(records.values(), false, true).toString())) {
            records.clear();
        }
        return true;
    }

    /**
     * Blank text returns true with nothing passed on. It fills a 16-byte header at offsets 0, 4, 8
     * and 12 and encrypts; if encryption returns null or throws, the plain bytes are used. The
     * request string joins the session id, the last 8 hex characters of a digest over key, id,
     * timestamp and a decoded suffix, the timestamp, the id and the key. It returns false when the
     * digest or the response is null, and true only if the response contains a decoded marker.
     */
    public static boolean saveEncryptedRecord(String sessionIdOrLogPath, String text) {
        if (FileUtil2.isBlank(text)) {
            return true;
        }
        CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(text).toString());
        byte[] onlineAddress = text.getBytes();
        byte[] encodingFlag;
        boolean useTimestamp;
        try {
            byte[] header = new byte[16];
            Crypto.writeIntAt(header, 0, Crypto.emptyBytes());
            Crypto.writeIntAt(header, 4, emptyKey());
            Crypto.writeIntAt(header, 8, CrashInfoRegistry.getMagicBytes());
            Crypto.writeIntAt(header, 12, CrashStateManager.emptyBytes());
            encodingFlag = Crypto.encrypt(onlineAddress, header);
            // useTimestamp is true only when encryption produced output; it decides whether a
            // decoded marker is appended to the request string.
            if (encodingFlag != null) {
                useTimestamp = true;
            } else {
                encodingFlag = onlineAddress;
                useTimestamp = false;
            }
        } catch (Throwable e) {
            FileUtil2.logQuietly(e);
            encodingFlag = onlineAddress;
            useTimestamp = false;
        }
        // A null id is replaced by a decoded default, so the digest and the request string can
        // still be built.
        if (sessionIdOrLogPath == null) {
            sessionIdOrLogPath = StringDecoder.decodeString("");
        }
        String cryptKey = StringDecoder.decodeString("");
        // The international setting picks a different decoded string for the digest.
        if (AesUtils.isInternational()) {
            cryptKey = StringDecoder.decodeString("");
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String md5 = FileUtil2.digestHex(cryptKey + sessionIdOrLogPath + timestamp + StringDecoder.decodeString(""));
        String onlineAddressStr = null;
        if (md5 != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getSessionId());
            builder.append(StringDecoder.decodeString(""));
            builder.append(md5.substring(md5.length() - 8, md5.length()));
            builder.append(StringDecoder.decodeString(""));
            builder.append(timestamp);
            builder.append(StringDecoder.decodeString(""));
            builder.append(sessionIdOrLogPath);
            LogMessages.appendDecodedWithText("", builder, cryptKey);
            if (useTimestamp) {
                builder.append(StringDecoder.decodeString(""));
            }
            onlineAddressStr = builder.toString();
        }
        CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(onlineAddressStr).toString());
        if (onlineAddressStr == null) {
            return false;
        }
        byte[] responseBytes = Crypto.postBytes(onlineAddressStr, encodingFlag, true);
        if (responseBytes == null) {
            return false;
        }
        String response = new String(responseBytes);
        CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(response).toString());
        if (response.contains(StringDecoder.decodeString(""))) {
            return true;
        }
        return false;
    }

    /**
     * Blank text returns true. One digest, over app id, id, current time and a decoded suffix,
     * supplies both parts of the request. Its last 16 hex characters become the encryption key,
     * and its last 8 become the tag in the request string. The request string also carries a
     * region-dependent prefix, the timestamp, the id and the app id. If encryption fails or
     * throws, the plain bytes are used. It returns false on a null response, and true only when
     * the response contains a decoded marker.
     */
    public static boolean saveSignedRecord(String sessionIdOrLogPath, String text) {
        if (FileUtil2.isBlank(text)) {
            return true;
        }
        CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(text).toString());
        byte[] onlineAddress = text.getBytes();
        boolean useTimestamp = false;
        long timestamp = System.currentTimeMillis();
        String md5 = FileUtil2.digestHex(AesUtils.getAppId() + sessionIdOrLogPath + timestamp + StringDecoder.decodeString(""));
        try {
            byte[] out = Crypto.encrypt(onlineAddress, md5.substring(md5.length() - 16, md5.length()).getBytes());
            if (out != null) {
                onlineAddress = out;
                useTimestamp = true;
            }
        } catch (Throwable e) {
            FileUtil2.logQuietly(e);
        }
        // This tag is the tail of the 16-character key taken from the same digest.
        String shortTag = md5.substring(md5.length() - 8, md5.length());
        StringBuilder buffer = new StringBuilder();
        buffer.append(StringDecoder.decodeString(AesUtils.isInternational() ? "" : ""));
        buffer.append(StringDecoder.decodeString(""));
        buffer.append(shortTag);
        buffer.append(StringDecoder.decodeString(""));
        buffer.append(timestamp);
        buffer.append(StringDecoder.decodeString(""));
        buffer.append(sessionIdOrLogPath);
        buffer.append(StringDecoder.decodeString(""));
        buffer.append(AesUtils.getAppId());
        if (useTimestamp) {
            buffer.append(StringDecoder.decodeString(""));
        }
        String onlineAddressStr = buffer.toString();
        CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(onlineAddressStr).toString());
        if (onlineAddressStr == null) {
            return false;
        }
        byte[] responseBytes = Crypto.postBytes(onlineAddressStr, onlineAddress, true);
        if (responseBytes == null) {
            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        String response = new String(responseBytes);
        CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(response).toString());
        if (response.contains(StringDecoder.decodeString(""))) {
            return true;
        }
        return false;
    }

    /**
     * Checks the cache outside the lock. When it is blank, it reads the value from the native flag
     * file with a region-dependent prefix and stores whatever comes back, so a blank result is
     * looked up again on the next call.
     */
    public static String getSessionId() {
        String cachedValue = cachedPath;
        if (FileUtil2.isBlank(cachedValue)) {
            synchronized (pathLock) {
                String prefix = StringDecoder.decodeString("");
                if (AesUtils.isInternational()) {
                    prefix = StringDecoder.decodeString("");
                }
                cachedValue = FileUtil2.isValueSet(com.uc.crashsdk.CrashStateManager.getNativeFlagFilePath(), prefix, true);
                cachedPath = cachedValue;
            }
        }
        return cachedValue;
    }

    public static byte[] emptyKey() {
        return new byte[]{};
    }

    public static boolean isSessionRecorded() {
        return sessionRecorded;
    }

    public static void putKeyName(int index, String name) {
        keyNames.put(index, name);
    }

    /**
     * Does nothing unless stat reporting is enabled, and runs under recordLock. It finds or
     * creates the package's record; a new one is writable, non-timed and gets the pending values.
     * It then maps the server code to a field name and stores client there, replacing any earlier
     * count. Example: code 3 with client 7 sets the field named for code 3 to 7. An unknown code
     * is logged, and only the package field is set.
     */
    public static void recordKeyCount(String pkg, int server, int client) {
        if (AesUtils.isEnableStatReport()) {
            synchronized (recordLock) {
                StatRecord value = records.get(pkg);
                if (value == null) {
                    value = new StatRecord(StringDecoder.decodeString(""), false, true);
                    records.put(pkg, value);
                    mergeRecord(value);
                }
                synchronized (keyNames) {
                    // The table is filled only while empty and under its own lock, so concurrent
                    // first calls fill it once.
                    if (keyNames.size() == 0) {
                        putKeyName(100, StringDecoder.decodeString(""));
                        putKeyName(102, StringDecoder.decodeString(""));
                        putKeyName(1, StringDecoder.decodeString(""));
                        putKeyName(2, StringDecoder.decodeString(""));
                        putKeyName(101, StringDecoder.decodeString(""));
                        putKeyName(3, StringDecoder.decodeString(""));
                        putKeyName(4, StringDecoder.decodeString(""));
                        putKeyName(7, StringDecoder.decodeString(""));
                        putKeyName(8, StringDecoder.decodeString(""));
                        putKeyName(27, StringDecoder.decodeString(""));
                        putKeyName(28, StringDecoder.decodeString(""));
                        putKeyName(9, StringDecoder.decodeString(""));
                        putKeyName(10, StringDecoder.decodeString(""));
                        putKeyName(29, StringDecoder.decodeString(""));
                        putKeyName(30, StringDecoder.decodeString(""));
                        putKeyName(31, StringDecoder.decodeString(""));
                        putKeyName(32, StringDecoder.decodeString(""));
                        putKeyName(11, StringDecoder.decodeString(""));
                        putKeyName(12, StringDecoder.decodeString(""));
                        putKeyName(40, StringDecoder.decodeString(""));
                        putKeyName(41, StringDecoder.decodeString(""));
                        putKeyName(42, StringDecoder.decodeString(""));
                        putKeyName(43, StringDecoder.decodeString(""));
                        putKeyName(13, StringDecoder.decodeString(""));
                        putKeyName(14, StringDecoder.decodeString(""));
                        putKeyName(15, StringDecoder.decodeString(""));
                        putKeyName(200, StringDecoder.decodeString(""));
                        putKeyName(16, StringDecoder.decodeString(""));
                        putKeyName(22, StringDecoder.decodeString(""));
                        putKeyName(23, StringDecoder.decodeString(""));
                        putKeyName(17, StringDecoder.decodeString(""));
                        putKeyName(18, StringDecoder.decodeString(""));
                        putKeyName(19, StringDecoder.decodeString(""));
                        putKeyName(20, StringDecoder.decodeString(""));
                        putKeyName(21, StringDecoder.decodeString(""));
                        putKeyName(24, StringDecoder.decodeString(""));
                        putKeyName(201, StringDecoder.decodeString(""));
                        putKeyName(25, StringDecoder.decodeString(""));
                        putKeyName(26, StringDecoder.decodeString(""));
                    }
                }
                String str = keyNames.get(server);
                if (str == null) {
                    CrashLog.logException(StringDecoder.decodeString(""),
                            new StringBuilder(StringDecoder.decodeString("")).append(server).toString(), null);
                }
                value.put(StringDecoder.decodeString(""), pkg);
                if (str != null) {
                    value.put(str, String.valueOf(client));
                }
            }
        }
    }

    public static void postRecordFlag(boolean scheduledTask) {
        postRecordTask(1, scheduledTask);
    }

    /**
     * Unless a native crash is in progress for an unscheduled call, submits task 351 with the
     * record path and event code, using fileLock.
     */
    public static void postRecordTask(int eventCode, boolean scheduledTask) {
        if (!shouldSkipRecord(scheduledTask, StringDecoder.decodeString(""))) {
            String logPath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
            com.uc.crashsdk.CrashStateManager.withFileLock(fileLock, logPath, new CrashTask(351, new Object[]{logPath, Integer.valueOf(eventCode)}));
        }
    }

    /**
     * Rewrites the key with replaceAll and adds a decoded prefix; a blank value becomes an empty
     * string. Any exception here, for example from a null key, returns false. New keys are refused
     * once 20 distinct keys exist, while updates to an existing key always succeed: with 20 keys
     * stored, a new key returns false and an existing one returns true.
     */
    public static boolean putPendingValue(String key, String value) {
        try {
            key = new StringBuilder(StringDecoder.decodeString("")).append(key.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString(""))).toString();
            value = FileUtil2.isBlank(value) ? "" : value.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (Throwable e) {
            FileUtil2.logQuietly(e);
            return false;
        }
        synchronized (pendingValues) {
            if (pendingValues.get(key) == null) {
                if (pendingCount >= 20) {
                    return false;
                }
                pendingCount++;
            }
            pendingValues.put(key, value);
            return true;
        }
    }

    /**
     * Returns false when stat reporting is disabled; otherwise it returns what withFileLock
     * returns for task 353, submitted with queueLock.
     */
    public static boolean postUpdateRecord(String pkg, String processName, boolean foreground, boolean success) {
        if (!AesUtils.isEnableStatReport()) {
            return false;
        }
        String enablePath = getUploadPath();
        return com.uc.crashsdk.CrashStateManager.withFileLock(queueLock, enablePath, new CrashTask(353, new Object[]{pkg, processName, Boolean.valueOf(foreground), Boolean.valueOf(success)}));
    }

    /**
     * Copies every pending value into the target, overwriting any field of the same name.
     */
    public static void mergeRecord(StatRecord target) {
        synchronized (pendingValues) {
            for (String key : pendingValues.keySet()) {
                target.put(key, pendingValues.get(key));
            }
        }
    }

    /**
     * Loads at most 30 queue records and picks the first whose two decoded fields, concatenated,
     * equal LogMessages.concatTwo of package and process name. If none matches, it appends a new
     * writable record holding both names and the pending values. It adds 1 to a count, and to the
     * foreground and success counters when those flags are set, all subject to addLong's cap. It
     * then rewrites the whole file without the header and returns the result of the write.
     */
    public static boolean updateRecord(String pkg, String processName, boolean foreground, boolean success) {
        String queuePath = getUploadPath();
        File queueFile = new File(queuePath);
        ArrayList loadRecords = loadRecords(queueFile, StringDecoder.decodeString(""), 30);
        String key = LogMessages.concatTwo(pkg, processName);
        StatRecord uuid = null;
        Iterator it = loadRecords.iterator();
        while (it.hasNext()) {
            StatRecord candidate = (StatRecord) it.next();
            if (key.equals(candidate.getOrEmpty(StringDecoder.decodeString("")) + candidate.getOrEmpty(StringDecoder.decodeString("")))) {
                uuid = candidate;
                break;
            }
        }
        if (uuid == null) {
            uuid = new StatRecord(StringDecoder.decodeString(""), false, true);
            uuid.put(StringDecoder.decodeString(""), pkg);
            uuid.put(StringDecoder.decodeString(""), processName);
            mergeRecord(uuid);
            loadRecords.add(uuid);
        }
        uuid.addLong(StringDecoder.decodeString(""), 1);
        if (foreground) {
            uuid.addLong(StringDecoder.decodeString(""), 1);
        }
        if (success) {
            uuid.addLong(StringDecoder.decodeString(""), 1);
        }
        return FileUtil2.writeString(queueFile, buildRecordText(loadRecords, false, false).toString());
    }

    public static boolean handleTask(int taskType, Object[] argv) {
        switch (taskType) {
            // Event 1 runs only once per process, and a repeat returns false; the task also
            // returns false when CRP stat is disabled. It loads at most 100 lines and, for every
            // event but 4, puts a new record at the front. That record holds event fields, the
            // upload id, a main-process flag and the pending values. The text goes with the
            // header, the file is cleared, and the file is rewritten without the header only if
            // that failed. It returns true even when there is nothing to send.
            case 351:
                assert argv != null;
                String recordPath = (String) argv[0];
                int eventCode = ((Integer) argv[1]).intValue();
                if (eventCode != 1 || !sessionRecorded) {
                    if (eventCode == 1) {
                        sessionRecorded = true;
                    }
                    if (!AesUtils.isEnableCrpStat()) {
                        CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        return false;
                    }
                    File file = new File(recordPath);
                    ArrayList loadRecords = loadRecords(file, StringDecoder.decodeString(""), 100);
                    // Event 4 adds no record and only flushes lines already in the file.
                    if (eventCode != 4) {
                        StatRecord value = new StatRecord(StringDecoder.decodeString(""), false, false);
                        if (eventCode == 1) {
                            value.put(StringDecoder.decodeString(""), String.valueOf(com.uc.crashsdk.CrashStateManager.getProcessTypeCode()));
                            value.put(StringDecoder.decodeString(""), String.valueOf(com.uc.crashsdk.CrashStateManager.getProcessTypeCodeExt()));
                        } else if (eventCode == 3) {
                            value.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            value.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        } else if (eventCode == 2) {
                            value.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        }
                        value.put(StringDecoder.decodeString(""), CrashInfo.getUploadId());
                        value.put(StringDecoder.decodeString(""), com.uc.crashsdk.CrashStateManager.checkMainProcess() ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                        mergeRecord(value);
                        // Inserting at index 0 makes this record the one that carries the session
                        // header in buildRecordText.
                        loadRecords.add(0, value);
                    }
                    if (!loadRecords.isEmpty()) {
                        StringBuilder sb = buildRecordText(loadRecords, true, false);
                        boolean saveSignedRecord = saveEncryptedRecord(CrashInfo.getLogFilePath(), sb.toString());
                        FileUtil2.clearFile(file);
                        if (!saveSignedRecord) {
                            FileUtil2.writeString(file, buildRecordText(loadRecords, false, true).toString());
                        }
                    }
                    return true;
                }
                return false;
            case 352:
                assert argv != null;
                return mergeRecordFile((String) argv[0]);
            case 353:
                assert argv != null;
                return updateRecord((String) argv[0], (String) argv[1], ((Boolean) argv[2]).booleanValue(), ((Boolean) argv[3]).booleanValue());
            // Loads at most 30 queue records and sends them with the header. Unlike task 351, the
            // file is cleared only when that succeeds and is otherwise left untouched.
            case 354:
                assert argv != null;
                String enablePath = (String) argv[0];
                File file2 = new File(enablePath);
                StringBuilder sb2 = buildRecordText(loadRecords(file2, StringDecoder.decodeString(""), 30), true, false);
                boolean saveEncryptedRecord = saveEncryptedRecord(CrashInfo.getLogFilePath(), sb2.toString());
                if (saveEncryptedRecord) {
                    FileUtil2.clearFile(file2);
                }
                return saveEncryptedRecord;
            default:
                return false;
        }
    }

    public static void dispatchTask(int taskType, Object[] argv) {
        switch (taskType) {
            // Passes false as scheduledTask, so a native crash in progress can stop task 351 from
            // being submitted.
            case 301:
                assert argv != null;
                postRecordTask(((Integer) argv[0]).intValue(), false);
                return;
            case 302:
                assert argv != null;
                // Runs under fileLock, the same lock recordStatEntry uses for the same file, and
                // event 0 takes effect only once per process.
                synchronized (fileLock) {
                    int eventCode = ((Integer) argv[0]).intValue();
                    if (eventCode != 0 || !launchRecorded) {
                        if (eventCode == 0) {
                            launchRecorded = true;
                        }
                        // When the log prefix equals a decoded string and report flag 268435456
                        // (bit 28) is set, this only logs and leaves the file alone.
                        if (CrashInfoRegistry.logPrefix.equals(StringDecoder.decodeString("")) && com.uc.crashsdk.CrashStateManager.hasReportFlag(268435456)) {
                            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        } else {
                            File file = new File(getRecordPath());
                            String content = FileUtil2.readText(file);
                            StatRecord value = new StatRecord(StringDecoder.decodeString(""), true, true);
                            CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(content).toString());
                            if (!FileUtil2.isBlank(content)) {
                                value.parseText(content);
                            }
                            // For event 0, a stored pid equal to this process's pid means this
                            // process already wrote the file, so the launch is not counted again.
                            if (eventCode == 0) {
                                CrashLog.logDebug(StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Integer.valueOf(value.pid)}));
                                if (value.pid == Process.myPid()) {
                                    return;
                                }
                            }
                            // Events 0 and 2 add 1 to two counters each and event 1 to one; any
                            // other code adds nothing, but still goes through the send and rewrite
                            // below.
                            if (eventCode == 0) {
                                value.addLong(StringDecoder.decodeString(""), 1);
                                value.addLong(StringDecoder.decodeString(""), 1);
                            } else if (eventCode == 1) {
                                value.addLong(StringDecoder.decodeString(""), 1);
                            } else if (eventCode == 2) {
                                value.addLong(StringDecoder.decodeString(""), 1);
                                value.addLong(StringDecoder.decodeString(""), 1);
                            }
                            String logFilePath = CrashInfo.getLogFilePath();
                            boolean needsUpload = false;
                            // A zero timestamp, such as for a missing or new file, sends at once.
                            // Otherwise the elapsed time decides: 10,000,000 ms only rewrites the
                            // counters, while 30,000,000 ms passes the 28,800,000 limit and sends.
                            if (value.timestamp != 0) {
                                long currentTimeMillis = System.currentTimeMillis() - value.timestamp;
                                CrashLog.logDebug(StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), new Object[]{Long.valueOf(currentTimeMillis / 1000), Long.valueOf(28800)}));
                                // Uploads at most once every eight hours.
                                if (currentTimeMillis >= 28800000L) {
                                    needsUpload = true;
                                }
                                if (needsUpload) {
                                    needsUpload = saveEncryptedRecord(logFilePath, value.toText(true, true, false));
                                }
                            } else {
                                needsUpload = saveEncryptedRecord(logFilePath, value.toText(true, true, false));
                            }
                            // After a successful send, the fields are reset and timestamp and pid
                            // are renewed, which starts the next counting window.
                            if (needsUpload) {
                                value.values = new HashMap();
                                value.timestamp = System.currentTimeMillis();
                                value.pid = Process.myPid();
                            }
                            // Written with includeCurrentPid set, so the file records this
                            // process's pid for the event-0 check.
                            logFilePath = value.toText(false, false, true);
                            CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(logFilePath).toString());
                            FileUtil2.writeString(file, logFilePath);
                        }
                        return;
                    }
                    return;
                }
            case 303:
                scheduleRecordTasks(false);
                return;
            default:
                assert false;
                return;
        }
    }

    /**
     * Under pathLock, sets the cache and writes the value plus a newline through EncodedFile to
     * the native flag file, the same file getSessionId reads.
     */
    public static void saveSessionPath(String sessionPath) {
        synchronized (pathLock) {
            cachedPath = sessionPath;
            EncodedFile.writeEncodedFile(com.uc.crashsdk.CrashStateManager.getNativeFlagFilePath(), sessionPath + "\n");
        }
    }

    public static long getTotalMemory() {
        return readTotalMemory();
    }

    public static void clearCachedPath() {
        synchronized (pathLock) {
            cachedPath = null;
        }
    }

    /**
     * Reads at most the first two lines of a decoded file path and takes the first line that
     * contains a decoded marker. That line is stripped with replaceAll and parsed as a long. A
     * parse failure is logged and returns 0, as does finding no such line; only the first matching
     * line is ever tried.
     */
    public static long readTotalMemory() {
        for (String line : FileUtil2.readLines(new File(StringDecoder.decodeString("")), 2)) {
            if (!line.contains(StringDecoder.decodeString(""))) {
                continue;
            }
            try {
                return Long.parseLong(line.replaceAll(StringDecoder.decodeString(""), ""));
            } catch (NumberFormatException e) {
                FileUtil2.logQuietly(e);
            }
            break;
        }
        return 0;
    }
}
