/*
 * Stand-in for the UC crash SDK export API (com.uc.crashsdk.export), which no registry serves: the app's crash SDK
 * settings (AesUtils reads them). Unset, each is 0, false or null.
 */
package com.uc.crashsdk.export;

public class CustomInfo {
    public boolean mAddPvForNewDay;
    public int mAnrTraceStrategy;
    public String mAppId;
    public boolean mAutoDeleteOldVersionStats;
    public boolean mAutoDetectLifeCycle;
    public boolean mBackupLogs;
    public boolean mCallJavaDefaultHandler;
    public boolean mCallNativeDefaultHandler;
    public String mChannel;
    public String mCrashLogsFolderName;
    public int mCrashRestartInterval;
    public boolean mDebug;
    public boolean mDisableBackgroundSignals;
    public boolean mDisableSignals;
    public boolean mDumpHprofDataForJavaOOM;
    public boolean mDumpUserSolibBuildId;
    public boolean mEnableCrpStat;
    public boolean mEnableLibcMallocDetail;
    public boolean mEnableMemoryGroup;
    public boolean mEnableStatReport;
    public boolean mEnableStatToWPKDirect;
    public boolean mEncryptLog;
    public int mFdDumpMinLimit;
    public int mInfoSaveFrequency;
    public int mInfoUpdateInterval;
    public boolean mIsInternational;
    public String mJavaCrashLogFileName;
    public String mLibcMallocDetailConfig;
    public int mLogMaxBytesLimit;
    public int mLogMaxUploadBytesLimit;
    public String mLogsBackupPathName;
    public int mMaxAnrLogCountPerProcess;
    public int mMaxAnrLogcatLineCount;
    public int mMaxBuiltinLogFilesCount;
    public int mMaxCustomLogCountPerTypePerDay;
    public int mMaxCustomLogFilesCount;
    public int mMaxJavaLogcatLineCount;
    public int mMaxNativeLogcatLineCount;
    public int mMaxUnexpLogcatLineCount;
    public int mMaxUploadBuiltinLogCountPerDay;
    public long mMaxUploadBytesPerDay;
    public int mMaxUploadCustomLogCountPerDay;
    public boolean mMonitorBattery;
    public String mNativeCrashLogFileName;
    public boolean mOmitJavaCrash;
    public boolean mOmitNativeCrash;
    public boolean mPrintStackInfos;
    public boolean mRenameFileToDefaultName;
    public int mReservedJavaFileHandleCount;
    public int mReservedNativeFileHandleCount;
    public long mReservedNativeMemoryBytes;
    public boolean mSyncUploadLogs;
    public boolean mSyncUploadSetupCrashLogs;
    public String mTagFilesFolderName;
    public int mThreadsDumpMinLimit;
    public String mUnexpCrashLogFileName;
    public int mUnexpDelayMillSeconds;
    public int mUnexpSubTypes;
    public String mUserId;
    public boolean mZipLog;
    public String mZippedLogExtension;

    public CustomInfo() {
    }

    public CustomInfo(CustomInfo other) {
        this.mAddPvForNewDay = other.mAddPvForNewDay;
        this.mAnrTraceStrategy = other.mAnrTraceStrategy;
        this.mAppId = other.mAppId;
        this.mAutoDeleteOldVersionStats = other.mAutoDeleteOldVersionStats;
        this.mAutoDetectLifeCycle = other.mAutoDetectLifeCycle;
        this.mBackupLogs = other.mBackupLogs;
        this.mCallJavaDefaultHandler = other.mCallJavaDefaultHandler;
        this.mCallNativeDefaultHandler = other.mCallNativeDefaultHandler;
        this.mChannel = other.mChannel;
        this.mCrashLogsFolderName = other.mCrashLogsFolderName;
        this.mCrashRestartInterval = other.mCrashRestartInterval;
        this.mDebug = other.mDebug;
        this.mDisableBackgroundSignals = other.mDisableBackgroundSignals;
        this.mDisableSignals = other.mDisableSignals;
        this.mDumpHprofDataForJavaOOM = other.mDumpHprofDataForJavaOOM;
        this.mDumpUserSolibBuildId = other.mDumpUserSolibBuildId;
        this.mEnableCrpStat = other.mEnableCrpStat;
        this.mEnableLibcMallocDetail = other.mEnableLibcMallocDetail;
        this.mEnableMemoryGroup = other.mEnableMemoryGroup;
        this.mEnableStatReport = other.mEnableStatReport;
        this.mEnableStatToWPKDirect = other.mEnableStatToWPKDirect;
        this.mEncryptLog = other.mEncryptLog;
        this.mFdDumpMinLimit = other.mFdDumpMinLimit;
        this.mInfoSaveFrequency = other.mInfoSaveFrequency;
        this.mInfoUpdateInterval = other.mInfoUpdateInterval;
        this.mIsInternational = other.mIsInternational;
        this.mJavaCrashLogFileName = other.mJavaCrashLogFileName;
        this.mLibcMallocDetailConfig = other.mLibcMallocDetailConfig;
        this.mLogMaxBytesLimit = other.mLogMaxBytesLimit;
        this.mLogMaxUploadBytesLimit = other.mLogMaxUploadBytesLimit;
        this.mLogsBackupPathName = other.mLogsBackupPathName;
        this.mMaxAnrLogCountPerProcess = other.mMaxAnrLogCountPerProcess;
        this.mMaxAnrLogcatLineCount = other.mMaxAnrLogcatLineCount;
        this.mMaxBuiltinLogFilesCount = other.mMaxBuiltinLogFilesCount;
        this.mMaxCustomLogCountPerTypePerDay = other.mMaxCustomLogCountPerTypePerDay;
        this.mMaxCustomLogFilesCount = other.mMaxCustomLogFilesCount;
        this.mMaxJavaLogcatLineCount = other.mMaxJavaLogcatLineCount;
        this.mMaxNativeLogcatLineCount = other.mMaxNativeLogcatLineCount;
        this.mMaxUnexpLogcatLineCount = other.mMaxUnexpLogcatLineCount;
        this.mMaxUploadBuiltinLogCountPerDay = other.mMaxUploadBuiltinLogCountPerDay;
        this.mMaxUploadBytesPerDay = other.mMaxUploadBytesPerDay;
        this.mMaxUploadCustomLogCountPerDay = other.mMaxUploadCustomLogCountPerDay;
        this.mMonitorBattery = other.mMonitorBattery;
        this.mNativeCrashLogFileName = other.mNativeCrashLogFileName;
        this.mOmitJavaCrash = other.mOmitJavaCrash;
        this.mOmitNativeCrash = other.mOmitNativeCrash;
        this.mPrintStackInfos = other.mPrintStackInfos;
        this.mRenameFileToDefaultName = other.mRenameFileToDefaultName;
        this.mReservedJavaFileHandleCount = other.mReservedJavaFileHandleCount;
        this.mReservedNativeFileHandleCount = other.mReservedNativeFileHandleCount;
        this.mReservedNativeMemoryBytes = other.mReservedNativeMemoryBytes;
        this.mSyncUploadLogs = other.mSyncUploadLogs;
        this.mSyncUploadSetupCrashLogs = other.mSyncUploadSetupCrashLogs;
        this.mTagFilesFolderName = other.mTagFilesFolderName;
        this.mThreadsDumpMinLimit = other.mThreadsDumpMinLimit;
        this.mUnexpCrashLogFileName = other.mUnexpCrashLogFileName;
        this.mUnexpDelayMillSeconds = other.mUnexpDelayMillSeconds;
        this.mUnexpSubTypes = other.mUnexpSubTypes;
        this.mUserId = other.mUserId;
        this.mZipLog = other.mZipLog;
        this.mZippedLogExtension = other.mZippedLogExtension;
    }
}
