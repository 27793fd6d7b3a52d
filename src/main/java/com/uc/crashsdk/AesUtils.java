/*
 * Holds the process-wide crash-reporting settings as static copies of a CustomInfo and a
 * VersionInfo, exposes each setting through a static getter, and pushes settings into native code
 * through JNIBridge under numeric keys. init builds the local copies, raises limits according to
 * PreloginHelper.getLevel() via applyLevelDefaults, and creates log directories; initNativeBridge,
 * syncBasicInfoToNative and syncLogConfig later send the whole configuration to native code.
 * updateCustomInfo and updateVersionInfo apply later changes under their own locks and forward a
 * changed value to native code only when CrashStateManager.nativeEnabled is set. Most getters
 * dereference customInfo or versionInfo with no null check, so they need init (or an update) to
 * have run first. Derived directory paths and the APK-derived build id are cached in static fields
 * on first use.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashStatsManager;
import com.uc.crashsdk.file.FileUtil2;
import com.uc.crashsdk.file.RegionCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

/**
 * 动态配置项信息，根据CustomInfo和VersionInfo动态计算而得
 */
public class AesUtils {

    /**
     * Current settings. init replaces the instance; updateCustomInfo creates one if it is null and
     * otherwise mutates it in place. Every getter except isDebug and isPrintStackInfos throws
     * NullPointerException while this is null.
     */
    public static CustomInfo customInfo = null;
    /**
     * Replaced as a whole by init and updateVersionInfo and never mutated in place here;
     * mergeVersionInfoFromBundle builds a new instance from it.
     */
    public static VersionInfo versionInfo = null;
    /**
     * Set by init and updateCustomInfo when log zipping is off; nothing in this class clears it or
     * throws it.
     */
    public static RuntimeException zipLogException = null;
    /**
     * Set by init and updateCustomInfo when log encryption is on; nothing in this class clears it
     * or throws it.
     */
    public static RuntimeException encryptLogException = null;

    /**
     * Held only by updateVersionInfo; the getters read versionInfo without taking it.
     */
    public static final Object versionLock = new Object();
    /**
     * Cache for getBuildIdFromApk: null means not computed yet, and an empty string records a
     * failed read so the APK is not opened again.
     */
    public static String apkCrcHex = null;
    /**
     * This and the next two path caches are built once from the folder names in customInfo at
     * first call and are not rebuilt when customInfo changes.
     */
    public static String tagFilesPath = null;
    public static String crashLogsPath = null;
    public static String backupLogsPath = null;

    /**
     * Held only by updateCustomInfo; other readers of customInfo take no lock.
     */
    public static final Object customInfoLock = new Object();

    public static long getMaxUploadBytesPerDay() {
        return customInfo.mMaxUploadBytesPerDay;
    }

    public static int getMaxUploadBuiltinLogCountPerDay() {
        return customInfo.mMaxUploadBuiltinLogCountPerDay;
    }

    public static int getMaxUploadCustomLogCountPerDay() {
        return customInfo.mMaxUploadCustomLogCountPerDay;
    }

    public static int getMaxCustomLogCountPerTypePerDay() {
        return customInfo.mMaxCustomLogCountPerTypePerDay;
    }

    public static int getInfoUpdateInterval() {
        return customInfo.mInfoUpdateInterval;
    }

    public static int getInfoSaveFrequency() {
        return customInfo.mInfoSaveFrequency;
    }

    public static int getReservedJavaFileHandleCount() {
        return customInfo.mReservedJavaFileHandleCount;
    }

    public static int getFdDumpMinLimit() {
        return customInfo.mFdDumpMinLimit;
    }

    public static int getThreadsDumpMinLimit() {
        return customInfo.mThreadsDumpMinLimit;
    }

    public static boolean isAutoDetectLifeCycle() {
        return customInfo.mAutoDetectLifeCycle;
    }

    public static boolean isMonitorBattery() {
        return customInfo.mMonitorBattery;
    }

    public static int getAnrTraceStrategy() {
        return customInfo.mAnrTraceStrategy;
    }

    /**
     * Falls back to true while customInfo is null, so code running before init can call it without
     * a NullPointerException.
     */
    public static boolean isDebug() {
        if (customInfo == null) {
            return true;
        }
        return customInfo.mDebug;
    }

    /**
     * Same null fallback as isDebug.
     */
    public static boolean isPrintStackInfos() {
        if (customInfo == null) {
            return true;
        }
        return customInfo.mPrintStackInfos;
    }

    public static boolean isEnableStatReport() {
        return customInfo.mEnableStatReport;
    }

    public static boolean isInternational() {
        return customInfo.mIsInternational;
    }

    public static boolean isAddPvForNewDay() {
        return customInfo.mAddPvForNewDay;
    }

    /**
     * A non-blank configured version goes through sanitizeString; the fallback from
     * CrashInfoRegistry.getVersionName() is returned as is.
     */
    public static String getVersion() {
        if (FileUtil2.isBlank(versionInfo.mVersion)) {
            return CrashInfoRegistry.getVersionName();
        } else {
            return sanitizeString(versionInfo.mVersion);
        }
    }

    /**
     * Unlike getVersion and getBuildId, a configured sub-version is returned without
     * sanitizeString.
     */
    public static String getSubVersion() {
        if (FileUtil2.isBlank(versionInfo.mSubVersion)) {
            return StringDecoder.decodeString("");
        } else {
            return versionInfo.mSubVersion;
        }
    }

    /**
     * With no configured build id, falls back to the CRC read from the APK, which is cached after
     * the first attempt.
     */
    public static String getBuildId() {
        if (FileUtil2.isBlank(versionInfo.mBuildId)) {
            return getBuildIdFromApk();
        } else {
            return sanitizeString(versionInfo.mBuildId);
        }
    }

    /**
     * Joins the data directory and tag folder with separators, e.g. data dir "D" and folder "tags"
     * give "D/tags/" on Android; the trailing separator lets callers append a file name directly.
     */
    public static String getTagFilesPath() {
        if (tagFilesPath == null) {
            tagFilesPath = FileUtil2.getDataDir() + File.separatorChar + customInfo.mTagFilesFolderName
                    + File.separatorChar;
        }
        return tagFilesPath;
    }

    /**
     * Same construction as getTagFilesPath but with the crash-logs folder name; validateCustomInfo
     * rejects configs where the two folder names match, which would make these two paths
     * identical.
     */
    public static String getCrashLogsPath() {
        if (crashLogsPath == null) {
            crashLogsPath = FileUtil2.getDataDir() + File.separatorChar + customInfo.mCrashLogsFolderName
                    + File.separatorChar;
        }
        return crashLogsPath;
    }

    /**
     * A configured path is trimmed and given a trailing separator, e.g. " /sdcard/logs " becomes
     * "/sdcard/logs/". Without one, the path is external storage plus the crash-logs folder name
     * plus a separator.
     */
    public static String getBackupLogsPath() {
        if (backupLogsPath == null) {
            if (!FileUtil2.isBlank(customInfo.mLogsBackupPathName)) {
                backupLogsPath = customInfo.mLogsBackupPathName.trim();
                if (!backupLogsPath.endsWith(File.separator)) {
                    backupLogsPath = LogMessages.newBuilderWith(backupLogsPath).append(File.separator).toString();
                }
            } else {
                String extStoragePath = StringDecoder.decodeString("");
                // External storage is not queried when CrashStateManager reports a cached system
                // uid; then, or if the query throws, the decoded default prefix stays in use.
                if (!CrashStateManager.isSystemUidCached()) {
                    try {
                        extStoragePath = Environment.getExternalStorageDirectory().getPath();
                    } catch (Throwable e) {
                        FileUtil2.logQuietly(e);
                    }
                }
                backupLogsPath = LogMessages.newBuilderWith(extStoragePath)
                        .append(File.separatorChar).append(customInfo.mCrashLogsFolderName)
                        .append(File.separatorChar)
                        .toString();
            }
        }
        return backupLogsPath;
    }

    public static boolean isEnableCrpStat() {
        return customInfo.mEnableCrpStat;
    }

    public static boolean isEnableStatToWPKDirect() {
        return customInfo.mEnableStatToWPKDirect;
    }

    public static String getUserId() {
        return customInfo.mUserId;
    }

    /**
     * customInfo is assigned before applyLevelDefaults runs on it, so if applyLevelDefaults
     * throws, customInfo is already replaced while versionInfo keeps its old value. The defaults
     * are applied to the new instance, not to customInfo2.
     */
    public static void init(CustomInfo customInfo2, VersionInfo versionInfo2) {
        AesUtils.customInfo = new CustomInfo(customInfo2);
        applyLevelDefaults(AesUtils.customInfo);

        // The checks read the adjusted copy, but the exception messages append customInfo2's own
        // flag values.
        if (!customInfo.mZipLog) {
            zipLogException = new RuntimeException(StringDecoder.decodeString("") + customInfo2.mZipLog);
        }
        if (customInfo.mEncryptLog) {
            encryptLogException = new RuntimeException(StringDecoder.decodeString("") + customInfo2.mEncryptLog);
        }

        AesUtils.versionInfo = new VersionInfo(versionInfo2);

        // Directory creation is skipped under a cached system uid, and any failure inside it is
        // logged and swallowed so init still returns normally.
        if (!CrashStateManager.isSystemUidCached()) {
            try {
                setupDirectories();
            } catch (Throwable e) {
                FileUtil2.logQuietly(e);
            }
        }
    }

    public static String getChannel() {
        return customInfo.mChannel;
    }

    /**
     * Opens the installed APK at FileUtil2.getSourceDir(), reads the stored CRC-32 of one entry
     * and formats it with Long.toHexString, e.g. a CRC of 0x0a1b2c3d gives "a1b2c3d" (lowercase,
     * no leading zeros).
     */
    public static String getBuildIdFromApk() {
        if (apkCrcHex != null) {
            return apkCrcHex;
        }

        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(FileUtil2.getSourceDir());

            // If the entry is absent, getEntry returns null and getCrc throws
            // NullPointerException, which the catch below turns into the empty-string result.
            apkCrcHex = Long.toHexString(apkZip.getEntry(StringDecoder.decodeString("")).getCrc());
            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + apkCrcHex);
        } catch (Throwable e) {
            // An empty string, unlike null, satisfies the cache check above, so a failed read is
            // not retried for the rest of the process.
            apkCrcHex = "";
            FileUtil2.logQuietly(e);
        } finally {
            // Errors while closing are ignored so they cannot replace the result already computed.
            try {
                if (apkZip != null) {
                    apkZip.close();
                }
            } catch (Throwable e) {
            }
        }
        return apkCrcHex;
    }

    /**
     * Does nothing unless native support is enabled, so mergeVersionInfoFromBundle can call it at
     * any time.
     */
    public static void syncLogPrefixToNative() {
        if (!CrashStateManager.nativeEnabled) {
            return;
        }
        JNIBridge.nativeSet(24, 1, CrashInfoRegistry.logPrefix, null);
    }

    /**
     * Sends the paths, version fields and device model/release under the 100-range keys and the
     * handler/memory flags under small keys. Unlike syncLogPrefixToNative, it does not check
     * nativeEnabled itself.
     */
    public static void syncBasicInfoToNative() {
        JNIBridge.set(103, FileUtil2.getDataDir());
        JNIBridge.set(104, customInfo.mTagFilesFolderName);
        JNIBridge.set(105, customInfo.mCrashLogsFolderName);
        // getBackupLogsPath may compute and cache the backup path here if it was never read
        // before.
        JNIBridge.set(106, getBackupLogsPath());
        JNIBridge.set(107, PreloginHelper.getPath());
        JNIBridge.set(108, CrashStateManager.getProcessNameHash());
        JNIBridge.set(109, getVersion());
        JNIBridge.set(110, getSubVersion());
        // getBuildId may open the APK here when no build id is configured.
        JNIBridge.set(111, getBuildId());
        JNIBridge.set(112, StringDecoder.decodeString(""));
        JNIBridge.set(116, Build.MODEL);
        JNIBridge.set(117, Build.VERSION.RELEASE);
        JNIBridge.set(118, PreloginHelper.getVersionTag());

        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
        JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);

        JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
        JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);
        JNIBridge.set(35, customInfo.mEnableMemoryGroup);
        JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
        JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);

        JNIBridge.set(102, customInfo.mAppId);
    }

    /**
     * 根据CrashSDK的等级设置一些属性默认值。
     *
     * @param cInfo 客户端传入的设置数据
     */
    public static void applyLevelDefaults(CustomInfo cInfo) {
        // A null extension becomes an empty string first so the equals call below cannot throw; a
        // value equal to the decoded reserved string is rejected with IllegalArgumentException
        // before any other field is touched.
        if (cInfo.mZippedLogExtension == null) {
            cInfo.mZippedLogExtension = "";
        }
        if (cInfo.mZippedLogExtension.equals(StringDecoder.decodeString(""))) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }

        // Omitting Java crashes also stops the Java default handler from being called; the next
        // check does the same for native crashes.
        if (cInfo.mOmitJavaCrash) {
            cInfo.mCallJavaDefaultHandler = false;
        }

        if (cInfo.mOmitNativeCrash) {
            cInfo.mCallNativeDefaultHandler = false;
        }

        // The thresholds nest: level 1 overwrites the log and upload limits (256L * 1024L * 1024L
        // = 268,435,456 bytes per day), level 2 also forces synchronous uploads, and level 3 also
        // forces backups, stack printing and debug. Caller values are overwritten, and levels
        // below 1 leave every limit as given.
        long level = PreloginHelper.getLevel();
        if (level >= 1) {
            cInfo.mMaxBuiltinLogFilesCount = 200;
            cInfo.mMaxCustomLogFilesCount = 100;
            cInfo.mMaxUploadBytesPerDay = 256L * 1024L * 1024L; // 256M
            cInfo.mMaxUploadBuiltinLogCountPerDay = 2000;
            cInfo.mMaxUploadCustomLogCountPerDay = 2000;
            cInfo.mMaxCustomLogCountPerTypePerDay = 100;
            cInfo.mMaxAnrLogCountPerProcess = 100;
            cInfo.mAnrTraceStrategy = 2;

            if (level >= 2) {
                cInfo.mSyncUploadSetupCrashLogs = true;
                cInfo.mSyncUploadLogs = true;

                if (level >= 3) {
                    cInfo.mBackupLogs = true;
                    cInfo.mPrintStackInfos = true;
                    cInfo.mDebug = true;
                }
            }
        }
    }

    /**
     * Sends flags first, then the registry's header, dump-file, callback and cached data, then the
     * package name followed by command 1; the threads limit, version name/code and remaining syncs
     * are sent after that command. It does not check nativeEnabled.
     */
    public static void initNativeBridge() {
        JNIBridge.set(23, customInfo.mIsInternational);
        if (CrashStateManager.isReady()) {
            JNIBridge.set(34, true);
        }
        if (PreloginHelper.isNativeFlagEnabled()) {
            JNIBridge.set(1, true);
        }

        JNIBridge.set(10, customInfo.mFdDumpMinLimit);
        // The reserved native file-handle count travels through nativeCmd with command 3 rather
        // than through set.
        JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);
        JNIBridge.nativeSetForeground(CrashStateManager.isForegroundActive());
        JNIBridge.set(2, CrashStateManager.checkMainProcess());

        CrashInfoRegistry.syncHeaderInfoToNative();
        CrashInfoRegistry.syncDumpFilesToNative();
        CrashInfoRegistry.syncCallbacksToNative();
        CrashInfoRegistry.syncCachedInfoToNative();

        JNIBridge.set(113, CrashInfoRegistry.packageName);
        JNIBridge.cmd(1);

        JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);

        JNIBridge.set(122, CrashInfoRegistry.getVersionName());
        JNIBridge.set(33, CrashInfoRegistry.getVersionCode());

        syncLogPrefixToNative();
        CrashStateManager.syncNativeConfig();
        CrashStateManager.syncProcessNameNative();
        FileUtil2.syncToJni();
    }

    public static String getAppId() {
        return customInfo.mAppId;
    }

    /**
     * Returns true when any of the three crash log file names is non-blank, checking the Java,
     * native and unexpected names in that order.
     */
    public static boolean hasCustomLogFileNames() {
        if (FileUtil2.isNotBlank(customInfo.mJavaCrashLogFileName)) {
            return true;
        } else if (FileUtil2.isNotBlank(customInfo.mNativeCrashLogFileName)) {
            return true;
        }

        return FileUtil2.isNotBlank(customInfo.mUnexpCrashLogFileName);
    }

    public static String getJavaCrashLogFileName() {
        return customInfo.mJavaCrashLogFileName;
    }

    public static int getCrashRestartInterval() {
        return customInfo.mCrashRestartInterval;
    }

    public static boolean isCallJavaDefaultHandler() {
        return customInfo.mCallJavaDefaultHandler;
    }

    public static boolean isDumpHprofDataForJavaOOM() {
        return customInfo.mDumpHprofDataForJavaOOM;
    }

    public static boolean isRenameFileToDefaultName() {
        return customInfo.mRenameFileToDefaultName;
    }

    public static int getMaxBuiltinLogFilesCount() {
        return customInfo.mMaxBuiltinLogFilesCount;
    }

    public static int getMaxCustomLogFilesCount() {
        return customInfo.mMaxCustomLogFilesCount;
    }

    public static int getMaxJavaLogcatLineCount() {
        return customInfo.mMaxJavaLogcatLineCount;
    }

    public static int getUnexpDelayMillSeconds() {
        return customInfo.mUnexpDelayMillSeconds;
    }

    public static int getUnexpSubTypes() {
        return customInfo.mUnexpSubTypes;
    }

    public static boolean isBackupLogs() {
        return customInfo.mBackupLogs;
    }

    public static boolean isSyncUploadSetupCrashLogs() {
        return customInfo.mSyncUploadSetupCrashLogs;
    }

    public static boolean isSyncUploadLogs() {
        return customInfo.mSyncUploadLogs;
    }

    public static boolean isOmitJavaCrash() {
        return customInfo.mOmitJavaCrash;
    }

    public static boolean isAutoDeleteOldVersionStats() {
        return customInfo.mAutoDeleteOldVersionStats;
    }

    public static boolean isZipLog() {
        return customInfo.mZipLog;
    }

    public static String getZippedLogExtension() {
        return customInfo.mZippedLogExtension;
    }

    public static boolean isEncryptLog() {
        return customInfo.mEncryptLog;
    }

    public static int getLogMaxBytesLimit() {
        return customInfo.mLogMaxBytesLimit;
    }

    public static int getLogMaxUploadBytesLimit() {
        return customInfo.mLogMaxUploadBytesLimit;
    }

    /**
     * The asserts run only when assertions are enabled; otherwise a null mTagFilesFolderName
     * throws NullPointerException at equals, and a null mCrashLogsFolderName simply compares
     * unequal. Equal names would make getTagFilesPath and getCrashLogsPath return the same
     * directory.
     */
    public static void validateCustomInfo(CustomInfo customInfo) {
        assert (customInfo.mTagFilesFolderName != null);
        assert (customInfo.mCrashLogsFolderName != null);
        if (customInfo.mTagFilesFolderName.equals(customInfo.mCrashLogsFolderName)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
    }

    /**
     * Replaces versionInfo, refreshes PreloginHelper, and if native support is on resends keys 109
     * to 112 (the same version keys syncBasicInfoToNative uses) followed by command 2. getBuildId
     * may read the APK while the lock is held.
     */
    public static void updateVersionInfo(VersionInfo versionInfo2) {
        synchronized (versionLock) {
            versionInfo = new VersionInfo(versionInfo2);

            PreloginHelper.refresh();
            if (CrashStateManager.nativeEnabled) {
                JNIBridge.set(109, getVersion());
                JNIBridge.set(110, getSubVersion());
                JNIBridge.set(111, getBuildId());
                JNIBridge.set(112, StringDecoder.decodeString(""));
                JNIBridge.cmd(2);
            }
        }
    }

    /**
     * The backup directory is created only when backups are enabled, and mkdirs' result is not
     * checked. Calling getBackupLogsPath here also fixes the cached backup path.
     */
    public static void setupDirectories() {
        CrashStateManager.ensureBackupDir();
        CrashStateManager.ensureCrashDir();

        if (customInfo.mBackupLogs) {
            File backupDir = new File(getBackupLogsPath());
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
        }
    }

    /**
     * Copies each listed field of customInfo2 that differs into customInfo and returns how many
     * changed, e.g. changing only mDebug and mUserId returns 2. A null argument returns 0.
     * applyLevelDefaults mutates customInfo2 and may throw before anything changes, and folder
     * names and other fields not listed here are never transferred.
     */
    public static int updateCustomInfo(CustomInfo customInfo2) {
        synchronized (customInfoLock) {
            int count = 0;
            if (customInfo2 != null) {
                applyLevelDefaults(customInfo2);

                // If called before init, the changes are applied on top of a default-constructed
                // instance.
                if (customInfo == null) {
                    customInfo = new CustomInfo();
                }
                CustomInfo ci = customInfo;
                boolean needHeaderSync = false;
                boolean needZipLogSync = false;

                // String fields use isStringEqual so a null on either side counts as a change
                // without throwing.
                if (!isStringEqual(customInfo2.mAppId, ci.mAppId)) {
                    ci.mAppId = customInfo2.mAppId;
                    needHeaderSync = true;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(102, ci.mAppId);
                    }
                }
                if (!isStringEqual(customInfo2.mJavaCrashLogFileName, ci.mJavaCrashLogFileName)) {
                    ci.mJavaCrashLogFileName = customInfo2.mJavaCrashLogFileName;
                    count++;
                }

                if (!isStringEqual(customInfo2.mNativeCrashLogFileName, ci.mNativeCrashLogFileName)) {
                    ci.mNativeCrashLogFileName = customInfo2.mNativeCrashLogFileName;
                    count++;
                    needHeaderSync = true;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(100, ci.mNativeCrashLogFileName);
                    }
                }
                if (!isStringEqual(customInfo2.mUnexpCrashLogFileName, ci.mUnexpCrashLogFileName)) {
                    ci.mUnexpCrashLogFileName = customInfo2.mUnexpCrashLogFileName;
                    count++;
                    needHeaderSync = true;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(101, ci.mUnexpCrashLogFileName);
                    }
                }
                // App id and the native and unexpected log names all feed into this single refresh
                // and command 2, issued once after all three have been applied; the Java log name
                // does not trigger it.
                if (needHeaderSync) {
                    PreloginHelper.refresh();
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.cmd(2);
                    }
                }

                if (ci.mPrintStackInfos != customInfo2.mPrintStackInfos) {
                    ci.mPrintStackInfos = customInfo2.mPrintStackInfos;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(11, ci.mPrintStackInfos);
                    }
                }
                if (ci.mDebug != customInfo2.mDebug) {
                    ci.mDebug = customInfo2.mDebug;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(18, ci.mDebug);
                    }
                }
                if (ci.mBackupLogs != customInfo2.mBackupLogs) {
                    ci.mBackupLogs = customInfo2.mBackupLogs;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(12, ci.mBackupLogs);
                    }
                }
                if (ci.mOmitNativeCrash != customInfo2.mOmitNativeCrash) {
                    ci.mOmitNativeCrash = customInfo2.mOmitNativeCrash;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(21, ci.mOmitNativeCrash);
                    }
                }
                // Only a non-negative interval makes CrashStateManager.createRestartIntent run; a
                // change to a negative value stores and forwards it without creating anything.
                if (ci.mCrashRestartInterval != customInfo2.mCrashRestartInterval) {
                    ci.mCrashRestartInterval = customInfo2.mCrashRestartInterval;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(13, ci.mCrashRestartInterval);
                    }
                    // 更新重启的 flags
                    if (ci.mCrashRestartInterval >= 0) {
                        CrashStateManager.createRestartIntent();
                    }
                }
                if (ci.mMaxBuiltinLogFilesCount != customInfo2.mMaxBuiltinLogFilesCount) {
                    ci.mMaxBuiltinLogFilesCount = customInfo2.mMaxBuiltinLogFilesCount;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(14, ci.mMaxBuiltinLogFilesCount);
                    }
                }
                if (ci.mMaxNativeLogcatLineCount != customInfo2.mMaxNativeLogcatLineCount) {
                    ci.mMaxNativeLogcatLineCount = customInfo2.mMaxNativeLogcatLineCount;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(15, ci.mMaxNativeLogcatLineCount);
                    }
                }
                if (ci.mMaxJavaLogcatLineCount != customInfo2.mMaxJavaLogcatLineCount) {
                    ci.mMaxJavaLogcatLineCount = customInfo2.mMaxJavaLogcatLineCount;
                    count++;
                }
                if (ci.mMaxUnexpLogcatLineCount != customInfo2.mMaxUnexpLogcatLineCount) {
                    ci.mMaxUnexpLogcatLineCount = customInfo2.mMaxUnexpLogcatLineCount;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(16, ci.mMaxUnexpLogcatLineCount);
                    }
                }
                if (ci.mMaxAnrLogcatLineCount != customInfo2.mMaxAnrLogcatLineCount) {
                    ci.mMaxAnrLogcatLineCount = customInfo2.mMaxAnrLogcatLineCount;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(31, ci.mMaxAnrLogcatLineCount);
                    }
                }
                // An exception is recorded only when zipping turns off. Either this flag or the
                // extension below sets needZipLogSync, so one nativeSet call with key 3 sends both
                // values together, zipping as 1 or 0.
                if (ci.mZipLog != customInfo2.mZipLog) {
                    ci.mZipLog = customInfo2.mZipLog;
                    if (!ci.mZipLog) {
                        CrashLog.logError(StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                        zipLogException = new RuntimeException(StringDecoder.decodeString(""));
                    }
                    count++;
                    needZipLogSync = true;
                }
                if (!isStringEqual(customInfo2.mZippedLogExtension, ci.mZippedLogExtension)) {
                    ci.mZippedLogExtension = customInfo2.mZippedLogExtension;
                    count++;
                    needZipLogSync = true;
                }
                if (needZipLogSync && CrashStateManager.nativeEnabled) {
                    JNIBridge.nativeSet(3, ci.mZipLog ? 1 : 0, ci.mZippedLogExtension, null);
                }
                if (ci.mLogMaxBytesLimit != customInfo2.mLogMaxBytesLimit) {
                    ci.mLogMaxBytesLimit = customInfo2.mLogMaxBytesLimit;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(4, ci.mLogMaxBytesLimit);
                    }
                }
                // An exception is recorded only when encryption turns on; turning it off just
                // stores the flag.
                if (ci.mEncryptLog != customInfo2.mEncryptLog) {
                    ci.mEncryptLog = customInfo2.mEncryptLog;
                    if (ci.mEncryptLog) {
                        CrashLog.logError(StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                        encryptLogException = new RuntimeException(StringDecoder.decodeString(""));
                    }
                    count++;
                }
                if (ci.mSyncUploadSetupCrashLogs != customInfo2.mSyncUploadSetupCrashLogs) {
                    ci.mSyncUploadSetupCrashLogs = customInfo2.mSyncUploadSetupCrashLogs;
                    count++;
                }
                if (ci.mSyncUploadLogs != customInfo2.mSyncUploadLogs) {
                    ci.mSyncUploadLogs = customInfo2.mSyncUploadLogs;
                    count++;
                }
                if (ci.mMaxCustomLogFilesCount != customInfo2.mMaxCustomLogFilesCount) {
                    ci.mMaxCustomLogFilesCount = customInfo2.mMaxCustomLogFilesCount;
                    count++;
                }
                if (ci.mOmitJavaCrash != customInfo2.mOmitJavaCrash) {
                    ci.mOmitJavaCrash = customInfo2.mOmitJavaCrash;
                    count++;
                }
                if (ci.mLogMaxUploadBytesLimit != customInfo2.mLogMaxUploadBytesLimit) {
                    ci.mLogMaxUploadBytesLimit = customInfo2.mLogMaxUploadBytesLimit;
                    count++;
                }
                if (ci.mMaxUploadBytesPerDay != customInfo2.mMaxUploadBytesPerDay) {
                    ci.mMaxUploadBytesPerDay = customInfo2.mMaxUploadBytesPerDay;
                    count++;
                }
                if (ci.mMaxUploadBuiltinLogCountPerDay != customInfo2.mMaxUploadBuiltinLogCountPerDay) {
                    ci.mMaxUploadBuiltinLogCountPerDay = customInfo2.mMaxUploadBuiltinLogCountPerDay;
                    count++;
                }
                if (ci.mMaxUploadCustomLogCountPerDay != customInfo2.mMaxUploadCustomLogCountPerDay) {
                    ci.mMaxUploadCustomLogCountPerDay = customInfo2.mMaxUploadCustomLogCountPerDay;
                    count++;
                }
                if (ci.mMaxCustomLogCountPerTypePerDay != customInfo2.mMaxCustomLogCountPerTypePerDay) {
                    ci.mMaxCustomLogCountPerTypePerDay = customInfo2.mMaxCustomLogCountPerTypePerDay;
                    count++;
                }
                // AesUtils.customInfo is the same object as ci here, so the value sent is the one
                // just assigned.
                if (ci.mMaxAnrLogCountPerProcess != customInfo2.mMaxAnrLogCountPerProcess) {
                    ci.mMaxAnrLogCountPerProcess = customInfo2.mMaxAnrLogCountPerProcess;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(32, AesUtils.customInfo.mMaxAnrLogCountPerProcess);
                    }
                    count++;
                }
                if (ci.mCallJavaDefaultHandler != customInfo2.mCallJavaDefaultHandler) {
                    ci.mCallJavaDefaultHandler = customInfo2.mCallJavaDefaultHandler;
                    count++;
                }
                if (ci.mCallNativeDefaultHandler != customInfo2.mCallNativeDefaultHandler) {
                    ci.mCallNativeDefaultHandler = customInfo2.mCallNativeDefaultHandler;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(5, AesUtils.customInfo.mCallNativeDefaultHandler);
                    }
                }
                if (ci.mDumpUserSolibBuildId != customInfo2.mDumpUserSolibBuildId) {
                    ci.mDumpUserSolibBuildId = customInfo2.mDumpUserSolibBuildId;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(6, AesUtils.customInfo.mDumpUserSolibBuildId);
                    }
                }
                if (ci.mDumpHprofDataForJavaOOM != customInfo2.mDumpHprofDataForJavaOOM) {
                    ci.mDumpHprofDataForJavaOOM = customInfo2.mDumpHprofDataForJavaOOM;
                    count++;
                }
                if (ci.mRenameFileToDefaultName != customInfo2.mRenameFileToDefaultName) {
                    ci.mRenameFileToDefaultName = customInfo2.mRenameFileToDefaultName;
                    count++;
                }
                if (ci.mAutoDeleteOldVersionStats != customInfo2.mAutoDeleteOldVersionStats) {
                    ci.mAutoDeleteOldVersionStats = customInfo2.mAutoDeleteOldVersionStats;
                    count++;
                }
                if (ci.mFdDumpMinLimit != customInfo2.mFdDumpMinLimit) {
                    ci.mFdDumpMinLimit = customInfo2.mFdDumpMinLimit;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(10, ci.mFdDumpMinLimit);
                    }
                }

                if (ci.mThreadsDumpMinLimit != customInfo2.mThreadsDumpMinLimit) {
                    ci.mThreadsDumpMinLimit = customInfo2.mThreadsDumpMinLimit;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(22, ci.mThreadsDumpMinLimit);
                    }
                }
                // The old value must be read before the assignment below: e.g. going from 0 to 30
                // calls scheduleDump(false) once, while going from 10 to 30 or from 30 to 0 does
                // not.
                if (ci.mInfoUpdateInterval != customInfo2.mInfoUpdateInterval) {
                    // 更新间隔从关闭变为开启时，立即触发一次
                    if (ci.mInfoUpdateInterval <= 0 && customInfo2.mInfoUpdateInterval > 0) {
                        CrashInfoRegistry.scheduleDump(false);
                    }

                    ci.mInfoUpdateInterval = customInfo2.mInfoUpdateInterval;
                    count++;
                }
                if (ci.mInfoSaveFrequency != customInfo2.mInfoSaveFrequency) {
                    ci.mInfoSaveFrequency = customInfo2.mInfoSaveFrequency;
                    count++;
                }
                if (ci.mDisableBackgroundSignals != customInfo2.mDisableBackgroundSignals) {
                    ci.mDisableBackgroundSignals = customInfo2.mDisableBackgroundSignals;
                    count++;

                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(9, ci.mDisableBackgroundSignals);
                    }
                }
                // Only enabling stat reporting calls PreloginHelper.enableStats; disabling it just
                // stores the flag.
                if (ci.mEnableStatReport != customInfo2.mEnableStatReport) {
                    ci.mEnableStatReport = customInfo2.mEnableStatReport;
                    if (ci.mEnableStatReport) {
                        PreloginHelper.enableStats();
                    }
                    count++;
                }
                if (ci.mEnableCrpStat != customInfo2.mEnableCrpStat) {
                    ci.mEnableCrpStat = customInfo2.mEnableCrpStat;
                    count++;
                }
                if (ci.mEnableStatToWPKDirect != customInfo2.mEnableStatToWPKDirect) {
                    ci.mEnableStatToWPKDirect = customInfo2.mEnableStatToWPKDirect;
                    count++;
                }
                // Switching the international flag resends key 23, reloads PreloginHelper and
                // clears the region and stats-path caches so they are rebuilt for the new setting.
                if (ci.mIsInternational != customInfo2.mIsInternational) {
                    ci.mIsInternational = customInfo2.mIsInternational;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(23, AesUtils.customInfo.mIsInternational);
                    }
                    PreloginHelper.reload();
                    RegionCache.clearCachedInfo();
                    CrashStatsManager.clearCachedPath();
                    count++;
                }
                if (ci.mAutoDetectLifeCycle != customInfo2.mAutoDetectLifeCycle) {
                    ci.mAutoDetectLifeCycle = customInfo2.mAutoDetectLifeCycle;
                    if (ci.mAutoDetectLifeCycle) {
                        CrashStateManager.scheduleActivityScan();
                    }
                    count++;
                }
                // PreloginHelper.refreshMonitor runs on every change, in either direction, with
                // the current foreground state.
                if (ci.mMonitorBattery != customInfo2.mMonitorBattery) {
                    ci.mMonitorBattery = customInfo2.mMonitorBattery;
                    PreloginHelper.refreshMonitor(CrashStateManager.isForegroundActive());
                    count++;
                }
                if (ci.mUnexpSubTypes != customInfo2.mUnexpSubTypes) {
                    ci.mUnexpSubTypes = customInfo2.mUnexpSubTypes;
                    count++;
                }

                // memory statistic
                if (ci.mEnableMemoryGroup != customInfo2.mEnableMemoryGroup) {
                    ci.mEnableMemoryGroup = customInfo2.mEnableMemoryGroup;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(35, ci.mEnableMemoryGroup);
                    }
                    count++;
                }
                if (ci.mEnableLibcMallocDetail != customInfo2.mEnableLibcMallocDetail) {
                    ci.mEnableLibcMallocDetail = customInfo2.mEnableLibcMallocDetail;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(36, ci.mEnableLibcMallocDetail);
                    }
                    count++;
                }
                if (ci.mLibcMallocDetailConfig != customInfo2.mLibcMallocDetailConfig) {
                    ci.mLibcMallocDetailConfig = customInfo2.mLibcMallocDetailConfig;
                    if (CrashStateManager.nativeEnabled) {
                        JNIBridge.set(131, ci.mLibcMallocDetailConfig);
                    }
                    count++;
                }

                if (!isStringEqual(customInfo2.mUserId, ci.mUserId)) {
                    ci.mUserId = customInfo2.mUserId;
                    count++;
                }
                if (!isStringEqual(customInfo2.mChannel, ci.mChannel)) {
                    ci.mChannel = customInfo2.mChannel;
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Resends every log-related setting, using the same keys updateCustomInfo uses for single
     * changes, plus the SDK level and build fingerprint. isPrintStackInfos and isDebug tolerate a
     * null customInfo, but the other lines dereference it directly, and nativeEnabled is not
     * checked here.
     */
    public static void syncLogConfig() {
        JNIBridge.set(11, isPrintStackInfos());
        JNIBridge.set(12, AesUtils.customInfo.mBackupLogs);
        JNIBridge.set(13, AesUtils.customInfo.mCrashRestartInterval);
        JNIBridge.set(14, AesUtils.customInfo.mMaxBuiltinLogFilesCount);
        JNIBridge.set(15, AesUtils.customInfo.mMaxNativeLogcatLineCount);
        JNIBridge.set(16, AesUtils.customInfo.mMaxUnexpLogcatLineCount);
        JNIBridge.set(31, AesUtils.customInfo.mMaxAnrLogcatLineCount);
        JNIBridge.set(18, isDebug());
        JNIBridge.set(20, Build.VERSION.SDK_INT);
        JNIBridge.set(21, AesUtils.customInfo.mOmitNativeCrash);
        JNIBridge.set(32, AesUtils.customInfo.mMaxAnrLogCountPerProcess);
        JNIBridge.set(8, AesUtils.customInfo.mDisableSignals);
        JNIBridge.set(9, AesUtils.customInfo.mDisableBackgroundSignals);
        JNIBridge.nativeSet(3, AesUtils.customInfo.mZipLog ? 1 : 0,
                AesUtils.customInfo.mZippedLogExtension, null);
        JNIBridge.set(4, AesUtils.customInfo.mLogMaxBytesLimit);
        JNIBridge.set(119, Build.FINGERPRINT);
    }

    /**
     * 替换字符串中的特定字符后返回。
     *
     * @param str 待转换的字符串
     * @return 转换后的字符串
     */
    public static String sanitizeString(String str) {
        // Null is returned unchanged, and the contains check skips the replaceAll when there is
        // nothing to replace. replaceAll treats its first argument as a regular expression and
        // gives '$' and '\' special meaning in the replacement.
        if (str != null && str.contains(StringDecoder.decodeString(""))) {
            str = str.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return str;
    }

    /**
     * The result is customInfo2 itself, mutated in place, when it is non-null; otherwise it is a
     * new instance built from the current customInfo, or a default one before init.
     * AesUtils.customInfo itself is not changed here.
     */
    public static CustomInfo mergeCustomInfoFromBundle(CustomInfo customInfo2, Bundle bundle) {
        CustomInfo customInfo;
        if (customInfo2 == null) {
            if (AesUtils.customInfo == null) {
                customInfo = new CustomInfo();
            } else {
                customInfo = new CustomInfo(AesUtils.customInfo);
            }
        } else {
            customInfo = customInfo2;
        }

        // Bundle keys are matched against public field names exactly, e.g. key "mDebug" with
        // Boolean.TRUE sets mDebug; keys with no matching field are ignored.
        Field[] fields = CustomInfo.class.getFields();
        for (String key : bundle.keySet()) {
            for (Field field : fields) {
                if (field.getName().equals(key)) {
                    Object value = bundle.get(key);
                    try {
                        // Field.set unboxes wrapper values into primitive fields; a type mismatch,
                        // such as an Integer for a boolean field, or a null for a primitive field,
                        // throws and is rethrown as IllegalArgumentException naming the key, the
                        // field type and the value type.
                        field.set(customInfo, value);
                    } catch (Exception e) {
                        FileUtil2.logQuietly(e);
                        throw new IllegalArgumentException(
                                StringDecoder.decodeString("") + key +
                                        StringDecoder.decodeString("") + field.getType().getName()
                                        + StringDecoder.decodeString("") + (value != null ? value.getClass().getName() : StringDecoder.decodeString(""))
                        );
                    }
                }
            }
        }
        return customInfo;
    }

    /**
     * Starts from a new instance built from the current versionInfo and overwrites only fields
     * whose bundle value is non-blank, so a bundle cannot clear an existing version, sub-version
     * or build id.
     */
    public static VersionInfo mergeVersionInfoFromBundle(Bundle bundle) {
        VersionInfo versionInfo2;
        String version;
        if (versionInfo == null) {
            versionInfo2 = new VersionInfo();
        } else {
            versionInfo2 = new VersionInfo(versionInfo);
        }

        version = bundle.getString(StringDecoder.decodeString(""));
        if (!FileUtil2.isBlank(version)) {
            versionInfo2.mVersion = version;
        }

        version = bundle.getString(StringDecoder.decodeString(""));
        if (!FileUtil2.isBlank(version)) {
            versionInfo2.mSubVersion = version;
        }

        version = bundle.getString(StringDecoder.decodeString(""));
        if (!FileUtil2.isBlank(version)) {
            versionInfo2.mBuildId = version;
        }

        // Unlike the version fields, which are only returned, a non-blank log prefix is stored in
        // CrashInfoRegistry and pushed to native code right away.
        String logPrefix = bundle.getString(StringDecoder.decodeString(""));
        if (!FileUtil2.isBlank(logPrefix)) {
            CrashInfoRegistry.logPrefix = logPrefix;
            syncLogPrefixToNative();
        }

        return versionInfo2;
    }

    /**
     * Null-safe equality: two nulls or the same reference compare equal, exactly one null compares
     * unequal, and otherwise String.equals decides.
     */
    public static boolean isStringEqual(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }
}
