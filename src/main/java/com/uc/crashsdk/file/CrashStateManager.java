/*
 * Keeps a small on-disk state record and, when that record calls for it, exchanges an encrypted
 * request with a server to decide whether the `enabled` flag stays on. `scheduleCheck` posts task
 * 500 to the crash handler thread, and `CrashTask` routes it to `handleTimeout`, which runs
 * `checkCrashState` under `fileLock`. `checkCrashState` reads the stored flag, timestamp and pid,
 * and may call `buildReport`. `buildReport` builds key/value request text, encrypts it, posts it
 * to the target from `loadCachedInfo` and decrypts the reply. The reply's lines then update server
 * values, the session path and the cached target.
 */
package com.uc.crashsdk.file;

import app.text.StringDecoder;

import java.util.Locale;

public class CrashStateManager {
    /**
     * Serialises `handleTimeout` runs, so only one check at a time clears, fills and records
     * `reportStatus`.
     */
    public static final Object fileLock = new Object();
    public static String logDir = StringDecoder.decodeString("");
    public static String logName = StringDecoder.decodeString("");
    /**
     * Status text left by the last `checkCrashState` run; `handleTimeout` clears it before each
     * check and records it only when it is not blank.
     */
    public static String reportStatus = null;
    public static final Object infoLock = new Object();
    /**
     * Target passed to `Crypto.postBytes`; it is read from the session directory when blank and
     * replaced when a reply field supplies a new one.
     */
    public static String cachedInfo = null;
    /**
     * Once a call with `hasError` false sets this, every later `checkCrashState` call returns
     * false at once, since the guard runs before the flag is assigned again.
     */
    public static boolean inProgress = false;
    /**
     * Result that `checkEnabled` returns; it starts true and is reset to true by each check that
     * passes the early returns.
     */
    public static boolean enabled = true;

    public static void scheduleCheck() {
        // Waits 900000 ms (15 minutes) when `isReady` reports true, otherwise 90000 ms (90
        // seconds), then runs task 500 on handler 0, which reaches `handleTimeout`.
        long delay = com.uc.crashsdk.CrashStateManager.isReady() ? 900000L : 90000L;
        TaskScheduler.postDelayed(0, new CrashTask(500), delay);
    }

    public static String buildLogPath() {
        String path = "";
        try {
            path = StringDecoder.decodeString("") + logName + StringDecoder.decodeString("") + logDir;
        } catch (Throwable th) {
            // On failure the path keeps its initial empty-string value.
            FileUtil2.printError(th);
        }
        return path;
    }

    public static void clearCachedInfo() {
        synchronized (infoLock) {
            cachedInfo = null;
        }
    }

    public static byte[] emptyBytes() {
        return new byte[]{};
    }

    /**
     * Returns true at once when force-enabled or when the cached system-uid check holds. Otherwise
     * it runs `checkCrashState` with `hasError` true, which refreshes `enabled` from the stored
     * record without contacting the server. Any exception is swallowed and the last `enabled`
     * value is returned.
     */
    public static boolean checkEnabled() {
        try {
            if (com.uc.crashsdk.CrashInfo.isForceEnabled() || com.uc.crashsdk.CrashStateManager.isSystemUidCached()) {
                return true;
            }
            checkCrashState(true);
        } catch (Throwable th) {
        }
        return enabled;
    }

    public static String loadCachedInfo() {
        // Reads the field without the lock first; only a blank value leads to a locked read from
        // the session directory. The result may be null, which `buildReport` treats as failure.
        String localCachedInfo = cachedInfo;
        if (FileUtil2.isBlank(localCachedInfo)) {
            synchronized (infoLock) {
                String k1 = StringDecoder.decodeString("");
                // The lookup key joins `k2` and `k3`, and `k2` depends on `isInternational`.
                String k2 = com.uc.crashsdk.AesUtils.isInternational() ? StringDecoder.decodeString("") : k1;
                String k3 = StringDecoder.decodeString("");
                localCachedInfo = FileUtil2.isValueSet(com.uc.crashsdk.CrashStateManager.getSessionDir(), k2 + k3, true);
                cachedInfo = localCachedInfo;
            }
        }
        return localCachedInfo;
    }

    /**
     * Returns null when encryption fails, when no target is cached, when the post returns nothing
     * or when decryption fails. Otherwise it returns the decrypted reply as text.
     */
    public static String buildReport() {
        byte[] iv;
        byte[] encryptedData;
        StringBuilder sb = new StringBuilder();
        String k1 = StringDecoder.decodeString("");
        String appId = com.uc.crashsdk.AesUtils.getAppId();
        appendField(sb, k1, appId);
        String k2 = StringDecoder.decodeString("");
        String pkgName = com.uc.crashsdk.CrashInfoRegistry.packageName;
        appendField(sb, k2, pkgName);
        String k3 = StringDecoder.decodeString("");
        appendField(sb, k3, com.uc.crashsdk.CrashInfo.getReportValue());
        String k4 = StringDecoder.decodeString("");
        String verName = com.uc.crashsdk.CrashInfoRegistry.getVersionName();
        appendField(sb, k4, verName);
        String k5 = StringDecoder.decodeString("");
        String val5 = StringDecoder.decodeString("");
        appendField(sb, k5, val5);
        String k6 = StringDecoder.decodeString("");
        String val6 = StringDecoder.decodeString("");
        appendField(sb, k6, val6);
        String k7 = StringDecoder.decodeString("");
        String val7 = StringDecoder.decodeString(com.uc.crashsdk.AesUtils.isInternational() ?
                ""
                : "");
        appendField(sb, k7, val7);
        final String k8 = StringDecoder.decodeString("");
        String val8 = StringDecoder.decodeString("");
        appendField(sb, k8, val8);
        // `getBytes` uses the platform default charset, and the reply is turned back into a String
        // with the same default.
        byte[] cryptKey = sb.toString().getBytes();
        // The 16-byte key is filled by four writes at offsets 0, 4, 8 and 12. The same array both
        // encrypts the request and decrypts the reply.
        byte[] keyData = new byte[16];
        Crypto.writeIntAt(keyData, 0, CrashStatsManager.emptyKey());
        Crypto.writeIntAt(keyData, 4, Crypto.emptyBytes());
        Crypto.writeIntAt(keyData, 8, emptyBytes());
        Crypto.writeIntAt(keyData, 12, com.uc.crashsdk.CrashInfoRegistry.getMagicBytes());
        try {
            encryptedData = Crypto.cryptBytes(cryptKey, keyData, true);
        } catch (Throwable th2) {
            FileUtil2.logQuietly(th2);
            encryptedData = null;
        }
        if (encryptedData == null) {
            return null;
        }
        String cached = loadCachedInfo();
        if (cached == null) {
            return null;
        }
        byte[] hResult = Crypto.postBytes(cached, encryptedData, false);
        if (hResult == null) {
            return null;
        }
        String report = null;
        try {
            iv = Crypto.cryptBytes(hResult, keyData, false);
        } catch (Throwable th3) {
            FileUtil2.logQuietly(th3);
            iv = null;
        }
        if (iv != null) {
            report = new String(iv);
        }
        return report;
    }

    /**
     * Only task id 500 is accepted. The check runs with `hasError` set whenever `checkMainProcess`
     * returns false, so only the main process can go on to contact the server.
     */
    public static void handleTimeout(int taskId) {
        if (taskId != 500) {
            assert false;
            return;
        }
        synchronized (fileLock) {
            reportStatus = null;
            checkCrashState(!com.uc.crashsdk.CrashStateManager.checkMainProcess());
            if (FileUtil2.isNotBlank(reportStatus)) {
                CrashStatsManager.recordStatEntry(reportStatus);
            }
        }
    }

    /**
     * Returns true when the stored record is reused or a server reply is applied, and false when
     * it stops early or the reply is missing or unusable.
     */
    public static boolean checkCrashState(boolean hasError) {
        int registered;
        if (inProgress) {
            return false;
        }
        inProgress = !hasError;
        if (com.uc.crashsdk.CrashInfoRegistry.logPrefix.equals(StringDecoder.decodeString(""))
                && com.uc.crashsdk.CrashStateManager.hasReportFlag(536870912)) {
            return false;
        }
        if (!com.uc.crashsdk.CrashStateManager.isForegroundOrUntraced()) {
            return false;
        }
        String filePath = com.uc.crashsdk.CrashStateManager.getTombstoneDir();
        // The record holds three space-separated fields: flag, timestamp in ms and pid. Because
        // split uses a limit of 4, a record with extra fields gives length 4 and is ignored, which
        // leaves `prevTimestamp` at 0 and the record stale.
        String raw = EncodedFile.readDecodedFile(filePath);
        String prevFlag = null;
        long prevTimestamp = 0;
        int prevPid = 0;
        if (FileUtil2.isNotBlank(raw)) {
            String[] parts = raw.split(" ", 4);
            if (parts.length == 3) {
                prevFlag = parts[0];
                prevTimestamp = FileUtil2.parseNonNegativeLong(parts[1], false);
                prevPid = (int) FileUtil2.parseNonNegativeLong(parts[2], false);
            }
        }
        enabled = true;
        long now = System.currentTimeMillis();
        // A stored state younger than three days is reused
        if (now - prevTimestamp < 4320 * 60 * 1000L) {
            // 4320 * 60 * 1000 is 259200000 ms. With no record, `prevTimestamp` is 0, so the
            // record always counts as stale. Within the window, the first flag value ends the
            // check with `enabled` true and the second ends it with `enabled` false. Any other
            // flag (the third value also turning `enabled` off) falls through to a server check.
            if (StringDecoder.decodeString("").equals(prevFlag)) {
                registered = 0;
            } else if (StringDecoder.decodeString("").equals(prevFlag)) {
                enabled = false;
                registered = 0;
            } else {
                if (StringDecoder.decodeString("").equals(prevFlag)) {
                    enabled = false;
                }
                registered = 1;
            }
        } else {
            registered = 1;
        }
        if (registered == 0 || hasError) {
            return true;
        }
        // A record stamped with the current pid is not checked again with the server.
        if (prevPid == android.os.Process.myPid()) {
            return false;
        }
        reportStatus = StringDecoder.decodeString("");
        String reportResult = buildReport();
        // A null reply, or one lacking the marker, sets a failure status and returns false without
        // rewriting the record.
        if (reportResult == null || !reportResult.contains(StringDecoder.decodeString(""))) {
            reportStatus = reportResult == null
                    ? StringDecoder.decodeString("")
                    : StringDecoder.decodeString("");
            return false;
        }
        String flagValue;
        if (reportResult.contains(StringDecoder.decodeString(""))) {
            flagValue = StringDecoder.decodeString("");
            reportStatus = StringDecoder.decodeString("");
            enabled = true;
        } else {
            enabled = false;
            if (StringDecoder.decodeString("").equals(prevFlag)) {
                flagValue = StringDecoder.decodeString("");
                reportStatus = StringDecoder.decodeString("");
            } else {
                flagValue = StringDecoder.decodeString("");
                reportStatus = StringDecoder.decodeString("");
            }
        }
        // The new record carries the current time and pid, which starts a fresh three-day window.
        EncodedFile.writeEncodedFile(filePath,
                String.format(Locale.US, StringDecoder.decodeString(""), flagValue, System.currentTimeMillis(), Integer.valueOf(android.os.Process.myPid())));
        if (FileUtil2.isNotBlank(reportResult)) {
            // At most 30 pieces are produced, and the last keeps any remaining text. Each piece is
            // split once into field and value, and pieces without the separator are skipped. The
            // first three fields apply only when the value is non-blank and starts with the given
            // prefix; the last field is applied without that test.
            String[] reportLines = reportResult.split(StringDecoder.decodeString(""), 30);
            for (String line : reportLines) {
                String[] kv = line.split(StringDecoder.decodeString(""), 2);
                if (kv.length == 2) {
                    String field = kv[0].trim();
                    String value = kv[1].trim();
                    boolean hasValue = FileUtil2.isNotBlank(value)
                            && value.startsWith(StringDecoder.decodeString(""));
                    if (StringDecoder.decodeString("").equals(field)) {
                        if (hasValue) {
                            com.uc.crashsdk.CrashInfo.applyServerValue(value);
                        }
                    } else if (StringDecoder.decodeString("").equals(field)) {
                        if (hasValue) {
                            CrashStatsManager.saveSessionPath(value);
                        }
                    } else if (StringDecoder.decodeString("").equals(field)) {
                        if (hasValue) {
                            synchronized (infoLock) {
                                // The cache and the disk copy change together under `infoLock`, so
                                // `loadCachedInfo` sees the same target.
                                cachedInfo = value;
                                EncodedFile.writeEncodedFile(com.uc.crashsdk.CrashStateManager.getSessionDir(), value + "\n");
                            }
                        }
                    } else if (StringDecoder.decodeString("").equals(field)) {
                        com.uc.crashsdk.CrashInfo.applyServerOption(value);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Puts the pair separator before every pair except the first. A null value is appended by
     * StringBuilder as the text "null".
     */
    public static StringBuilder appendField(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append(StringDecoder.decodeString(""));
        }
        sb.append(key);
        sb.append(StringDecoder.decodeString(""));
        sb.append(value);
        return sb;
    }
}
