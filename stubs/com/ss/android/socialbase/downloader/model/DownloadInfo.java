/*
 * Stand-in for the download library's DownloadInfo (com.ss.android socialbase downloader, not served): the record of
 * one download task (where from, where to, how far, how it went), parcelable and bound to the store's statements.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.ByteInvalidReason;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadInfo implements Parcelable {

    /** States of the asynchronous completion handlers and of the delayed retry, reported by the monitor. */
    public enum AsyncHandleStatus { NONE, RUNNING, DONE }

    public enum RetryDelayStatus { NONE, WAITING, DONE }

    public int id;
    public String name;
    public String title;
    public String url;
    public String savePath;
    public String tempPath;
    public String extra;
    public String mimeType;
    public String packageName;
    public String md5;
    public String iconUrl;
    public String eTag;
    public String lastModified;
    public String cacheControl;
    public String monitorScene;
    public String filePackageName;
    public String headConnectionException;
    public String retryDelayTimeArray;
    public String downloadSettingString;
    public String httpStatusMessage;
    public String networkQuality;
    public String taskId;
    public int status;
    public int statusAtDbInit;
    public long curBytes;
    public long totalBytes;
    public int chunkCount = 1;
    public int retryCount;
    public int backUpUrlRetryCount;
    public int curRetryTime;
    public int curRetryTimeInTotal;
    public List<String> backUpUrls;
    public int curBackUpUrlIndex = -1;
    public List<String> forbiddenBackupUrls;
    public List<KeyValuePair> extraHeaders;
    public boolean onlyWifi;
    public boolean force;
    public boolean showNotification = true;
    public boolean autoInstall = true;
    public boolean needHttpsToHttpRetry;
    public boolean httpsToHttpRetryUsed;
    public boolean needDefaultHttpServiceBackUp;
    public boolean needReuseFirstConnection;
    public boolean needReuseChunkRunnable;
    public boolean needIndependentProcess;
    public boolean needRetryDelay;
    public boolean needChunkDowngradeRetry;
    public boolean chunkDowngradeRetryUsed;
    public boolean headConnectionAvailable = true;
    public boolean needSDKMonitor;
    public boolean addListenerToSameTask;
    public boolean ignoreDataVerify;
    public boolean deleteCacheIfCheckFailed;
    public boolean expiredRedownload;
    public boolean savePathRedirected;
    public boolean supportPartial;
    public boolean rwConcurrent;
    public boolean forbiddenRetryed;
    public boolean openLimitSpeed;
    public boolean downloadFromReserveWifi;
    public boolean pauseReserveOnWifi;
    public boolean distinctDirectory;
    public long expectFileLength;
    public long throttleNetSpeed;
    public long ttnetProtectTimeout;
    public long cacheExpiredTime;
    public long firstSpeedTime;
    public long downloadTime;
    public long realDownloadTime;
    public long realStartDownloadTime;
    public long startDownloadTime;
    public long downloadPrepareTime;
    public long allConnectTime;
    public long lastDownloadTime;
    public long lastFailedResumeTime;
    public long lastUninstallResumeTime;
    public long lastNotifyProgressTime;
    public int failedResumeCount;
    public int uninstallResumeCount;
    public int pausedResumeCount;
    public int retryScheduleCount;
    public int appVersionCode;
    public int antiHijackErrorCode = -1;
    public int httpStatusCode;
    public int notificationVisibility = 1;
    public int linkMode;
    public int ttMd5CheckStatus;
    public int preconnectLevel;
    public int executorGroup;
    public int maxProgressCount;
    public int minProgressTimeMsInterval;
    public int maxBytes;
    public int[] extraMonitorStatus;
    public EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    public ByteInvalidReason byteInvalidRetryStatus = ByteInvalidReason.NONE;
    public RetryDelayStatus retryDelayStatus = RetryDelayStatus.NONE;
    public AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.NONE;
    public BaseException failedException;
    public PackageInfo packageInfo;
    public String errorBytesLog;
    public final JSONObject spData = new JSONObject();
    public final JSONObject dbJsonData = new JSONObject();
    public final ConcurrentHashMap<String, Object> tempCacheData = new ConcurrentHashMap<>();

    public DownloadInfo() {
    }

    /** Reads a stored row; the columns follow {@link #bindValue}'s order. */
    public DownloadInfo(Cursor cursor) {
        id = cursor.getInt(0);
        url = cursor.getString(1);
        name = cursor.getString(2);
        title = cursor.getString(3);
        savePath = cursor.getString(4);
        tempPath = cursor.getString(5);
        status = cursor.getInt(6);
        curBytes = cursor.getLong(7);
        totalBytes = cursor.getLong(8);
        chunkCount = cursor.getInt(9);
        mimeType = cursor.getString(10);
        md5 = cursor.getString(11);
        eTag = cursor.getString(12);
        extra = cursor.getString(13);
        packageName = cursor.getString(14);
        onlyWifi = cursor.getInt(15) != 0;
        downloadTime = cursor.getLong(16);
        lastModified = cursor.getString(17);
        downloadSettingString = cursor.getString(18);
        readDbJson(cursor.getString(19));
    }

    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        url = in.readString();
        name = in.readString();
        title = in.readString();
        savePath = in.readString();
        tempPath = in.readString();
        status = in.readInt();
        curBytes = in.readLong();
        totalBytes = in.readLong();
        chunkCount = in.readInt();
        mimeType = in.readString();
        md5 = in.readString();
        eTag = in.readString();
        extra = in.readString();
        packageName = in.readString();
        onlyWifi = in.readInt() != 0;
        downloadTime = in.readLong();
        lastModified = in.readString();
        downloadSettingString = in.readString();
        readDbJson(in.readString());
        backUpUrls = in.createStringArrayList();
        extraHeaders = in.createTypedArrayList(KeyValuePair.CREATOR);
        failedException = in.readParcelable(BaseException.class.getClassLoader());
    }

    private void readDbJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject stored = new JSONObject(json);
            for (java.util.Iterator<String> it = stored.keys(); it.hasNext(); ) {
                String key = it.next();
                dbJsonData.put(key, stored.opt(key));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(savePath);
        dest.writeString(tempPath);
        dest.writeInt(status);
        dest.writeLong(curBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(chunkCount);
        dest.writeString(mimeType);
        dest.writeString(md5);
        dest.writeString(eTag);
        dest.writeString(extra);
        dest.writeString(packageName);
        dest.writeInt(onlyWifi ? 1 : 0);
        dest.writeLong(downloadTime);
        dest.writeString(lastModified);
        dest.writeString(downloadSettingString);
        dest.writeString(dbJsonData.toString());
        dest.writeStringList(backUpUrls);
        dest.writeTypedList(extraHeaders);
        dest.writeParcelable(failedException, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /** The values bound to the info table's insert and update statements, in column order. */
    private Object[] columnValues() {
        return new Object[]{id, url, name, title, savePath, tempPath, status, curBytes, totalBytes, chunkCount,
                mimeType, md5, eTag, extra, packageName, onlyWifi ? 1 : 0, downloadTime, lastModified,
                downloadSettingString, dbJsonData.toString()};
    }

    public int getBindValueCount() {
        return columnValues().length;
    }

    public void bindValue(SQLiteStatement statement) {
        statement.clearBindings();
        Object[] values = columnValues();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        Object[] columns = columnValues();
        for (int i = 0; i < columns.length && i < Constants.labels.length; i++) {
            Object value = columns[i];
            if (value instanceof Number) {
                values.put(Constants.labels[i], ((Number) value).longValue());
            } else {
                values.put(Constants.labels[i], value == null ? null : value.toString());
            }
        }
        return values;
    }

    // ---- identity, paths and request ----

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? name : title;
    }

    public String getUrl() {
        return url;
    }

    /** The address the next connection goes to: the current backup address once one is in use. */
    public String getConnectionUrl() {
        if (isBackUpUrlUsed() && curBackUpUrlIndex < backUpUrls.size()) {
            return backUpUrls.get(curBackUpUrlIndex);
        }
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempPath() {
        return TextUtils.isEmpty(tempPath) ? savePath : tempPath;
    }

    public String getTempName() {
        return name == null ? null : name + ".tmp";
    }

    public String getTargetFilePath() {
        return savePath == null || name == null ? null : new File(savePath, name).getAbsolutePath();
    }

    public String getExtra() {
        return extra;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String geteTag() {
        return eTag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public long getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public void setCacheExpiredTime(long cacheExpiredTime) {
        this.cacheExpiredTime = cacheExpiredTime;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getNetworkQuality() {
        return networkQuality;
    }

    public void setNetworkQuality(String networkQuality) {
        this.networkQuality = networkQuality;
    }

    public List<KeyValuePair> getExtraHeaders() {
        return extraHeaders;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public int getCurBackUpUrlIndex() {
        return curBackUpUrlIndex;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrls != null && curBackUpUrlIndex >= 0;
    }

    public boolean hasNextBackupUrl() {
        return backUpUrls != null && curBackUpUrlIndex + 1 < backUpUrls.size();
    }

    /** Moves to the next backup address and resets the retry count for it. */
    public boolean trySwitchToNextBackupUrl() {
        if (!hasNextBackupUrl()) {
            return false;
        }
        curBackUpUrlIndex++;
        curRetryTime = 0;
        return true;
    }

    public List<String> getForbiddenBackupUrls() {
        return forbiddenBackupUrls;
    }

    /** Takes the addresses the host gave for a forbidden one; on a forbidden answer they become the backups. */
    public void setForbiddenBackupUrls(List<String> urls, boolean forbidden) {
        this.forbiddenBackupUrls = urls;
        if (forbidden) {
            backUpUrls = new ArrayList<>(urls);
            curBackUpUrlIndex = -1;
        }
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    public String getHeadConnectionException() {
        return headConnectionException;
    }

    public void setHeadConnectionException(String message) {
        this.headConnectionException = message;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /** The stored anti-hijack code, or the given default while none was set. */
    public int getAntiHijackErrorCode(int defaultCode) {
        return antiHijackErrorCode == -1 ? defaultCode : antiHijackErrorCode;
    }

    public void setAntiHijackErrorCode(int code) {
        this.antiHijackErrorCode = code;
    }

    // ---- status and progress ----

    public int getStatus() {
        return status;
    }

    public int getRealStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusAtDbInit(int status) {
        this.statusAtDbInit = status;
    }

    public boolean statusInPause() {
        return status == -2 || status == -5;
    }

    public boolean isDownloadOverStatus() {
        return status == -1 || status == -3 || status == -4;
    }

    public boolean isDownloaded() {
        return status == -3;
    }

    public boolean isCanResumeFromBreakPointStatus() {
        return status != -3 && status != -4 && status != 0 && status != 11 && curBytes > 0;
    }

    public boolean canSkipStatusHandler() {
        return status == -3 || status == -4;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public void increaseCurBytes(long delta) {
        this.curBytes += delta;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public boolean isChunked() {
        return chunkCount > 1;
    }

    public boolean isNewTask() {
        return curBytes <= 0 && (status == 0 || status == 1);
    }

    public boolean isBreakpointAvailable() {
        return curBytes > 0 && totalBytes > 0 && new File(getTempPath(), getTempName()).exists();
    }

    public boolean isChunkBreakpointAvailable() {
        return chunkCount > 1 && isBreakpointAvailable();
    }

    /** The temporary file still holds at least the bytes counted as done. */
    public boolean isFileDataValid() {
        if (savePath == null || name == null) {
            return false;
        }
        File temp = new File(getTempPath(), getTempName());
        return curBytes <= 0 || temp.exists() && temp.length() >= curBytes;
    }

    public boolean isDeleteCacheIfCheckFailed() {
        return deleteCacheIfCheckFailed;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    public boolean isIgnoreDataVerify() {
        return ignoreDataVerify;
    }

    public void setSupportPartial(boolean supportPartial) {
        this.supportPartial = supportPartial;
    }

    /** Resets the progress so the next run starts over, keeping the task's identity and settings. */
    public void reset() {
        curBytes = 0;
        totalBytes = 0;
        chunkCount = 1;
        eTag = null;
        lastModified = null;
        curRetryTime = 0;
    }

    public void resetDataForEtagEndure(String newETag) {
        reset();
        eTag = newETag;
    }

    /** Forgets progress and state altogether: the record no longer matches a file on disk. */
    public void erase() {
        reset();
        status = 0;
    }

    public void copyFromCacheData(DownloadInfo cached, boolean keepStatus) {
        if (cached == null) {
            return;
        }
        curBytes = cached.curBytes;
        totalBytes = cached.totalBytes;
        chunkCount = cached.chunkCount;
        eTag = cached.eTag;
        lastModified = cached.lastModified;
        mimeType = TextUtils.isEmpty(mimeType) ? cached.mimeType : mimeType;
        if (keepStatus) {
            status = cached.status;
        }
    }

    public boolean equalsTask(DownloadInfo other) {
        return other != null && TextUtils.equals(url, other.url) && TextUtils.equals(savePath, other.savePath)
                && TextUtils.equals(name, other.name);
    }

    public int getCurRetryTime() {
        return curRetryTime;
    }

    public int getCurRetryTimeInTotal() {
        return curRetryTimeInTotal;
    }

    /** Records the retries left: the count of used retries follows from it. */
    public void updateCurRetryTime(int retriesLeft) {
        int max = isBackUpUrlUsed() ? backUpUrlRetryCount : retryCount;
        curRetryTime = Math.max(0, max - retriesLeft);
        curRetryTimeInTotal++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public int getTotalRetryCount() {
        return retryCount + (backUpUrls == null ? 0 : backUpUrls.size() * backUpUrlRetryCount);
    }

    public int getRetryScheduleCount() {
        return retryScheduleCount;
    }

    public void setRetryScheduleCount(int count) {
        this.retryScheduleCount = count;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException e) {
        this.failedException = e;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int code) {
        this.httpStatusCode = code;
    }

    public void setHttpStatusMessage(String message) {
        this.httpStatusMessage = message;
    }

    public ByteInvalidReason getByteInvalidRetryStatus() {
        return byteInvalidRetryStatus;
    }

    public void setByteInvalidRetryStatus(ByteInvalidReason reason) {
        this.byteInvalidRetryStatus = reason;
    }

    public RetryDelayStatus getRetryDelayStatus() {
        return retryDelayStatus;
    }

    public AsyncHandleStatus getAsyncHandleStatus() {
        return asyncHandleStatus;
    }

    public String getErrorBytesLog() {
        return errorBytesLog;
    }

    public int checkMd5Status() {
        if (TextUtils.isEmpty(md5)) {
            return 0;
        }
        return com.ss.android.socialbase.downloader.util.DownloadUtils.computeFileMd5Status(new File(savePath, name), md5);
    }

    public int getTTMd5CheckStatus() {
        return ttMd5CheckStatus;
    }

    public void setTTMd5CheckStatus(int status) {
        this.ttMd5CheckStatus = status;
    }

    public int getPreconnectLevel() {
        return preconnectLevel;
    }

    public void setPreconnectLevel(int level) {
        this.preconnectLevel = level;
    }

    // ---- timing ----

    public long getDownloadTime() {
        return downloadTime;
    }

    /** Adds the time since the run started to the download time. */
    public void updateDownloadTime() {
        if (startDownloadTime > 0) {
            downloadTime += SystemClock.uptimeMillis() - startDownloadTime;
            startDownloadTime = SystemClock.uptimeMillis();
        }
        lastDownloadTime = System.currentTimeMillis();
    }

    public void updateStartDownloadTime() {
        startDownloadTime = SystemClock.uptimeMillis();
    }

    public long getRealDownloadTime() {
        return realDownloadTime;
    }

    public void updateRealStartDownloadTime() {
        if (realStartDownloadTime == 0) {
            realStartDownloadTime = SystemClock.uptimeMillis();
        }
    }

    public void resetRealStartDownloadTime() {
        realStartDownloadTime = 0;
    }

    public void updateRealDownloadTime(boolean restart) {
        if (realStartDownloadTime > 0) {
            long now = SystemClock.uptimeMillis();
            realDownloadTime += now - realStartDownloadTime;
            realStartDownloadTime = restart ? now : 0;
        }
    }

    public double getDownloadSpeed() {
        long millis = realDownloadTime > 0 ? realDownloadTime : downloadTime;
        return millis <= 0 ? 0 : curBytes * 1000.0 / millis;
    }

    public long getDownloadPrepareTime() {
        return downloadPrepareTime;
    }

    public void increaseDownloadPrepareTime(long millis) {
        downloadPrepareTime += millis;
    }

    public long getAllConnectTime() {
        return allConnectTime;
    }

    public void increaseAllConnectTime(long millis) {
        allConnectTime += millis;
    }

    public long getFirstSpeedTime() {
        return firstSpeedTime;
    }

    public void setFirstSpeedTime(long firstSpeedTime) {
        this.firstSpeedTime = firstSpeedTime;
    }

    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    public long getLastFailedResumeTime() {
        return lastFailedResumeTime;
    }

    public void setLastFailedResumeTime(long time) {
        this.lastFailedResumeTime = time;
    }

    public long getLastUninstallResumeTime() {
        return lastUninstallResumeTime;
    }

    public void setLastUninstallResumeTime(long time) {
        this.lastUninstallResumeTime = time;
    }

    public void setLastNotifyProgressTime() {
        lastNotifyProgressTime = SystemClock.uptimeMillis();
    }

    /** Progress may be reported again once the task's minimum interval has passed. */
    public boolean canNotifyProgress() {
        return SystemClock.uptimeMillis() - lastNotifyProgressTime >= Math.max(minProgressTimeMsInterval, 0);
    }

    public int getFailedResumeCount() {
        return failedResumeCount;
    }

    public void setFailedResumeCount(int count) {
        this.failedResumeCount = count;
    }

    public int getUninstallResumeCount() {
        return uninstallResumeCount;
    }

    public void setUninstallResumeCount(int count) {
        this.uninstallResumeCount = count;
    }

    public int getPausedResumeCount() {
        return pausedResumeCount;
    }

    public void setPausedResumeCount(int count) {
        this.pausedResumeCount = count;
    }

    // ---- options ----

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int visibility) {
        this.notificationVisibility = visibility;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return httpsToHttpRetryUsed;
    }

    public void setHttpsToHttpRetryUsed(boolean used) {
        this.httpsToHttpRetryUsed = used;
    }

    /** An https address may be retried over http once, if the task allows it. */
    public boolean canReplaceHttpForRetry() {
        String current = getConnectionUrl();
        return needHttpsToHttpRetry && !httpsToHttpRetryUsed && current != null && current.startsWith("https");
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public boolean isNeedReuseChunkRunnable() {
        return needReuseChunkRunnable;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return chunkDowngradeRetryUsed;
    }

    public void setChunkDowngradeRetryUsed(boolean used) {
        this.chunkDowngradeRetryUsed = used;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public boolean isAddListenerToSameTask() {
        return addListenerToSameTask;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean redirected) {
        this.savePathRedirected = redirected;
    }

    public boolean isRwConcurrent() {
        return rwConcurrent;
    }

    public void setIsRwConcurrent(boolean rwConcurrent) {
        this.rwConcurrent = rwConcurrent;
    }

    public boolean isForbiddenRetryed() {
        return forbiddenRetryed;
    }

    public void setForbiddenRetryed() {
        this.forbiddenRetryed = true;
    }

    public boolean getOpenLimitSpeed() {
        return openLimitSpeed;
    }

    public long getThrottleNetSpeed() {
        return throttleNetSpeed;
    }

    public long getTtnetProtectTimeout() {
        return ttnetProtectTimeout;
    }

    // ---- waiting for Wi-Fi ----

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean fromReserveWifi) {
        this.downloadFromReserveWifi = fromReserveWifi;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public boolean hasPauseReservedOnWifi() {
        return pauseReserveOnWifi;
    }

    public void startPauseReserveOnWifi() {
        pauseReserveOnWifi = true;
    }

    public void stopPauseReserveOnWifi() {
        pauseReserveOnWifi = false;
    }

    /** A Wi-Fi-only task may run: the device is not limited to a mobile network. */
    public boolean isDownloadWithWifiValid() {
        return !onlyWifi || com.ss.android.socialbase.downloader.network.NetworkConnectionHolder.wifiConnected;
    }

    public boolean isPauseReserveWithWifiValid() {
        return !pauseReserveOnWifi || com.ss.android.socialbase.downloader.network.NetworkConnectionHolder.wifiConnected;
    }

    // ---- extra values kept with the record ----

    public ConcurrentHashMap<String, Object> getTempCacheData() {
        return tempCacheData;
    }

    public int getSpIntVal(String key) {
        return spData.optInt(key);
    }

    public void setSpValue(String key, String value) {
        try {
            spData.put(key, value);
        } catch (Exception ignored) {
        }
    }

    /** Copies the values set with {@link #setSpValue} into the stored json. */
    public void updateSpData() {
        for (java.util.Iterator<String> it = spData.keys(); it.hasNext(); ) {
            String key = it.next();
            safePutToDBJsonData(key, spData.optString(key));
        }
    }

    public String getDBJsonString(String key) {
        return dbJsonData.optString(key, null);
    }

    public void safePutToDBJsonData(String key, String value) {
        try {
            dbJsonData.put(key, value);
        } catch (Exception ignored) {
        }
    }

    /** Builds a record for a URL; the task builder sets the rest. */
    public static class Builder {
        public final DownloadInfo info = new DownloadInfo();

        public Builder(String url) {
            info.url = url;
            info.backUpUrls = new ArrayList<>();
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
