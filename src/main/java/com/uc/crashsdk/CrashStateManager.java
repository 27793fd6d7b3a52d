/*
 * Tracks this process's lifecycle state for crash handling: whether the app is in the foreground,
 * whether it has exited, and which markers the previous run left on disk. Path getters build file
 * paths under AesUtils.getTagFilesPath(), and most of them include an encoded form of the process
 * name. initStateOnce reads the previous run's state file, lock file, backup file and native
 * marker once, and the process-type codes are then derived from those cached flags. Foreground
 * changes and exit calls lead to cleanupStateFiles, which deletes the old markers and writes a
 * sequenced state string, either directly or through the queued stateRunnable that handleTask case
 * 101 serves. When nativeEnabled is set, state writes, file locks and flags go through JNIBridge
 * instead of Java file I/O, and the shared static fields are guarded by separate monitors for
 * loading, sequencing, writing and the UID check.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashStatsManager;
import com.uc.crashsdk.file.CrashTask;
import com.uc.crashsdk.file.FileUtil2;
import com.uc.crashsdk.file.TaskScheduler;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
    /**
     * Set by resetStateFlags; while it is true, initStateOnce skips reading the previous run's
     * markers because they have already been cleared.
     */
    public static boolean cleanupDone;
    public static String crashInfoDirPath;
    /**
     * Volatile so the unlocked first check in initStateOnce sees the value written inside
     * stateInitLock by another thread.
     */
    public static volatile boolean stateLoaded;
    /**
     * The four flags below describe the previous run and are filled only by initStateOnce, which
     * the *Check getters call first.
     */
    public static boolean isLaunchPhase;
    public static boolean isBackgroundLaunch;
    public static boolean hasState;
    public static boolean stateFileExists;
    public static boolean backupExists;
    public static boolean nativeMarkerSet;
    public static final Object stateInitLock;
    public static String processNameHash;
    public static boolean exited;
    public static int reportMask;
    /**
     * Cache for checkNativeMarker: the marker is looked up once, and later calls return
     * nativeMarkerValue.
     */
    public static boolean nativeCheckedFlag;
    public static boolean nativeMarkerValue;
    public static boolean dumpEnabled;
    public static String lockFilePath;
    /**
     * Kept open between writes on the Java path of writeState, so each state change rewrites the
     * file without reopening it.
     */
    public static RandomAccessFile stateRandomFile;
    /**
     * Set by task 101 when the state file is missing; it makes writeState reopen the file (or tell
     * native code to recreate it), and writeState then resets it.
     */
    public static boolean stateFileNew;
    public static final Object stateWriteLock;
    /**
     * Text of the last state actually written; cleanupStateFiles compares against it to decide
     * between a direct write and a deferred one.
     */
    public static String lastState;
    public static boolean pendingUpdate;
    /**
     * Snapshot that writeState is currently handling; a non-null value tells cleanupStateFiles and
     * scheduleStateUpdate that a write is in progress.
     */
    public static volatile Object[] pendingState;
    public static Runnable stateRunnable;
    public static String stateFilePath;
    /**
     * Highest sequence number written so far; writeState drops snapshots with a lower number.
     */
    public static long lastSeq;
    public static final Object sequenceLock;
    /**
     * Incremented for every snapshot under sequenceLock, including snapshots that are only
     * compared and never written.
     */
    public static long sequence;
    public static boolean everForeground;
    public static boolean foreground;
    public static boolean startupHandled;
    /**
     * Wall-clock milliseconds of the last onForegroundChanged call in either direction; 0 means no
     * call has been recorded yet.
     */
    public static long lastForegroundTime;
    /**
     * Activity to state, where 1 means visible and 2 means paused or stopped, as filled by
     * handleTask case 100; weak keys let finished activities be collected.
     */
    public static final WeakHashMap<Activity, Integer> activityStates;
    public static boolean activityTrackingOn;
    public static String processName;
    public static boolean mainProcessChecked;
    public static boolean mainProcess;
    public static boolean ready;
    public static boolean isSystemUid;
    public static boolean systemUidChecked;
    public static final Object systemUidLock;
    /**
     * Built once by createRestartIntent and fired by scheduleRestart; it stays null when building
     * it failed.
     */
    public static PendingIntent restartIntent;
    public static boolean reportDisabled;
    public static boolean uploadEnabled;
    public static String tempFilePath;
    public static String reportFilePath;
    public static String timestampFilePath;
    public static String nativeStateFilePath;
    public static String backupFilePath;
    public static String markerFilePath;
    public static String recordFilePath;
    public static boolean isPrimaryProcess;
    public static boolean isSecondaryProcess;
    public static String sessionDirPath;
    public static boolean hasStateFile;
    public static String dumpDirPath;
    public static String nativeFlagFilePath;
    public static String logDirPath;
    public static boolean nativeEnabled;
    public static final Object stateLock;
    public static boolean initialized;
    /**
     * Once the first cleanupStateFiles call sets this, the marker-deletion block is skipped while
     * the flag stays true; the state write that follows still runs on every call.
     */
    public static boolean cleanupInProgress;

    static {
        // Every path starts null and is built lazily by its getter; among the booleans only
        // uploadEnabled and dumpEnabled start true.
        CrashStateManager.stateFilePath = null;
        CrashStateManager.lockFilePath = null;
        CrashStateManager.backupFilePath = null;
        CrashStateManager.nativeStateFilePath = null;
        CrashStateManager.tempFilePath = null;
        CrashStateManager.reportFilePath = null;
        CrashStateManager.timestampFilePath = null;
        CrashStateManager.crashInfoDirPath = null;
        CrashStateManager.sessionDirPath = null;
        CrashStateManager.nativeFlagFilePath = null;
        CrashStateManager.dumpDirPath = null;
        CrashStateManager.logDirPath = null;
        CrashStateManager.markerFilePath = null;
        CrashStateManager.recordFilePath = null;
        CrashStateManager.isPrimaryProcess = false;
        CrashStateManager.isSecondaryProcess = false;
        CrashStateManager.hasStateFile = false;
        CrashStateManager.nativeEnabled = false;
        stateLock = new Object();
        CrashStateManager.initialized = false;
        CrashStateManager.uploadEnabled = true;
        CrashStateManager.reportDisabled = false;
        CrashStateManager.exited = false;
        CrashStateManager.cleanupDone = false;
        CrashStateManager.stateLoaded = false;
        CrashStateManager.isLaunchPhase = false;
        CrashStateManager.isBackgroundLaunch = false;
        CrashStateManager.hasState = false;
        CrashStateManager.stateFileExists = false;
        CrashStateManager.backupExists = false;
        CrashStateManager.nativeMarkerSet = false;
        stateInitLock = new Object();
        CrashStateManager.processNameHash = null;
        CrashStateManager.reportMask = 0;
        CrashStateManager.nativeCheckedFlag = false;
        CrashStateManager.nativeMarkerValue = false;
        CrashStateManager.dumpEnabled = true;
        CrashStateManager.stateRandomFile = null;
        CrashStateManager.stateFileNew = false;
        stateWriteLock = new Object();
        CrashStateManager.lastState = null;
        CrashStateManager.pendingUpdate = false;
        CrashStateManager.pendingState = null;
        // One shared instance, so that TaskScheduler.isScheduled and cancel in scheduleStateUpdate
        // refer to the same queued task.
        CrashStateManager.stateRunnable = new CrashTask(101);
        CrashStateManager.cleanupInProgress = false;
        CrashStateManager.lastSeq = 0L;
        sequenceLock = new Object();
        CrashStateManager.sequence = 0L;
        CrashStateManager.everForeground = false;
        CrashStateManager.foreground = false;
        CrashStateManager.startupHandled = false;
        CrashStateManager.lastForegroundTime = 0L;
        activityStates = new WeakHashMap<>();
        CrashStateManager.activityTrackingOn = false;
        CrashStateManager.processName = null;
        CrashStateManager.mainProcessChecked = false;
        CrashStateManager.mainProcess = false;
        CrashStateManager.ready = false;
        CrashStateManager.isSystemUid = false;
        CrashStateManager.systemUidChecked = false;
        systemUidLock = new Object();
        CrashStateManager.restartIntent = null;
    }

    /**
     * Reads a possibly private field by reflection. Pass someClass when the field is declared on a
     * superclass, because getDeclaredField does not search parent classes; with null, obj's
     * runtime class is used. Any failure (missing field, access error) is logged and returns null,
     * so callers must null-check.
     */
    public static Object getFieldValue(final Object obj, final Class<?> someClass, final String fieldName) {
        if (obj == null) {
            return null;
        }
        final Class<?> targetClass = someClass == null ? obj.getClass() : someClass;
        try {
            final Field declaredField = targetClass.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (Throwable t) {
            FileUtil2.logQuietly(t);
            return null;
        }
    }

    public static boolean ensureBackupDir() {
        return ensureDirectory(AesUtils.getCrashLogsPath());
    }

    /**
     * True when the app is in the foreground, or when isTraced finds neither marker in its file.
     */
    public static boolean isForegroundOrUntraced() {
        return CrashStateManager.foreground || !isTraced();
    }

    /**
     * Built on first use and cached; the process-name hash is part of the path, so it is fixed at
     * the first call.
     */
    public static String getStateFilePath() {
        if (CrashStateManager.stateFilePath == null) {
            CrashStateManager.stateFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.stateFilePath;
    }

    // Returns the current state string together with a fresh sequence number.
    public static Object[] nextStateSnapshot() {
        synchronized (CrashStateManager.sequenceLock) {
            // The increment happens under the lock, so each snapshot gets a unique, increasing
            // number that writeState uses to discard a snapshot overtaken by a newer one.
            ++CrashStateManager.sequence;
            // Exited takes priority over active foreground, and everything else falls to the last
            // branch, so each call picks one of three decoded state strings.
            if (CrashStateManager.exited) {
                return new Object[]{StringDecoder.decodeString(""), CrashStateManager.sequence};
            }
            if (isForegroundActive()) {
                return new Object[]{StringDecoder.decodeString(""), CrashStateManager.sequence};
            }
            return new Object[]{StringDecoder.decodeString(""), CrashStateManager.sequence};
        }
    }

    /**
     * Reads at most 512 bytes from a decoded path and checks for either of two decoded markers; a
     * blank or unreadable head gives false.
     */
    public static boolean isTraced() {
        final String s = FileUtil2.readFileHead(new File(StringDecoder.decodeString("")), 512, false);
        if (FileUtil2.isBlank(s)) {
            return false;
        }
        return s.contains(StringDecoder.decodeString("")) || s.contains(StringDecoder.decodeString(""));
    }

    public static String getTempFilePath() {
        if (CrashStateManager.tempFilePath == null) {
            CrashStateManager.tempFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.tempFilePath;
    }

    public static boolean isForegroundActive() {
        return CrashStateManager.foreground && !CrashStateManager.exited;
    }

    public static String getLockFilePath() {
        if (CrashStateManager.lockFilePath == null) {
            CrashStateManager.lockFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.lockFilePath;
    }

    public static String getNativeStateFilePath() {
        if (CrashStateManager.nativeStateFilePath == null) {
            CrashStateManager.nativeStateFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.nativeStateFilePath;
    }

    /**
     * Returns its argument so the caller can assign and use the name in one expression.
     */
    public static String setProcessName(final String processName) {
        CrashStateManager.processName = processName;
        return processName;
    }

    /**
     * Forwards the name to native code under key 129, and only when native support is on and a
     * name has been set.
     */
    public static void syncProcessNameNative() {
        if (CrashStateManager.nativeEnabled) {
            final String name = CrashStateManager.processName;
            if (name != null) {
                JNIBridge.set(129, name);
            }
        }
    }

    /**
     * Syncs right after storing, so native code sees the new mask before the next report decision.
     */
    public static void setReportMask(final int reportMask) {
        CrashStateManager.reportMask = reportMask;
        syncNativeConfig();
    }

    /**
     * Loads the previous run's flags on first use; hasState is true when the lock file or backup
     * file existed, or when the native marker check succeeded.
     */
    public static boolean hasStateOrCached() {
        initStateOnce();
        return CrashStateManager.hasState;
    }

    /**
     * handleTask case 100 performs the scan and calls onForegroundChanged only when it finds
     * activity records.
     */
    public static void scheduleActivityScan() {
        TaskScheduler.post(2, new CrashTask(100));
    }

    /**
     * Double-checked under systemUidLock, so checkSystemUid and its reflection run at most once
     * per check cycle; later calls return the cached answer.
     */
    public static boolean isSystemUidCached() {
        if (!CrashStateManager.systemUidChecked) {
            synchronized (CrashStateManager.systemUidLock) {
                if (!CrashStateManager.systemUidChecked) {
                    CrashStateManager.isSystemUid = checkSystemUid();
                    CrashStateManager.systemUidChecked = true;
                }
            }
        }
        return CrashStateManager.isSystemUid;
    }

    public static String getLogDir() {
        if (CrashStateManager.logDirPath == null) {
            CrashStateManager.logDirPath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
        }
        return CrashStateManager.logDirPath;
    }

    // Reads the previous run's state markers once and then clears them.
    public static void initStateOnce() {
        // The outer checks avoid the lock after loading or after resetStateFlags; stateLoaded is
        // checked again inside the lock so that only one thread loads.
        if (!CrashStateManager.stateLoaded) {
            if (!CrashStateManager.cleanupDone) {
                synchronized (CrashStateManager.stateInitLock) {
                    if (!CrashStateManager.stateLoaded) {
                        ensureDirectory(AesUtils.getTagFilesPath());
                        // The previous run's state text, which is at most 8 bytes; it must be read
                        // before cleanup overwrites the file.
                        final String stateSnapshot = readStateSnapshot();
                        final File file = new File(getLockFilePath());
                        final File file2 = new File(getBackupFilePath());
                        // Each flag is true when the snapshot equals one decoded state string;
                        // getProcessTypeCode and getProcessTypeCodeExt test isBackgroundLaunch
                        // first.
                        CrashStateManager.isLaunchPhase = StringDecoder.decodeString("").equals(stateSnapshot);
                        CrashStateManager.isBackgroundLaunch = StringDecoder.decodeString("").equals(stateSnapshot);
                        CrashStateManager.stateFileExists = file.exists();
                        CrashStateManager.backupExists = file2.exists();
                        CrashStateManager.hasState = (CrashStateManager.stateFileExists || CrashStateManager.backupExists);
                        // The native marker is consulted only when neither file existed but the
                        // old state matched one of the two strings; its result is cached in
                        // nativeMarkerSet as well.
                        if (!CrashStateManager.hasState && (CrashStateManager.isLaunchPhase || CrashStateManager.isBackgroundLaunch)) {
                            CrashStateManager.hasState = (CrashStateManager.nativeMarkerSet = checkNativeMarker());
                        }
                        // Failures are caught so that stateLoaded is still set below; otherwise
                        // every later getter would retry the load.
                        try {
                            if (shouldCleanupOnStartup()) {
                                cleanupStateFiles();
                            }
                        } catch (Throwable t) {
                            FileUtil2.logQuietly(t);
                        }
                        CrashStateManager.stateLoaded = true;
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string instead of null before setProcessName has been called.
     */
    public static String getProcessNameOrEmpty() {
        String processName = CrashStateManager.processName;
        if (processName == null) {
            processName = "";
        }
        return processName;
    }

    public static boolean isLaunchPhaseCheck() {
        initStateOnce();
        return CrashStateManager.isLaunchPhase;
    }

    public static String getDumpDir() {
        if (CrashStateManager.dumpDirPath == null) {
            CrashStateManager.dumpDirPath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
        }
        return CrashStateManager.dumpDirPath;
    }

    public static boolean isBackgroundLaunchCheck() {
        initStateOnce();
        return CrashStateManager.isBackgroundLaunch;
    }

    public static String getTombstoneDir() {
        return AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
    }

    public static boolean stateFileExistsCheck() {
        initStateOnce();
        return CrashStateManager.stateFileExists;
    }

    public static boolean nativeMarkerSetCheck() {
        initStateOnce();
        return CrashStateManager.nativeMarkerSet;
    }

    /**
     * Reads only the first 8 bytes, which is enough for the state prefix that writeState puts at
     * offset 0.
     */
    public static String readStateSnapshot() {
        final String stateFilePath = getStateFilePath();
        return FileUtil2.readFileHead(new File(stateFilePath), 8, false);
    }

    public static String getLogcatDir() {
        return AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
    }

    public static String getRecordFilePath() {
        if (CrashStateManager.recordFilePath == null) {
            CrashStateManager.recordFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.recordFilePath;
    }

    /**
     * Also tells native code under key 34 when native support is on; the flag itself is never
     * cleared in this class.
     */
    public static void markReady() {
        CrashStateManager.ready = true;
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.set(34, true);
        }
    }

    public static boolean isReady() {
        return CrashStateManager.ready;
    }

    public static boolean isCleanupDone() {
        return CrashStateManager.cleanupDone;
    }

    /**
     * Used instead of initStateOnce to discard previous-run data: cleanupDone blocks any later
     * load, the flags are zeroed, and matching files are deleted.
     */
    public static void resetStateFlags() {
        ensureDirectory(AesUtils.getTagFilesPath());
        CrashStateManager.cleanupDone = true;
        CrashStateManager.isLaunchPhase = false;
        CrashStateManager.isBackgroundLaunch = false;
        CrashStateManager.hasState = false;
        CrashStateManager.stateFileExists = false;
        CrashStateManager.backupExists = false;
        CrashStateManager.nativeMarkerSet = false;
        // Seven decoded name suffixes and four decoded exact names; a file is deleted when it
        // matches either list.
        final String[] array = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
        final String[] array2 = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
        final File[] listFiles = new File(AesUtils.getTagFilesPath()).listFiles();
        // listFiles returns null when the directory is missing or unreadable, in which case
        // nothing is deleted, but cleanupStateFiles still runs.
        if (listFiles != null) {
            for (final File file : listFiles) {
                final String name = file.getName();
                boolean matched = false;
                // The loop bounds 7 and 4 equal the lengths of the two arrays above and must
                // change with them.
                for (int i = 0; i < 7; ++i) {
                    if (name.endsWith(array[i])) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    for (int i = 0; i < 4; ++i) {
                        if (name.equals(array2[i])) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    final String message = new StringBuilder(StringDecoder.decodeString("")).append(file.getPath()).toString();
                    CrashLog.logDebug(StringDecoder.decodeString(""), message);
                    // deleteRecursive is used because some matching entries may be directories.
                    FileUtil2.deleteRecursive(file);
                }
            }
        }
        // Deletes the remaining markers and writes the current state, so the next start does not
        // see this run as unfinished.
        cleanupStateFiles();
    }

    /**
     * Returns the live shared map, not a copy; iterate it under synchronized(activityStates) as
     * handleTask does.
     */
    public static WeakHashMap getActivityStates() {
        return CrashStateManager.activityStates;
    }

    /**
     * Finer-grained than getProcessTypeCode. The background string is checked before the launch
     * string, and within each the state file beats the backup, which beats the native marker. For
     * example, a background snapshot with only a backup file gives 14, a launch snapshot with no
     * marker gives 97, and neither snapshot gives 1 whatever files exist.
     */
    public static int getProcessTypeCodeExt() {
        // The three lookups run first, and each one triggers initStateOnce, so the flags are
        // loaded before the branch tests.
        final boolean stateFileFound = stateFileExistsCheck();
        final boolean backupFound = backupExistsCheck();
        final boolean nativeMarkerFound = nativeMarkerSetCheck();
        if (isBackgroundLaunchCheck()) {
            if (stateFileFound) {
                return 12;
            }
            if (backupFound) {
                return 14;
            }
            if (nativeMarkerFound) {
                return 16;
            }
            return 98;
        } else {
            if (isLaunchPhaseCheck()) {
                if (stateFileFound) {
                    return 11;
                }
                if (backupFound) {
                    return 13;
                }
                if (nativeMarkerFound) {
                    return 15;
                }
                return 97;
            }
            return 1;
        }
    }

    public static String concatWithPrefix(final String s) {
        return new StringBuilder(StringDecoder.decodeString("")).append(s).toString();
    }

    /**
     * Skipped when launch is disabled, the UID check matches, an intent already exists, or the
     * restart interval is negative.
     */
    public static void createRestartIntent() {
        if (!CrashInfo.isLaunchDisabled()) {
            if (!isSystemUidCached()) {
                if (CrashStateManager.restartIntent != null) {
                    return;
                }
                if (AesUtils.getCrashRestartInterval() < 0) {
                    return;
                }
                try {
                    final Context applicationContext = FileUtil2.getAppContext();
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity; the NullPointerException on the next line is then caught,
                    // restartIntent stays null, and scheduleRestart returns false.
                    final Intent launchIntentForPackage = applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName());
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 0 and flags 0; the PendingIntent is stored for scheduleRestart
                    // and not fired here.
                    CrashStateManager.restartIntent = PendingIntent.getActivity(applicationContext, 0, launchIntentForPackage, 0);
                }
                catch (Throwable t) {
                    FileUtil2.logQuietly(t);
                }
            }
        }
    }

    public static void onForegroundChanged(final boolean foreground) {
        if (CrashInfo.isCrashDisabled()) {
            return;
        }
        if (foreground) {
            // Coming back to the foreground after markExited clears exited and tells native code,
            // so state writes resume below.
            if (CrashStateManager.exited) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                AesUtils.isDebug();
                CrashStateManager.exited = false;
                syncForegroundNative();
            }
        }
        // When n is 1 (launch disabled or UID check matched), the time and foreground flag are
        // still recorded, but all state-file work below is skipped.
        int n = 0;
        if (CrashInfo.isLaunchDisabled() || isSystemUidCached()) {
            n = 1;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // This only acts on a background-to-foreground change after at least one earlier
        // foreground. With a last change at T and now at T plus 31 minutes, the gap exceeds
        // 1,800,000 ms, and task 104 is posted 1000 ms later to schedule uploads and, in the main
        // process, start crash capture.
        if (CrashStateManager.everForeground && !CrashStateManager.foreground && foreground) {
            final long lastTime = CrashStateManager.lastForegroundTime;
            if (lastTime != 0L && n == 0 && currentTimeMillis - lastTime > 1800000L) {
                TaskScheduler.postDelayed(1, new CrashTask(104), 1000L);
            }
        }
        CrashStateManager.lastForegroundTime = currentTimeMillis;
        CrashStateManager.foreground = foreground;
        if (foreground) {
            CrashStateManager.everForeground = true;
        }
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeSetForeground(foreground);
        }
        // After markExited, a background change only updates the flags; no files are touched.
        if (CrashStateManager.exited) {
            return;
        }
        if (n != 0) {
            return;
        }
        // The previous run's markers must be read before cleanupStateFiles deletes them, so this
        // order matters.
        initStateOnce();
        cleanupStateFiles();
        if (foreground) {
            CrashInfoRegistry.scheduleDump(false);
            // CrashInfo.onFirstForeground runs once per process, on the first foreground change
            // that passes the checks above.
            if (!CrashStateManager.startupHandled) {
                CrashInfo.onFirstForeground();
                CrashStateManager.startupHandled = true;
            }
        }
        // Only schedules the writer while stateFileNew is false; cleanupStateFiles above has
        // already written or queued the current state.
        if (!CrashStateManager.stateFileNew) {
            scheduleStateUpdate();
        }
        CrashInfo.onForegroundChanged(foreground);
    }

    /**
     * Computed once. With native support, command 15 must return 1; otherwise the native state
     * file must exist. The cached value is kept even if nativeEnabled changes later.
     */
    public static boolean checkNativeMarker() {
        if (!CrashStateManager.nativeCheckedFlag) {
            if (CrashStateManager.nativeEnabled) {
                CrashStateManager.nativeMarkerValue = (JNIBridge.cmd(15) == 1L);
            }
            else {
                CrashStateManager.nativeMarkerValue = new File(getNativeStateFilePath()).exists();
            }
            CrashStateManager.nativeCheckedFlag = true;
        }
        return CrashStateManager.nativeMarkerValue;
    }

    /**
     * Like isForegroundOrUntraced, but it tests everForeground, so one earlier foreground period
     * is enough.
     */
    public static boolean shouldCleanupOnStartup() {
        return CrashStateManager.everForeground || !isTraced();
    }

    public static void cleanupStateFiles() {
        // Each deletion has its own try, so a failure on one marker does not stop the others; the
        // native marker is cleared by command 16 or by deleting its file.
        if (!CrashStateManager.cleanupInProgress) {
            CrashStateManager.cleanupInProgress = true;
            try {
                new File(getLockFilePath()).delete();
            }
            catch (Throwable t) {
                FileUtil2.logQuietly(t);
            }
            try {
                new File(getBackupFilePath()).delete();
            }
            catch (Throwable t2) {
                FileUtil2.logQuietly(t2);
            }
            try {
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.cmd(16);
                }
                else {
                    new File(getNativeStateFilePath()).delete();
                }
            }
            catch (Throwable t3) {
                FileUtil2.logQuietly(t3);
            }
        }
        // Every call takes a new sequence number, even when the text is unchanged.
        final Object[] nextStateSnapshot = nextStateSnapshot();
        // A direct write happens only when the text changed and no write is in progress. Otherwise
        // pendingUpdate makes task 101 write later; for example, unchanged text still leads to a
        // rewrite carrying the newer sequence.
        if (!nextStateSnapshot[0].equals(CrashStateManager.lastState)) {
            if (CrashStateManager.pendingState == null) {
                writeState(nextStateSnapshot);
                return;
            }
        }
        CrashStateManager.pendingUpdate = true;
        scheduleStateUpdate();
    }

    // Posts the state writer, re-posting it when the queued state is outdated.
    public static void scheduleStateUpdate() {
        if (!TaskScheduler.isScheduled(CrashStateManager.stateRunnable)) {
            TaskScheduler.post(1, CrashStateManager.stateRunnable);
            return;
        }
        final Object[] pending = CrashStateManager.pendingState;
        // An already queued writer is cancelled and re-posted when no write is in progress or the
        // text being written differs from the current one; that comparison also consumes a
        // sequence number.
        if (pending == null || !nextStateSnapshot()[0].equals(pending[0])) {
            TaskScheduler.cancel(CrashStateManager.stateRunnable);
            TaskScheduler.post(1, CrashStateManager.stateRunnable);
        }
    }

    /**
     * Returns null when the directory cannot be listed, otherwise a possibly empty array. The
     * match uses the end of the full path. The assert runs only when assertions are enabled; an
     * empty suffix would match every file.
     */
    public static File[] listFilesBySuffix(final String suffix) {
        assert suffix.length() > 0;
        final File[] listFiles = new File(AesUtils.getTagFilesPath()).listFiles();
        File[] array = null;
        if (listFiles != null) {
            final ArrayList list = new ArrayList();
            for (final File file : listFiles) {
                if (file.getPath().endsWith(suffix)) {
                    list.add(file);
                }
            }
            array = (File[])list.toArray(new File[list.size()]);
        }
        return array;
    }

    public static void handleTask(final int n) {
        switch (n) {
            default: {
                // Unknown task numbers fail only when assertions are enabled; otherwise they do
                // nothing.
                assert false;
                break;
            }
            case 104: {
                CrashStatsManager.scheduleUploads();
                CrashStatStore.increment(102);
                // Crash capture starts only in the main process; other processes just schedule
                // uploads and count the stat.
                if (checkMainProcess()) {
                    CrashInfo.startCrashCapture();
                    return;
                }
                break;
            }
            case 103: {
                try {
                    FileUtil2.deleteRecursive(new File(getNativeStateFilePath()));
                }
                catch (Throwable t) {
                    FileUtil2.logQuietly(t);
                }
                return;
            }
            case 101: {
                try {
                    // A missing state file marks the write as new, which makes writeState reopen
                    // or recreate the file; pendingUpdate is cleared only after the write is
                    // attempted.
                    boolean isNew = true;
                    if (new File(getStateFilePath()).exists()) {
                        isNew = false;
                    }
                    CrashStateManager.stateFileNew = isNew;
                    if (isNew || CrashStateManager.pendingUpdate) {
                        writeState(nextStateSnapshot());
                        CrashStateManager.pendingUpdate = false;
                    }
                }
                catch (Throwable t2) {
                    FileUtil2.logQuietly(t2);
                }
                return;
            }
            case 102: {
                // Task 102 does no work itself; it queues task 103 on queue 1 to delete the native
                // state file.
                TaskScheduler.post(1, new CrashTask(103));
                return;
            }
            case 100: {
                final Object activityThreadInstance = getActivityThreadInstance();
                if (activityThreadInstance != null) {
                    // Reads, by reflection, the map of activity records held by ActivityThread;
                    // each record exposes the activity and two boolean flags under decoded field
                    // names.
                    final Object fieldValue = getFieldValue(activityThreadInstance, null, StringDecoder.decodeString(""));
                    if (fieldValue != null) {
                        try {
                            final Iterator iterator = ((Map) fieldValue).entrySet().iterator();
                            boolean foregroundFound = false;
                            boolean hasEntries = false;
                            while (iterator.hasNext()) {
                                final Object value = ((Map.Entry) iterator.next()).getValue();
                                if (value != null) {
                                    final Activity activity = (Activity)getFieldValue(value, null, StringDecoder.decodeString(""));
                                    if (activity != null) {
                                        // A null value here fails when unboxed; the exception is
                                        // caught below, the scan stops, and the foreground flag is
                                        // not updated.
                                        final boolean firstFlag = (Boolean)getFieldValue(value, null, StringDecoder.decodeString(""));
                                        final boolean secondFlag = (Boolean)getFieldValue(value, null, StringDecoder.decodeString(""));
                                        synchronized (CrashStateManager.activityStates) {
                                            int state;
                                            // Both flags false means visible (state 1). For
                                            // example, two records with one visible give
                                            // onForegroundChanged(true), while records that all
                                            // have a flag set give false.
                                            if (!firstFlag && !secondFlag) {
                                                state = 1;
                                                foregroundFound = true;
                                            }
                                            else {
                                                state = 2;
                                            }
                                            CrashStateManager.activityStates.put(activity, state);
                                        }
                                    }
                                }
                                // Set for every entry, even one with a null record, so any
                                // non-empty map reports a result; an empty map leaves the
                                // foreground flag untouched.
                                hasEntries = true;
                            }
                            if (hasEntries) {
                                onForegroundChanged(foregroundFound);
                            }
                            return;
                        }
                        catch (Throwable t) {
                            FileUtil2.logQuietly(t);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Coarser than getProcessTypeCodeExt: any found marker counts. Background gives 3 with a
     * marker or 6 without, launch gives 2 or 5, and otherwise 4 or 1.
     */
    public static int getProcessTypeCode() {
        final boolean stateFound = hasStateOrCached();
        if (isBackgroundLaunchCheck()) {
            if (stateFound) {
                return 3;
            }
            return 6;
        }
        else if (isLaunchPhaseCheck()) {
            if (stateFound) {
                return 2;
            }
            return 5;
        }
        else {
            if (stateFound) {
                return 4;
            }
            return 1;
        }
    }

    // Encodes the process name, reversed and limited to 48 bytes, into file-name-safe characters.
    public static String getProcessNameHash() {
        final String processNameHash = CrashStateManager.processNameHash;
        if (processNameHash != null) {
            return processNameHash;
        }
        final String processName = CrashInfo.getProcessName();
        if (FileUtil2.isBlank(processName)) {
            CrashStateManager.processNameHash = StringDecoder.decodeString("");
        }
        else {
            int length;
            // Lengths are counted in chars. A 60-char name keeps its first 48 chars, and the
            // dropped count 12 is appended after the encoding.
            if (processName.length() > 48) {
                length = processName.length() - 48;
            }
            else {
                length = 0;
            }
            String substring = processName;
            if (length > 0) {
                substring = processName.substring(0, 48);
            }
            final StringBuilder sb = new StringBuilder();
            // getBytes uses the platform default charset; each byte of a multi-byte character
            // falls outside the ranges below and becomes '2'.
            final byte[] bytes = substring.getBytes();
            // Bytes are walked from last to first. '.' becomes 0, ':' becomes 1, lowercase letters
            // become uppercase, uppercase letters and digits are kept, and anything else becomes
            // 2. For example, "com.app:push" gives HSUP1PPA0MOC.
            for (int i = bytes.length - 1; i >= 0; --i) {
                final int n = bytes[i];
                if (n == 46) {
                    sb.append('0');
                }
                else if (n == 58) {
                    sb.append('1');
                }
                else if (n >= 97 && n <= 122) {
                    sb.append((char)(65 + n - 97));
                }
                else if (n >= 65 && n <= 90) {
                    sb.append((char)n);
                }
                else if (n >= 48 && n <= 57) {
                    sb.append((char)n);
                }
                else {
                    sb.append('2');
                }
            }
            if (length > 0) {
                sb.append(String.valueOf(length));
            }
            CrashStateManager.processNameHash = sb.toString();
        }
        return CrashStateManager.processNameHash;
    }

    public static boolean checkSystemUid() {
        try {
            // Tries a static no-argument Process method looked up by a decoded name; a Boolean
            // result is used directly, and any other result or failure falls through to the UID
            // arithmetic.
            final Method declaredMethod = Process.class.getDeclaredMethod(StringDecoder.decodeString(""));
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                final Object invoke = declaredMethod.invoke(null);
                if (invoke != null && invoke instanceof Boolean) {
                    return (Boolean)invoke;
                }
            }
        }
        catch (Throwable t) {
            FileUtil2.logQuietly(t);
        }
        // Only the per-user part of the UID is compared: 1099005 % 100000 is 99005, which gives
        // true, and 10123 gives false.
        final int n = Process.myUid() % 100000;
        return n >= 99000 && n <= 99999;
    }

    /**
     * Tests whether any bit of n is in the mask; with a mask of 5, n = 4 gives true and n = 2
     * gives false.
     */
    public static boolean hasReportFlag(final int n) {
        return (n & CrashStateManager.reportMask) != 0x0;
    }

    public static String getBackupFilePath() {
        if (CrashStateManager.backupFilePath == null) {
            CrashStateManager.backupFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.backupFilePath;
    }

    /**
     * First follows a field on the Application and then a field on that object; if either is null,
     * it falls back to a static no-argument method of a class found by decoded name. Returns null
     * when both routes fail.
     */
    public static Object getActivityThreadInstance() {
        final Object fieldValue = getFieldValue((Application)FileUtil2.getAppContext(), Application.class, StringDecoder.decodeString(""));
        if (fieldValue != null) {
            final Object fieldValue2 = getFieldValue(fieldValue, null, StringDecoder.decodeString(""));
            if (fieldValue2 != null) {
                return fieldValue2;
            }
        }
        try {
            final Method declaredMethod = Class.forName(StringDecoder.decodeString("")).getDeclaredMethod(StringDecoder.decodeString(""));
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                return declaredMethod.invoke(null);
            }
        }
        catch (Throwable t) {
            FileUtil2.logQuietly(t);
        }
        return null;
    }

    public static void onAppStart(final Context context) {
        CrashLog.clearLog(StringDecoder.decodeString(""));
        if (context == null) {
            return;
        }
        if (CrashStateManager.timestampFilePath == null) {
            CrashStateManager.timestampFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        final String timestampFilePath = CrashStateManager.timestampFilePath;
        final File file = new File(timestampFilePath);
        long long1;
        try {
            // The file holds the last restart time in seconds; a missing or unparsable file gives
            // -1, which counts as no previous restart.
            long1 = Long.parseLong(FileUtil2.readSmallFile(file));
        }
        catch (Throwable t) {
            FileUtil2.logQuietly(t);
            long1 = -1L;
        }
        boolean b = false;
        final long n = System.currentTimeMillis() / 1000L;
        if (AesUtils.getCrashRestartInterval() >= 0) {
            // Limits restarts to one per interval. With an interval of 10 and a stored 1000, a
            // start at 1005 (gap 5) does not restart; a start at 1020 restarts and stores 1020.
            if (long1 <= 0L || n - long1 > AesUtils.getCrashRestartInterval()) {
                ensureDirectory(AesUtils.getTagFilesPath());
                FileUtil2.writeString(file, String.valueOf(n));
                b = true;
            }
        }
        final StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
        sb.append(long1).append(StringDecoder.decodeString("")).append(n);
        sb.append(StringDecoder.decodeString("")).append(b);
        CrashLog.clearLog(sb.toString());
        if (!b) {
            return;
        }
        try {
            CrashCallbacks.notifyCrashRestarting(true);
        }
        catch (Throwable t2) {
            FileUtil2.logQuietly(t2);
        }
        // Callbacks are notified before the alarm is set, and a callback failure does not stop the
        // restart.
        scheduleRestart();
    }

    public static boolean ensureCrashDir() {
        return ensureDirectory(AesUtils.getTagFilesPath());
    }

    /**
     * Depends on createRestartIntent having run. Alarm type 1 is AlarmManager.RTC, which does not
     * wake the device, and the alarm fires 200 ms from now. Returns false when there is no intent
     * or setting the alarm fails.
     */
    public static boolean scheduleRestart() {
        if (CrashStateManager.restartIntent == null) {
            CrashLog.resetLog(StringDecoder.decodeString(""));
            return false;
        }
        try {
            final String decodeString = StringDecoder.decodeString("");
            CrashLog.logDebug(StringDecoder.decodeString(""), decodeString);
            ((AlarmManager)FileUtil2.getAppContext().getSystemService(StringDecoder.decodeString(""))).set(1, System.currentTimeMillis() + 200L, CrashStateManager.restartIntent);
        }
        catch (Throwable t) {
            FileUtil2.logQuietly(t);
            return false;
        }
        return true;
    }

    public static boolean registerLifecycleCallbacks(final Context context) {
        // The cast is outside the try, so a context that is not an Application throws
        // ClassCastException to the caller.
        final Application application = (Application)context;
        try {
            application.registerActivityLifecycleCallbacks(new ActivityStateTracker());
        }
        catch (Throwable t) {
            FileUtil2.logQuietly(t);
            return false;
        }
        // The initial scan is scheduled only when registration succeeded and auto-detection is on.
        if (AesUtils.isAutoDetectLifeCycle()) {
            scheduleActivityScan();
        }
        return true;
    }

    /**
     * Native code is told under key 30; syncNativeConfig re-sends the same flag.
     */
    public static void setDumpEnabled(final boolean dumpEnabled) {
        CrashStateManager.dumpEnabled = dumpEnabled;
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.set(30, dumpEnabled);
        }
    }

    // Persists the state string, natively or through a RandomAccessFile, skipping outdated sequence numbers.
    public static void writeState(final Object[] pendingState) {
        // Published before taking the lock, so concurrent callers see a write in progress while
        // this thread waits.
        CrashStateManager.pendingState = pendingState;
        synchronized (CrashStateManager.stateWriteLock) {
            final String lastState = (String)pendingState[0];
            final long longValue = (Long)pendingState[1];
            // Equal numbers pass and lower ones are dropped; if a snapshot numbered 5 arrives
            // after 7 was written, it is logged and skipped.
            if (longValue < CrashStateManager.lastSeq) {
                CrashLog.logWarning(StringDecoder.decodeString(""), String.format(Locale.US, StringDecoder.decodeString(""), longValue, CrashStateManager.lastSeq));
                return;
            }
            CrashStateManager.lastSeq = longValue;
            final String stateFilePath = getStateFilePath();
            if (CrashStateManager.nativeEnabled) {
                // The Java handle is closed on the native path, so only one side holds the state
                // file open.
                if (CrashStateManager.stateRandomFile != null) {
                    FileUtil2.closeQuietly(CrashStateManager.stateRandomFile);
                    CrashStateManager.stateRandomFile = null;
                }
                final boolean b = JNIBridge.nativeChangeState(stateFilePath, lastState, CrashStateManager.stateFileNew);
                CrashStateManager.stateFileNew = false;
                if (!b) {
                    CrashLog.resetLog(new StringBuilder(StringDecoder.decodeString("")).append(lastState).toString());
                }
            }
            else {
                // Reopens when no handle exists or the file was found missing, since an old handle
                // could point to a deleted file.
                if (CrashStateManager.stateRandomFile == null || CrashStateManager.stateFileNew) {
                    if (CrashStateManager.stateRandomFile != null) {
                        FileUtil2.closeQuietly(CrashStateManager.stateRandomFile);
                        CrashStateManager.stateRandomFile = null;
                    }
                    try {
                        (CrashStateManager.stateRandomFile = new RandomAccessFile(stateFilePath, StringDecoder.decodeString(""))).seek(0L);
                        CrashStateManager.stateFileNew = false;
                    }
                    catch (Exception ex) {
                        FileUtil2.logQuietly(ex);
                    }
                }
                try {
                    // Writes at offset 0 and seeks back to 0 for the next write; the file is not
                    // truncated, so bytes past the new text remain from earlier writes. If opening
                    // failed, the null handle fails here, the error is logged, and lastState is
                    // still updated.
                    CrashStateManager.stateRandomFile.write(lastState.getBytes());
                    CrashStateManager.stateRandomFile.seek(0L);
                }
                catch (Exception ex2) {
                    FileUtil2.logQuietly(ex2);
                }
            }
            CrashStateManager.lastState = lastState;
        }
        CrashStateManager.pendingState = null;
    }

    public static File[] listDumpFiles() {
        return listFilesBySuffix(StringDecoder.decodeString(""));
    }

    public static String getMarkerFilePath() {
        if (CrashStateManager.markerFilePath == null) {
            CrashStateManager.markerFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.markerFilePath;
    }

    public static boolean isExited() {
        return CrashStateManager.exited;
    }

    // Runs the task while holding an exclusive lock on the given file.
    public static boolean withFileLock(final Object monitor, final String path, final CrashTask task) {
        // The monitor serializes threads in this process, and the file lock serializes processes.
        synchronized (monitor) {
            boolean result = false;
            if (CrashStateManager.nativeEnabled) {
                final int nativeOpenFile = JNIBridge.nativeOpenFile(path);
                // When the native open fails, the task is not run and false is returned.
                if (nativeOpenFile < 0) {
                    final String message = new StringBuilder(StringDecoder.decodeString("")).append(path).toString();
                    CrashLog.logException(StringDecoder.decodeString(""), message, null);
                    return false;
                }
                try {
                    final boolean nativeLockFile = JNIBridge.nativeLockFile(nativeOpenFile, true);
                    try {
                        result = task.executeTask();
                    }
                    finally {
                        // Unlocks only if the lock was acquired; the task runs even when locking
                        // failed. Exceptions from the task propagate after the unlock and close.
                        if (nativeLockFile) {
                            JNIBridge.nativeLockFile(nativeOpenFile, false);
                        }
                    }
                }
                finally {
                    JNIBridge.nativeCloseFile(nativeOpenFile);
                }
                return result;
            }
            final File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                }
                catch (Exception ex) {
                    FileUtil2.logQuietly(ex);
                }
            }
            FileChannel channel = null;
            FileLock lock = null;
            try {
                try {
                    channel = new RandomAccessFile(file, StringDecoder.decodeString("")).getChannel();
                }
                catch (Exception ex) {
                    FileUtil2.logQuietly(ex);
                    channel = null;
                }
                // On the Java path, a failed open or lock leaves the task running without the
                // lock; exceptions from the task are logged, and false is returned.
                if (channel != null) {
                    try {
                        lock = channel.lock();
                    }
                    catch (Exception ex) {
                        FileUtil2.logQuietly(ex);
                    }
                }
                try {
                    result = task.executeTask();
                }
                finally {
                    if (lock != null) {
                        try {
                            lock.release();
                        }
                        catch (Exception ex) {
                            FileUtil2.logQuietly(ex);
                        }
                    }
                }
            }
            catch (Exception ex) {
                FileUtil2.logQuietly(ex);
            }
            finally {
                FileUtil2.closeQuietly(channel);
            }
            return result;
        }
    }

    public static File[] listStateFiles() {
        return listFilesBySuffix(StringDecoder.decodeString(""));
    }

    /**
     * Sends the report mask under key 27 and the dump flag under key 30, and only when native
     * support is on.
     */
    public static void syncNativeConfig() {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeSet(27, CrashStateManager.reportMask, StringDecoder.decodeString(""), null);
            JNIBridge.set(30, CrashStateManager.dumpEnabled);
        }
    }

    public static void markExited() {
        // Idempotent. exited is set even when the UID check matches or crash handling is disabled,
        // but files are touched only otherwise.
        if (CrashStateManager.exited) {
            return;
        }
        CrashStateManager.exited = true;
        if (isSystemUidCached()) {
            return;
        }
        if (CrashInfo.isCrashDisabled()) {
            return;
        }
        ensureDirectory(AesUtils.getTagFilesPath());
        syncForegroundNative();
        // Runs after exited is set, so the snapshot written here takes the exited branch of
        // nextStateSnapshot.
        cleanupStateFiles();
    }

    public static void syncForegroundNative() {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.set(26, CrashStateManager.exited);
        }
    }

    public static String getCrashInfoDir() {
        if (CrashStateManager.crashInfoDirPath == null) {
            CrashStateManager.crashInfoDirPath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
        }
        return CrashStateManager.crashInfoDirPath;
    }

    public static boolean markActivityTracked() {
        // Assignment expression, so this always returns true.
        return CrashStateManager.activityTrackingOn = true;
    }

    /**
     * Joins the tag-files directory, the encoded process name, a decoded separator and the given
     * name, so each process name gets its own set of state files.
     */
    public static String buildStatePath(final String s) {
        return AesUtils.getTagFilesPath() + getProcessNameHash() + StringDecoder.decodeString("") + s;
    }

    public static boolean checkMainProcess() {
        if (!CrashStateManager.mainProcessChecked) {
            // The main process is the one whose name equals the registered package name; the
            // answer is cached after the first call, and native code is told under key 2 only when
            // it is true.
            if (!FileUtil2.isBlank(CrashInfoRegistry.packageName) && CrashInfoRegistry.packageName.equals(CrashInfo.getProcessName())) {
                CrashStateManager.mainProcess = true;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(2, true);
                }
            }
            CrashStateManager.mainProcessChecked = true;
        }
        return CrashStateManager.mainProcess;
    }

    public static boolean backupExistsCheck() {
        initStateOnce();
        return CrashStateManager.backupExists;
    }

    public static String getSessionDir() {
        if (CrashStateManager.sessionDirPath == null) {
            CrashStateManager.sessionDirPath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
        }
        return CrashStateManager.sessionDirPath;
    }

    public static String getNativeFlagFilePath() {
        if (CrashStateManager.nativeFlagFilePath == null) {
            CrashStateManager.nativeFlagFilePath = AesUtils.getTagFilesPath() + StringDecoder.decodeString("");
        }
        return CrashStateManager.nativeFlagFilePath;
    }

    public static String getReportFilePath() {
        if (CrashStateManager.reportFilePath == null) {
            CrashStateManager.reportFilePath = buildStatePath(StringDecoder.decodeString(""));
        }
        return CrashStateManager.reportFilePath;
    }

    /**
     * Returns null for null or empty input, a wrong suffix, or an empty base name; the base is the
     * text before the last occurrence of a decoded separator.
     */
    public static String parseCrashFileName(final String fileName) {
        if (fileName != null && fileName.length() > 0) {
            if (!fileName.endsWith(StringDecoder.decodeString(""))) {
                return null;
            }
            final int lastIndexOf = fileName.lastIndexOf(StringDecoder.decodeString(""));
            assert lastIndexOf >= 0;
            final String baseName = fileName.substring(0, lastIndexOf);
            if (baseName.length() <= 0) {
                return null;
            }
            return LogMessages.concatTwo("", baseName);
        }
        return null;
    }

    /**
     * Creates the directory if missing. If the path exists as a non-directory, it logs, deletes it
     * and recreates the directory, then returns true without checking mkdirs; false only when that
     * delete fails, including when mkdirs failed on a missing path.
     */
    public static boolean ensureDirectory(final String s) {
        final File file = new File(s);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory()) {
            return true;
        }
        final String decodeString = StringDecoder.decodeString("");
        CrashLog.logException(StringDecoder.decodeString(""), decodeString, null);
        if (file.delete()) {
            file.mkdirs();
            return true;
        }
        return false;
    }
}
