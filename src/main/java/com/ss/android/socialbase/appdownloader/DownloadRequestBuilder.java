/*
 * Collects every setting for one download in public fields. Callers may chain the setters that
 * return this or assign fields directly, and consumers read values back through the getters.
 * Construction needs only a context and a URL, and the context is reduced to its application
 * context. Several fields start with non-zero defaults: queue size 150, five connections, and
 * allowResume, startOnCreate, allowBackground, ignoreHttps, the completion notification and the
 * install check all true. A builder made from the constructor alone already carries these. No
 * setter validates or copies its argument, and addListener is the only method that synchronizes.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.ss.android.socialbase.appdownloader.callback.MonitorCallback;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadActionHandler;
import com.ss.android.socialbase.downloader.depend.DownloadStatusDepend;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;
import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fluent builder for download requests.
 */
public class DownloadRequestBuilder {

    /**
     * Kept apart from fileName: each has its own setter and getter, and neither is derived from
     * the other here.
     */
    public String targetFileName;
    public boolean enableSilentInstall;
    /**
     * notificationConfig, monitorDepend, downloadStatusDepend and downloadMonitor have getters but
     * no setter in this class. A caller fills them by assigning the public field.
     */
    public MonitorCallback notificationConfig;
    public MonitorDepend monitorDepend;
    public DownloadStatusDepend downloadStatusDepend;
    public IDownloadFileUriProvider fileUriProvider;
    public DownloadActionHandler downloadMonitor;
    /**
     * The constructor never sets hostActivity; it keeps only the application context. getActivity
     * returns null unless a caller assigns this field directly.
     */
    public Activity hostActivity;
    public boolean needsUnknownSourceCheck;
    public int installStep;
    public Context appContext;
    public String cookie;
    public long startOffset;
    public boolean trackProgress;
    public String appId;
    /**
     * Starts true and has a getter but no setter, so turning it off requires a direct field write.
     */
    public boolean ignoreHttps = true;

    // Core fields with defaults
    public String savePath;
    public String fileName;
    /**
     * queueSize defaults to 150 and maxConnections to 5. Both setters accept any int with no range
     * check, so 0 or negative values pass straight through to whatever reads them.
     */
    public int queueSize = 150;
    public String downloadUrl;
    public int maxConnections = 5;
    /**
     * The default title is decoded by StringDecoder while each builder's fields are initialized,
     * once per instance.
     */
    public String appTitle = StringDecoder.decodeString("");
    public boolean wifiOnly;
    /**
     * Defaults to ENQUEUE_NONE rather than null. getEnqueueType returns null only if null is
     * passed to setEnqueueType or assigned directly.
     */
    public EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    public List<KeyValuePair> downloadInfos;
    public List<String> downloadUrls;
    /**
     * downloadDispatcher, downloadEngine and downloadManager have getters but no setters. Note
     * that getDownloadManager returns this RetryDelayCalculator field, not a DownloadManager.
     */
    public com.ss.android.socialbase.downloader.downloader.ChunkStrategy downloadDispatcher;
    public ChunkAdjustCalculator downloadEngine;
    public RetryDelayCalculator downloadManager;
    /**
     * primaryListener can be set through setPrimaryListener. secondaryListener has only a getter
     * and stays null unless assigned directly.
     */
    public IDownloadListener primaryListener;
    public IDownloadListener secondaryListener;
    /**
     * allowResume, startOnCreate and allowBackground default to true, so opting out requires
     * passing false to the setter. resumeEnabled is a separate flag with its own setter, and it
     * defaults to false.
     */
    public boolean allowResume = true;
    public boolean startOnCreate = true;
    public boolean forceDownload;
    public int maxRetryCount;
    public String packageNameHint;
    public boolean resumeEnabled;
    public boolean allowBackground = true;
    /**
     * Created empty for each builder. addListener locks on this list object, and getListeners
     * hands out the same list, so code iterating it alongside addListener should hold the same
     * lock.
     */
    public List<DownloadCompleteCallback> listeners = new ArrayList<>();
    public com.ss.android.socialbase.downloader.notification.TaskNotification notificationHandler;
    /**
     * threadCount has a setter. enableMultiThread has only a getter and stays false unless
     * assigned.
     */
    public int threadCount;
    public String eventTag;
    public boolean enableMultiThread;
    public boolean autoRetry;
    /**
     * No setter exists, so getFileLength returns 0 unless the field is written directly.
     */
    public long fileLength;
    public String userAgent;
    /**
     * Null by default with no setter. The getter returns this array itself, so writing into the
     * returned array changes the builder.
     */
    public int[] retryStatusCodes;
    public int retryInterval;
    public DiskSpaceHandler retryHandler;
    public String extraPath;
    public JSONObject extraJson;
    /**
     * forceInstall and silent are set to false explicitly, which matches the Java default.
     */
    public boolean forceInstall = false;
    public boolean showInstallDialog;
    public boolean deleteOnFail;
    public boolean silent = false;
    public boolean skipVerify;
    /**
     * Both flags default to true. The first is written by setShowCompleteNotification;
     * checkInstallFlag has no setter and is read by isCheckInstall.
     */
    public boolean showCompleteNotificationFlag = true;
    public boolean checkInstallFlag = true;

    /**
     * Keeps context.getApplicationContext() rather than the given context, so passing an Activity
     * does not keep it alive through this builder. A null context throws NullPointerException from
     * that call. The URL is stored without any check.
     */
    public DownloadRequestBuilder(@NonNull Context context, @NonNull String downloadUrl) {
        this.appContext = context.getApplicationContext();
        this.downloadUrl = downloadUrl;
    }

    public boolean isAllowResume() {
        return allowResume;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public RetryDelayCalculator getDownloadManager() {
        return downloadManager;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public boolean isAllowBackground() {
        return allowBackground;
    }

    public boolean isShowInstallDialog() {
        return showInstallDialog;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public boolean isEnableSilentInstall() {
        return enableSilentInstall;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The getter names differ from the fields they read: this one returns monitorDepend, and
     * getDownloadCallback returns downloadStatusDepend.
     */
    public MonitorDepend getDownloadHeaderProvider() {
        return monitorDepend;
    }

    public DownloadStatusDepend getDownloadCallback() {
        return downloadStatusDepend;
    }

    public MonitorCallback getNotificationConfig() {
        return notificationConfig;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public DownloadActionHandler getDownloadMonitor() {
        return downloadMonitor;
    }

    /**
     * Returns the live list, not a copy. Additions made through it bypass the null and duplicate
     * checks in addListener.
     */
    public List<DownloadCompleteCallback> getListeners() {
        return listeners;
    }

    public boolean isEnableMultiThread() {
        return enableMultiThread;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public long getFileLength() {
        return fileLength;
    }

    public boolean isCheckInstall() {
        return checkInstallFlag;
    }

    public String getPackageNameHint() {
        return packageNameHint;
    }

    public int[] getRetryStatusCodes() {
        return retryStatusCodes;
    }

    public boolean isNeedsUnknownSourceCheck() {
        return needsUnknownSourceCheck;
    }

    public boolean isShowCompleteNotification() {
        return showCompleteNotificationFlag;
    }

    public DownloadRequestBuilder setStartOffset(long offset) {
        this.startOffset = offset;
        return this;
    }

    public DownloadRequestBuilder setEnqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadRequestBuilder setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
        this.fileUriProvider = fileUriProvider;
        return this;
    }

    public DownloadRequestBuilder setPrimaryListener(IDownloadListener primaryListener) {
        this.primaryListener = primaryListener;
        return this;
    }

    /**
     * Ignores null and skips a callback already present by equals. For example, adding A, A, B
     * leaves [A, B]. The lock is the list itself, and the return stays inside the synchronized
     * block.
     */
    public DownloadRequestBuilder addListener(DownloadCompleteCallback iDownloadListener) {
        synchronized (this.listeners) {
            if (iDownloadListener != null) {
                if (!this.listeners.contains(iDownloadListener)) {
                    this.listeners.add(iDownloadListener);
                }
            }
            return this;
        }
    }

    public DownloadRequestBuilder setRetryHandler(DiskSpaceHandler retryHandler) {
        this.retryHandler = retryHandler;
        return this;
    }

    public DownloadRequestBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getDownloadInfos.
     */
    public DownloadRequestBuilder setDownloadInfos(List<KeyValuePair> downloadInfos) {
        this.downloadInfos = downloadInfos;
        return this;
    }

    public DownloadRequestBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public DownloadRequestBuilder setStartOnCreate(boolean startOnCreate) {
        this.startOnCreate = startOnCreate;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns void, unlike the fluent setters, so it cannot sit inside a setter chain.
     */
    public void setInstallStep(int installStep) {
        this.installStep = installStep;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public DiskSpaceHandler getRetryHandler() {
        return retryHandler;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public DownloadRequestBuilder setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
        return this;
    }

    public DownloadRequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * The list is kept as given and is separate from the single downloadUrl passed to the
     * constructor; neither replaces the other.
     */
    public DownloadRequestBuilder setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
        return this;
    }

    public DownloadRequestBuilder setForceInstall(boolean forceInstall) {
        this.forceInstall = forceInstall;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public DownloadRequestBuilder setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
        return this;
    }

    public DownloadRequestBuilder setSavePath(@NonNull String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequestBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadRequestBuilder setQueueSize(int queueSize) {
        this.queueSize = queueSize;
        return this;
    }

    public DownloadRequestBuilder setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public DownloadRequestBuilder setDeleteOnFail(boolean deleteOnFail) {
        this.deleteOnFail = deleteOnFail;
        return this;
    }

    public List<KeyValuePair> getDownloadInfos() {
        return downloadInfos;
    }

    /**
     * maxRetryCount starts at 0 and any int is accepted, negative values included.
     */
    public DownloadRequestBuilder setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    /**
     * Replaces the decoded default title. null is accepted and then returned by getAppTitle.
     */
    public DownloadRequestBuilder setAppTitle(String appTitle) {
        this.appTitle = appTitle;
        return this;
    }

    public DownloadRequestBuilder setTrackProgress(boolean trackProgress) {
        this.trackProgress = trackProgress;
        return this;
    }

    public boolean isStartOnCreate() {
        return startOnCreate;
    }

    public DownloadRequestBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadRequestBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public DownloadRequestBuilder setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public boolean isForceInstall() {
        return forceInstall;
    }

    public DownloadRequestBuilder setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public DownloadRequestBuilder setSkipVerify(boolean skipVerify) {
        this.skipVerify = skipVerify;
        return this;
    }

    public boolean isIgnoreHttps() {
        return ignoreHttps;
    }

    public Activity getActivity() {
        return hostActivity;
    }

    public Context getContext() {
        return appContext;
    }

    public DownloadRequestBuilder setExtraPath(String extraPath) {
        this.extraPath = extraPath;
        return this;
    }

    public DownloadRequestBuilder setShowInstallDialog(boolean showInstallDialog) {
        this.showInstallDialog = showInstallDialog;
        return this;
    }

    public boolean isSilent() {
        return silent;
    }

    public DownloadRequestBuilder setPackageNameHint(String packageNameHint) {
        this.packageNameHint = packageNameHint;
        return this;
    }

    /**
     * This flag is distinct from resumeEnabled, which setResumeEnabled writes. Setting one leaves
     * the other untouched.
     */
    public DownloadRequestBuilder setAllowResume(boolean allowResume) {
        this.allowResume = allowResume;
        return this;
    }

    public IDownloadListener getPrimaryListener() {
        return primaryListener;
    }

    public DownloadRequestBuilder setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
        return this;
    }

    public DownloadRequestBuilder setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    public IDownloadListener getSecondaryListener() {
        return secondaryListener;
    }

    public DownloadRequestBuilder setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public String getEventTag() {
        return eventTag;
    }

    public DownloadRequestBuilder setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        return this;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public DownloadRequestBuilder setAllowBackground(boolean allowBackground) {
        this.allowBackground = allowBackground;
        return this;
    }

    public boolean isDeleteOnFail() {
        return deleteOnFail;
    }

    public DownloadRequestBuilder setEnableSilentInstall(boolean enableSilentInstall) {
        this.enableSilentInstall = enableSilentInstall;
        return this;
    }

    public com.ss.android.socialbase.downloader.notification.TaskNotification getNotificationHandler() {
        return notificationHandler;
    }

    public DownloadRequestBuilder setNeedsUnknownSourceCheck(boolean needsUnknownSourceCheck) {
        this.needsUnknownSourceCheck = needsUnknownSourceCheck;
        return this;
    }

    public com.ss.android.socialbase.downloader.downloader.ChunkStrategy getDownloadDispatcher() {
        return downloadDispatcher;
    }

    /**
     * Writes showCompleteNotificationFlag, the field that isShowCompleteNotification reads.
     */
    public DownloadRequestBuilder setShowCompleteNotification(boolean showCompleteNotification) {
        this.showCompleteNotificationFlag = showCompleteNotification;
        return this;
    }

    public ChunkAdjustCalculator getDownloadEngine() {
        return downloadEngine;
    }

    public boolean isTrackProgress() {
        return trackProgress;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public int getInstallStep() {
        return installStep;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCookie() {
        return cookie;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public String getExtraPath() {
        return extraPath;
    }
}
