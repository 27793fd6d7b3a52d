/*
 * Stand-in for the download library's DownloadTask (not served): one download as the caller set it up (its record,
 * listeners, strategies and handlers), built fluently and handed to the engine with download().
 */
package com.ss.android.socialbase.downloader.model;

import android.content.Context;

import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadActionHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadStatusDepend;
import com.ss.android.socialbase.downloader.depend.ForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one download's setup: each builder setter writes either into the DownloadInfo record
 * (address, save path, retry counts, flags) or into this task's own listener, handler and strategy
 * fields, then returns the same task so calls can chain. download() reads the address and save
 * path at the moment it is called, derives the id from them through DownloadManager.getDownloadId,
 * stores that id on the record, enqueues this task with the service delegate and returns the id.
 * The constructor only hands the context to DownloadManager. setDownloadCompleteHandlers appends
 * to the existing list rather than replacing it. downloadSetting keeps only the JSON's string
 * form, or null when given null.
 */
public class DownloadTask {
    public DownloadInfo info = new DownloadInfo();
    public IDownloadListener mainThreadListener;
    public IDownloadListener notificationListener;
    public DownloadNotificationListener notificationEventListener;
    public DownloadStatusDepend depend;
    public MonitorDepend monitorDepend;
    public ChunkStrategy chunkStrategy;
    public ChunkAdjustCalculator chunkAdjustCalculator;
    public RetryDelayCalculator retryDelayCalculator;
    public DiskSpaceHandler diskSpaceHandler;
    public ForbiddenHandler forbiddenHandler;
    public IDownloadInterceptor interceptor;
    public IDownloadFileUriProvider fileUriProvider;
    public DownloadActionHandler actionHandler;
    public boolean autoResumed;
    public boolean showNotificationForAutoResumed;
    public final List<DownloadCompleteCallback> completeHandlers = new ArrayList<>();

    public DownloadTask(Context context) {
        DownloadManager.setAppContext(context);
    }

    /** Gives the task its id (from its address and folder) and hands it to the engine. */
    public int download() {
        info.setId(DownloadManager.getDownloadId(info.getUrl(), info.getSavePath()));
        DownloadManager.getDownloadServiceDelegate().enqueueTask(this);
        return info.getId();
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }

    public int getDownloadId() {
        return info.getId();
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }

    public IDownloadListener getNotificationListener() {
        return notificationListener;
    }

    public DownloadNotificationListener getNotificationEventListener() {
        return notificationEventListener;
    }

    public DownloadStatusDepend getDepend() {
        return depend;
    }

    public MonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public ChunkStrategy getChunkStrategy() {
        return chunkStrategy;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public RetryDelayCalculator getRetryDelayTimeCalculator() {
        return retryDelayCalculator;
    }

    public DiskSpaceHandler getDiskSpaceHandler() {
        return diskSpaceHandler;
    }

    public ForbiddenHandler getForbiddenHandler() {
        return forbiddenHandler;
    }

    public IDownloadInterceptor getInterceptor() {
        return interceptor;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public DownloadActionHandler getActionHandler() {
        return actionHandler;
    }

    public List<DownloadCompleteCallback> getDownloadCompleteHandlers() {
        return completeHandlers;
    }

    public void setDownloadCompleteHandlers(List<DownloadCompleteCallback> handlers) {
        completeHandlers.addAll(handlers);
    }

    // ---- the builder's setters ----

    public DownloadTask url(String url) {
        info.url = url;
        return this;
    }

    public DownloadTask backUpUrls(List<String> urls) {
        info.backUpUrls = urls;
        return this;
    }

    public DownloadTask name(String name) {
        info.name = name;
        return this;
    }

    public DownloadTask title(String title) {
        info.title = title;
        return this;
    }

    public DownloadTask savePath(String savePath) {
        info.savePath = savePath;
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        info.onlyWifi = onlyWifi;
        return this;
    }

    public DownloadTask extraHeaders(List<KeyValuePair> headers) {
        info.extraHeaders = headers;
        return this;
    }

    public DownloadTask depend(DownloadStatusDepend depend) {
        this.depend = depend;
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        info.retryCount = retryCount;
        return this;
    }

    public DownloadTask backUpUrlRetryCount(int retryCount) {
        info.backUpUrlRetryCount = retryCount;
        return this;
    }

    public DownloadTask showNotification(boolean show) {
        info.showNotification = show;
        return this;
    }

    public DownloadTask extra(String extra) {
        info.extra = extra;
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        info.mimeType = mimeType;
        return this;
    }

    public DownloadTask minProgressTimeMsInterval(int interval) {
        info.minProgressTimeMsInterval = interval;
        return this;
    }

    public DownloadTask maxProgressCount(int count) {
        info.maxProgressCount = count;
        return this;
    }

    public DownloadTask mainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public DownloadTask notificationListener(IDownloadListener listener) {
        this.notificationListener = listener;
        return this;
    }

    public DownloadTask notificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
        return this;
    }

    public DownloadTask force(boolean force) {
        info.force = force;
        return this;
    }

    public DownloadTask autoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
        return this;
    }

    public DownloadTask showNotificationForAutoResumed(boolean show) {
        this.showNotificationForAutoResumed = show;
        return this;
    }

    public DownloadTask chunkStategy(ChunkStrategy strategy) {
        this.chunkStrategy = strategy;
        return this;
    }

    public DownloadTask chunkAdjustCalculator(ChunkAdjustCalculator calculator) {
        this.chunkAdjustCalculator = calculator;
        return this;
    }

    public DownloadTask needHttpsToHttpRetry(boolean need) {
        info.needHttpsToHttpRetry = need;
        return this;
    }

    public DownloadTask packageName(String packageName) {
        info.packageName = packageName;
        return this;
    }

    public DownloadTask md5(String md5) {
        info.md5 = md5;
        return this;
    }

    public DownloadTask expectFileLength(long length) {
        info.expectFileLength = length;
        return this;
    }

    public DownloadTask needRetryDelay(boolean need) {
        info.needRetryDelay = need;
        return this;
    }

    public DownloadTask retryDelayTimeArray(String delays) {
        info.retryDelayTimeArray = delays;
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean need) {
        info.needDefaultHttpServiceBackUp = need;
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean need) {
        info.needReuseFirstConnection = need;
        return this;
    }

    public DownloadTask needReuseChunkRunnable(boolean need) {
        info.needReuseChunkRunnable = need;
        return this;
    }

    public DownloadTask needIndependentProcess(boolean need) {
        info.needIndependentProcess = need;
        return this;
    }

    public DownloadTask enqueueType(EnqueueType type) {
        info.enqueueType = type;
        return this;
    }

    public DownloadTask monitorDepend(MonitorDepend depend) {
        this.monitorDepend = depend;
        return this;
    }

    public DownloadTask retryDelayTimeCalculator(RetryDelayCalculator calculator) {
        this.retryDelayCalculator = calculator;
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean available) {
        info.headConnectionAvailable = available;
        return this;
    }

    public DownloadTask fileUriProvider(IDownloadFileUriProvider provider) {
        this.fileUriProvider = provider;
        return this;
    }

    public DownloadTask diskSpaceHandler(DiskSpaceHandler handler) {
        this.diskSpaceHandler = handler;
        return this;
    }

    public DownloadTask needChunkDowngradeRetry(boolean need) {
        info.needChunkDowngradeRetry = need;
        return this;
    }

    public DownloadTask notificationClickCallback(DownloadActionHandler handler) {
        this.actionHandler = handler;
        return this;
    }

    public DownloadTask downloadSetting(JSONObject settings) {
        info.downloadSettingString = settings == null ? null : settings.toString();
        return this;
    }

    public DownloadTask iconUrl(String iconUrl) {
        info.iconUrl = iconUrl;
        return this;
    }

    public DownloadTask needSDKMonitor(boolean need) {
        info.needSDKMonitor = need;
        return this;
    }

    public DownloadTask monitorScene(String scene) {
        info.monitorScene = scene;
        return this;
    }

    public DownloadTask extraMonitorStatus(int[] statuses) {
        info.extraMonitorStatus = statuses;
        return this;
    }

    public DownloadTask executorGroup(int group) {
        info.executorGroup = group;
        return this;
    }

    public DownloadTask throttleNetSpeed(long bytesPerSecond) {
        info.throttleNetSpeed = bytesPerSecond;
        return this;
    }

    public DownloadTask distinctDirectory(boolean distinct) {
        info.distinctDirectory = distinct;
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        info.autoInstall = autoInstall;
        return this;
    }
}
