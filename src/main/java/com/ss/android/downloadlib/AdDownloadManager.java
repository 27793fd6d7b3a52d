/*
 * Tracks an ad-driven app download from the moment the file finishes through installation, and
 * reports each stage as an analytics event. The lone instance is obtained through getInstance and
 * registers itself at construction for install results and foreground changes.
 * handleDownloadFinished advances a model from step 1 to step 2, binds the resolved package name
 * and, for the matching MIME type, starts a background poll (ModelUpdateTask, then waitForInstall)
 * that calls handleInstallResult once the package appears. Each model's installStarted flag makes
 * reportAdEvent send the install event at most once. Foreground and background changes trigger
 * scheduleRefresh, which reloads cached models and purges expired ones. scheduleInstallTimer
 * queues a DelayedCheckTask that diagnoses a missing install and then chains scheduleDelayedCheck
 * into reportPendingEvent.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.text.StringDecoder;
import com.ss.android.downloadad.api.AdDownloadMonitor;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.action.ActionCallback;
import com.ss.android.downloadlib.action.AdDownloadActions;
import com.ss.android.downloadlib.action.DelayedInstallHelper;
import com.ss.android.downloadlib.action.ForegroundTimer;
import com.ss.android.downloadlib.action.InstallWaiter;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.DownloadTaskController;
import com.ss.android.downloadlib.addownload.cache.DownloadCache;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadStorage;
import com.ss.android.downloadlib.addownload.model.InstalledPackageCache;
import com.ss.android.downloadlib.addownload.prompt.InstallPromptManager;
import com.ss.android.downloadlib.addownload.report.InstallEventReporter;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.handler.DownloadActionScheduler;
import com.ss.android.downloadlib.launch.DownloadReportHelper;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.filehash.FileHashUtils;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.DownloadRecord;
import com.ss.android.socialbase.appdownloader.InstallHelper;
import com.ss.android.socialbase.appdownloader.notification.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.PackageInstalledListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityProvider;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object plays four listener roles, so install results, foreground changes and
 * package-installed callbacks all arrive at the same instance and share pendingTask and
 * lastRefreshTime.
 */
public class AdDownloadManager implements AdDownloadMonitor, InstallHelper.InstallResultListener,
        ForegroundMonitor.ForegroundListener, PackageInstalledListener {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a reference to a half-built object.
     */
    public static volatile AdDownloadManager instance;
    /**
     * Holds the most recently queued DelayedCheckTask. Cancelling does not pull the task off the
     * executor; it only stamps the task's check time, which changes the result code the task
     * reports when it later runs.
     */
    public DelayedCheckTask pendingTask;
    /**
     * Wall-clock milliseconds of the last refresh that scheduleRefresh accepted. It stays 0 until
     * the first one, which selects the longer first delay.
     */
    public long lastRefreshTime;
    public static String logTag = "";

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the second check inside the lock stops two racing threads from both constructing one.
     */
    public static AdDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so every new instance registers itself with InstallHelper and
     * ForegroundMonitor again. Going through getInstance keeps this to a single registration.
     */
    public AdDownloadManager() {
        InstallHelper.setInstallResultListener(this);
        ForegroundMonitor.getInstance().addListener(this);
    }

    /**
     * Reacts to a package becoming installed. It is synchronized on the instance, so concurrent
     * install signals are handled one after another. It runs both from waitForInstall and from
     * other callers that pass a package name.
     */
    @WorkerThread
    public synchronized void handleInstallResult(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Calls made on the main thread are rejected with a RuntimeException. Callers must reach
        // this method from a worker thread, as ModelUpdateTask does through waitForInstall.
        if (DownloadUtils.isOnMainThread()) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
        // When no ad model matches the package, the name is stored in InstalledPackageCache.
        // reportPendingEvent later searches that cache to attribute the install to an ad that
        // missed it.
        AdDownloadInfo adInfo = ModelManager.getInstance().findByTag(pkgName);
        if (adInfo == null) {
            InstalledPackageCache.getInstance().addPackage(pkgName);
            return;
        }
        final DownloadTaskController taskController = AdManager.getInstance()
                .getController(adInfo.getDownloadUrl());
        if (taskController != null) {
            taskController.notifyInstalled();
        }
        // installStarted is set only by reportAdEvent's compareAndSet. If it is already true, the
        // install event has been sent and the whole follow-up below is skipped.
        if (adInfo.installStarted.get()) {
            return;
        }
        // When this per-position setting equals 1, the download's notification is removed and
        // cancelled as soon as the install is seen.
        if (DownloadSettings.getForId(adInfo.getPosition()).getInt(
                StringDecoder.decodeString("")) == 1) {
            NotificationDispatcher.getInstance().removeAndCancel(adInfo.getPosition());
        }
        // The waiter's callback gets a boolean. On false, a deep link is tried and, if that fails
        // and the open mode is 4, the prompt delegate resumes. On true, the deep link is tried
        // only when direct install is enabled; if nothing opened, reserve is enabled and the open
        // mode is 4, the delegate resumes.
        InstallWaiter installWaiter = new InstallWaiter();
        final AdDownloadInfo finalAdInfo = adInfo;
        final String finalPkg = pkgName;
        // The strategy value comes from the model's settings and defaults to 0 when the key is
        // absent.
        int strategy = DownloadSettingsUtils.getModelSettings(finalAdInfo).getIntOr(
                StringDecoder.decodeString(""), 0);
        installWaiter.start(finalAdInfo, result -> {
            Logger2.debug(getLogTag(),
                    StringDecoder.decodeString("") + result);
            if (!result) {
                boolean openedByDeep = AdDownloadActions.tryOpenDeepLink(finalPkg, finalAdInfo);
                if (openedByDeep) {
                    return;
                }
                if (finalAdInfo.getOpenMode() == 4) {
                    InstallPromptManager.getInstance().resumeDelegate(finalAdInfo);
                }
                return;
            }
            boolean needsDirect = DelayedInstallHelper.isDirectInstallEnabled(finalAdInfo);
            boolean openedByIntent = needsDirect ? AdDownloadActions.tryOpenDeepLink(finalPkg,
                    finalAdInfo) : false;
            if (!openedByIntent) {
                if (DelayedInstallHelper.isReserveEnabled(finalAdInfo)) {
                    if (finalAdInfo.getOpenMode() == 4) {
                        InstallPromptManager.getInstance().resumeDelegate(finalAdInfo);
                    }
                }
            }
        }, strategy);
        // These steps do not depend on the waiter's callback. They schedule the configured check,
        // send the install event (which sets installStarted), and drop any pending install prompt
        // for this package.
        DownloadActionScheduler.getInstance().scheduleCheckConfigured(adInfo);
        reportAdEvent(pkgName, adInfo);
        InstallPromptManager.getInstance().clearPendingPackage(pkgName);
        Downloader dl = Downloader.getInstance(DownloadSdkHolder.getContext());
        StringDecoder.decodeString("");
        String mimeType = StringDecoder.decodeString("");
        // Finds the successful download of this MIME type whose package name or APK matches. It
        // then refreshes that download's notification unless the setting is 1, notifies AdManager
        // and deletes the file. AdManager receives null when nothing matches.
        List<DownloadInfo> list = dl.getSuccessedDownloadInfosWithMimeType(mimeType);
        DownloadInfo matched = findInfoByPackage(list, pkgName);
        if (matched != null) {
            if (DownloadSettings.getForId(matched.getId())
                    .getInt(StringDecoder.decodeString("")) != 1) {
                NotificationDispatcher.getInstance().refreshItem(matched.getId());
            }
            AdManager.getInstance().notifyInstallResult(matched, pkgName);
            DownloadCache.deleteFile(matched);
        } else {
            AdManager.getInstance().notifyInstallResult(null, pkgName);
        }
    }

    // Polls every 20 seconds, at most 15 times
    @WorkerThread
    private void waitForInstall(AdDownloadInfo adInfo) {
        int maxAttempts = 15;
        SystemClock.sleep(20000L);
        while (maxAttempts > 0) {
            if (DownloadUtils.isPackageInstalled(adInfo)) {
                handleInstallResult(adInfo.getPackageName());
                break;
            }
            maxAttempts--;
            if (maxAttempts == 0) {
                return;
            }
            SystemClock.sleep(20000L);
        }
    }

    /**
     * Returns -1, 0 or 1 for a model still at download step 1. processDownloadMap treats -1 and 0
     * alike: the model may be purged once its TTL has passed. A result of 1 keeps the model. -1
     * means the timeout is disabled, the download record is gone, or its status is -3 or -4. 0
     * means the timeout event has already been reported.
     */
    private int evaluateTimeout(AdDownloadInfo adInfo) {
        double timeoutHours = DownloadSettings.getForId(adInfo.getPosition()).getDoubleOr(
                StringDecoder.decodeString(""), 48.0
        );
        // A configured value of zero or below disables the timeout for this position altogether.
        if (timeoutHours <= 0.0) {
            return -1;
        }
        long elapsed = System.currentTimeMillis() - adInfo.getCreateTime();
        // With the default of 48 hours the window is 48 × 3600 × 1000 = 172,800,000 ms, counted
        // from the model's create time.
        double timeoutMs = timeoutHours * 60.0 * 60.0 * 1000.0;
        if (elapsed < timeoutMs) {
            return 1;
        }
        if (adInfo.installFinished.get()) {
            return 0;
        }
        Downloader downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(adInfo.getPosition());
        if (downloadInfo == null) {
            return -1;
        }
        int status = downloadInfo.getRealStatus();
        // Statuses -3 and -4 are treated the same as a missing download record and yield -1.
        if (status == -3 || status == -4) {
            return -1;
        }
        // A download that is still running is never timed out, whatever its age.
        if (DownloadStatus.isDownloading(status)) {
            return 1;
        }
        // compareAndSet makes only one caller report the timeout, even if two refreshes race past
        // the check above. The flag is then persisted together with the model by saveModel.
        if (adInfo.installFinished.compareAndSet(false, true)) {
            try {
                JSONObject logData = new JSONObject();
                fillDownloadInfo(logData, downloadInfo);
                StringDecoder.decodeString("");
                logData.putOpt(StringDecoder.decodeString(""), status);
                StringDecoder.decodeString("");
                logData.putOpt(StringDecoder.decodeString(""), adInfo.getOpenCount());
                StringDecoder.decodeString("");
                logData.putOpt(StringDecoder.decodeString(""), adInfo.getDetailUrl());
                StringDecoder.decodeString("");
                logData.put(StringDecoder.decodeString(""), adInfo.getClickCount());
                long totalSize = downloadInfo.getTotalBytes();
                // The progress fraction is written only when the total is known and positive,
                // which avoids dividing by zero. For example, 31,457,280 of 62,914,560 bytes gives
                // 0.5.
                if (totalSize > 0) {
                    StringDecoder.decodeString("");
                    logData.put(StringDecoder.decodeString(""),
                            (double) downloadInfo.getCurBytes() / (double) totalSize);
                }
                StringDecoder.decodeString("");
                logData.put(StringDecoder.decodeString(""),
                        adInfo.isFromBackground() ? 1 : 2);
                StringDecoder.decodeString("");
                DownloadEventReporter.getInstance().sendEventWithTagAndExtra(
                        adInfo.getClickButtonTag(),
                        StringDecoder.decodeString(""),
                        logData,
                        adInfo
                );
                DownloadStorage.getInstance().saveModel(adInfo);
                // If building or sending the event throws, installFinished stays true but the
                // method falls through and returns 1.
                return 0;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Assembles the payload of the install event from open mode, installed-app status, ad extras,
     * 1/2-coded flags, download metrics, any stored DownloadRecord and the computed install code.
     * Any throwable is swallowed, so the caller may get a partially filled object.
     */
    private JSONObject buildDownloadJson(
            AdDownloadInfo adInfo, String pkgName, int openMode) {
        JSONObject json = new JSONObject();
        try {
            Downloader dl = Downloader.getInstance(DownloadSdkHolder.getContext());
            DownloadInfo info = dl.getDownloadInfo(adInfo.getPosition());
            json.putOpt(StringDecoder.decodeString(""), openMode);
            DownloadReportHelper.fillInstalledAppStatus(json, adInfo.getPosition());
            DownloadReportHelper.fillAdExtras(adInfo, json);
            json.put(StringDecoder.decodeString(""),
                    adInfo.isFromBackground() ? 1 : 2);
            json.put(StringDecoder.decodeString(""),
                    adInfo.isIgnoreInstall() ? 1 : 2);
            String modeCode = StringDecoder.decodeString(adInfo.isReserve() ? "" : "");
            json.putOpt(StringDecoder.decodeString(""), modeCode);
            if (info != null) {
                fillDownloadInfo(json, info);
                // This inner try keeps a failure while reading the resume count or the elapsed
                // time from dropping the record and install-code fields that follow.
                try {
                    json.put(StringDecoder.decodeString(""),
                            info.getUninstallResumeCount());
                    // The elapsed time is measured from the start time that scheduleInstallTimer
                    // set. It is omitted while that start time is still 0.
                    if (adInfo.getStartTime() > 0) {
                        long elapsed = System.currentTimeMillis() - adInfo.getStartTime();
                        json.put(StringDecoder.decodeString(""), elapsed);
                    }
                } catch (Throwable ignored) {}
                // A serialized DownloadRecord may sit in the download's temp cache. castToString
                // with a null fallback means that anything unusable there is simply skipped.
                Object cached = info.getTempCacheData()
                        .get(StringDecoder.decodeString(""));
                String record = com.ss.android.socialbase.downloader.util.DownloadUtils.castToString(cached, null);
                if (!TextUtils.isEmpty(record)) {
                    DownloadRecord dr = DownloadRecord.fromJson(record);
                    if (dr != null) {
                        dr.fillJson(json);
                    }
                }
            }
            int code = computeInstallCode(adInfo, info, pkgName, json);
            json.put(StringDecoder.decodeString(""), code);

            // The install code is reduced to a second three-way field: 3000 maps to 2, 3001 maps
            // to 0, and every other code maps to 1.
            if (code == 3000) {
                json.put(StringDecoder.decodeString(""), 2);
            } else if (code == 3001) {
                json.put(StringDecoder.decodeString(""), 0);
            } else {
                json.put(StringDecoder.decodeString(""), 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    /**
     * Compares the downloaded APK with the installed package. A version mismatch decides first:
     * for example, APK version 5 against installed version 7 gives 3011, and against installed
     * version 3 gives 3010. This needs both versions to be positive. Otherwise the fingerprint
     * check, on by default, returns 3000 for result 0 and 3002 for result 1. Any other result, or
     * a disabled check, gives 3001.
     */
    private int computeInstallCode(AdDownloadInfo adInfo,
                                   DownloadInfo info, String pkgName, JSONObject json) {
        Context ctx = DownloadSdkHolder.getContext();
        int apkVer = AppInstaller.getApkVersionCode(ctx, info);
        int installedVer = DownloadUtils.getInstalledVersionCode(ctx, pkgName);
        if (apkVer > 0 && installedVer > 0 && apkVer != installedVer) {
            return installedVer > apkVer ? 3011 : 3010;
        }
        DownloadSettings settings = DownloadSettings.getForId(adInfo.getPosition());
        int md5Check = settings.getIntOr(StringDecoder.decodeString(""), 1);
        if (md5Check == 1) {
            SharedPreferences prefs = DownloadSdkHolder.getContext().getSharedPreferences(
                    StringDecoder.decodeString(""), Context.MODE_PRIVATE);
            // The fingerprint is read from the preferences written by savePathToPrefs, keyed by
            // model ID. Because that write is asynchronous it may be missing, and the file is then
            // hashed here directly when a download record exists.
            String md5 = prefs.getString(String.valueOf(adInfo.getModelId()), null);
            if (TextUtils.isEmpty(md5) && info != null) {
                String filePath = info.getTargetFilePath();
                md5 = FileHashUtils.fingerprint(new File(filePath));
            }
            PackageInfo installed = DownloadUtils.getInstalledPackage(ctx, pkgName);
            // A package that is not installed passes a null file, so the result comes from
            // comparing against nothing rather than from an APK.
            int result = FileHashUtils.checkFingerprint(md5, installed == null ? null : new File(installed.applicationInfo.sourceDir));
            try {
                StringDecoder.decodeString("");
                String field = StringDecoder.decodeString("");
                json.put(field, result);
            } catch (Throwable ignored) {}
            if (result == 0) return 3000;
            if (result == 1) return 3002;
        }
        return 3001;
    }

    /**
     * Returns the first list item whose recorded package name matches. Failing that, it returns
     * the first item whose file on disk parses as an APK for the package. Each non-matching item
     * costs one archive parse. An empty list or an empty package name yields null without any
     * work.
     */
    public static DownloadInfo findInfoByPackage(
            List<DownloadInfo> list, String pkgName) {
        if (list == null || list.isEmpty()) return null;
        if (TextUtils.isEmpty(pkgName)) return null;
        for (DownloadInfo item : list) {
            if (item == null) continue;
            if (pkgName.equals(item.getPackageName())) {
                return item;
            }
            String filePath = item.getTargetFilePath();
            Context ctx = DownloadSdkHolder.getContext();
            if (DownloadUtils.isApkForPackage(ctx, filePath, pkgName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Writes a wide set of download metrics into the given object, mutating it and returning the
     * same reference. A per-download setting that defaults to 1 turns this off when set to 0.
     * Booleans are encoded as 1/0. Any throwable stops filling, leaving the fields written so far.
     */
    public static JSONObject fillDownloadInfo(JSONObject json, DownloadInfo info) {
        if (json == null || info == null) return json;
        DownloadSettings ds = DownloadSettings.getForId(info.getId());
        if (ds.getIntOr(StringDecoder.decodeString(""), 1) == 0) {
            return json;
        }
        try {
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getId());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getName());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getCurBytes());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getTotalBytes());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getNetworkQuality());
            String key = StringDecoder.decodeString("");
            NetworkQuality nq = NetworkQualityProvider.getInstance().getQuality();
            StringDecoder.decodeString("");
            json.put(key, nq.name());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.isOnlyWifi() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.isNeedHttpsToHttpRetry() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.isHttpsToHttpRetryUsed() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getChunkCount());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getRetryCount());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getCurRetryTime());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.isNeedRetryDelay() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.isBackUpUrlUsed() ? 1 : 0);
            StringDecoder.decodeString("");
            // A null exception text is replaced with an empty string. In org.json, put with a null
            // value removes the key instead of storing it, so this keeps the field present.
            String hcEx = info.getHeadConnectionException() != null ?
                    info.getHeadConnectionException() : "";
            json.put(StringDecoder.decodeString(""), hcEx);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""),
                    info.isNeedIndependentProcess() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getTotalRetryCount());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getCurRetryTimeInTotal());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getRealDownloadTime());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getFirstSpeedTime());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getAllConnectTime());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getDownloadPrepareTime());
            StringDecoder.decodeString("");
            // The total is the sum of the three timings. For example, 40,000 ms downloading, 2,000
            // ms connecting and 500 ms preparing give 42,500.
            long totalTime = info.getRealDownloadTime() + info.getAllConnectTime()
                    + info.getDownloadPrepareTime();
            json.put(StringDecoder.decodeString(""), totalTime);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""),
                    info.isChunkDowngradeRetryUsed() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""),
                    info.isNeedChunkDowngradeRetry() ? 1 : 0);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getFailedResumeCount());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getPreconnectLevel());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getMd5());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getExpectFileLength());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getRetryScheduleCount());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.isRwConcurrent() ? 1 : 0);

            // Downloaded megabytes over download seconds
            double size = (double) info.getCurBytes() / 1048576.0;
            double time = (double) info.getRealDownloadTime() / 1000.0;
            // Both operands must be positive, which avoids a zero speed and a division by zero.
            // For example, 52,428,800 bytes (50 MB) over 10,000 ms (10 s) gives 5.0.
            if (size > 0.0 && time > 0.0) {
                double speed = size / time;
                try {
                    json.put(StringDecoder.decodeString(""), speed);
                } catch (Exception ignored) {}
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                Logger2.debug(getLogTag(),
                        StringDecoder.decodeString("") + speed +
                        StringDecoder.decodeString(""));
            }
            // The foreground-service query has its own try, so a failure there does not skip the
            // backup URL, cache-count and network fields after it.
            try {
                Downloader instance = Downloader.getInstance(DownloadSdkHolder.getContext());
                boolean fg = instance.isDownloadServiceForeground(info.getId());
                StringDecoder.decodeString("");
                json.put(StringDecoder.decodeString(""), fg ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The backup URL count and current index are added only when a backup list exists at
            // all.
            if (info.getBackUpUrls() != null) {
                StringDecoder.decodeString("");
                json.put(StringDecoder.decodeString(""),
                        info.getBackUpUrls().size());
                StringDecoder.decodeString("");
                json.put(StringDecoder.decodeString(""),
                        info.getCurBackUpUrlIndex());
            }
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""),
                    DownloadCache.getInstance().getCount(info.getUrl()));
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getMimeType());
            StringDecoder.decodeString("");
            Context ctx = DownloadSdkHolder.getContext();
            // Network connectivity is encoded as 1 when connected and 2 when not, matching the 1/2
            // style used elsewhere in these payloads.
            json.put(StringDecoder.decodeString(""),
                    com.ss.android.socialbase.downloader.util.DownloadUtils.isNetworkConnected(ctx) ? 1 : 2);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""),
                    info.getHttpStatusCode());
            // Storage figures are appended last. fillTrafficStats has its own setting gate, so
            // they can be off while the metrics above are on.
            fillTrafficStats(json, info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    /**
     * Static synchronized, so it locks on the class and not on the instance used by
     * handleInstallResult. It acts only on a model at download step 1 and moves it to step 2,
     * which makes any repeated call for the same model a no-op. Null arguments are logged and
     * ignored.
     */
    @WorkerThread
    public static synchronized void handleDownloadFinished(DownloadInfo info, AdDownloadInfo adInfo) {
        if (info == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        if (adInfo == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        if (adInfo.getDownloadStep() != 1) {
            return;
        }
        DownloadActionScheduler.getInstance().scheduleOpenConfigured(adInfo);
        // The package name from the APK itself is preferred over the recorded one. Every model for
        // this URL gets the name, this model is added to the returned map, and all of them are
        // saved together.
        String pkgName = resolvePackageName(info, adInfo);
        ModelManager.getInstance().updatePackageName(info.getUrl(), pkgName);
        Map<Long, AdDownloadInfo> models =
                ModelManager.getInstance().setPackageByUrl(info.getUrl(), pkgName);
        // Resetting the create time here means the step-2 TTL in processDownloadMap counts from
        // the end of the download, not from the original click.
        adInfo.setCreateTime(System.currentTimeMillis());
        adInfo.setDownloadStep(2);
        adInfo.setPackageName2(pkgName);
        models.put(adInfo.getModelId(), adInfo);
        DownloadStorage.getInstance().saveModels(models.values());
        reportDownloadState(adInfo);
        AdManager.getInstance().bindPackageName(info, pkgName);
        String mimeType = StringDecoder.decodeString("");
        // Only downloads whose MIME type equals this value start the install poll, the fingerprint
        // save, the optional prompt record and the install record.
        if (mimeType.equals(info.getMimeType())) {
            AdDownloadManager.getInstance().scheduleModelTask(adInfo);
            AdDownloadManager.getInstance().savePathToPrefs(info, adInfo);
            if (adInfo.isInstallPromptEnabled()) {
                InstallPromptManager.getInstance().saveRecord(
                        info.getId(),
                        adInfo.getModelId(),
                        adInfo.getExtraValue(),
                        pkgName,
                        info.getTitle(),
                        adInfo.getLogExtra(),
                        info.getTargetFilePath()
                );
            }
            InstallEventReporter.sendInstallRecord(
                    info, adInfo.getModelId(), adInfo.getLogExtra(), pkgName);
        }
    }

    /**
     * Sends the download-finished event for a model. It first saves the model so its cleared tag
     * is persisted, then layers the download metrics, open URL, reserve-Wi-Fi flag, click count,
     * notification permission, size difference, check status and ad extras into one payload.
     */
    public static void reportDownloadState(AdDownloadInfo adInfo) {
        if (adInfo == null) return;
        Downloader dl = Downloader.getInstance(DownloadSdkHolder.getContext());
        String openUrl = TextUtils.isEmpty(adInfo.getOpenUrl()) ? "" : adInfo.getOpenUrl();
        DownloadInfo info = dl.getDownloadInfo(adInfo.getPosition());
        adInfo.setExtraTag("");
        DownloadStorage.getInstance().saveModel(adInfo);
        JSONObject json = fillDownloadInfo(new JSONObject(), info);
        try {
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), openUrl);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), info.isDownloadFromReserveWifi() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdDownloadInfo found = ModelManager.getInstance().findByInfo(info);
        DownloadReportHelper.fillInstalledAppStatus(json, info.getId());
        try {
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), found.getClickCount());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""),
                    PermissionDialogHelper.areNotificationsEnabled() ? 1 : 2);
            // The size difference is written only when both lengths are positive. For example, an
            // expected 10,000,000 bytes against an actual 9,999,000 gives 1,000.
            if (info.getExpectFileLength() > 0 && info.getTotalBytes() > 0) {
                long diff = info.getExpectFileLength() - info.getTotalBytes();
                json.put(StringDecoder.decodeString(""), diff);
            }
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getTTMd5CheckStatus());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), found.installFinished.get() ? 1 : 2);
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), found.isFromBackground() ? 1 : 2);
            DownloadReportHelper.fillAdExtras(found, json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StringDecoder.decodeString("");
        DownloadEventReporter.getInstance().sendEventWithExtra(
                StringDecoder.decodeString(""), json, adInfo);
    }

    /**
     * ModelUpdateTask blocks its executor thread for up to about five minutes while waitForInstall
     * polls, so it is handed off rather than run inline.
     */
    public void scheduleModelTask(AdDownloadInfo adInfo) {
        TaskExecutor.getInstance().execute(new ModelUpdateTask(adInfo));
    }

    /**
     * Sends the install event only if the package is really installed. compareAndSet lets just the
     * first caller through, and saving the model persists the flag. An open mode of 4 is kept as
     * 4; every other mode is reported as 3.
     */
    public void reportAdEvent(String pkgName, AdDownloadInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (!DownloadUtils.isPackageInstalled(adInfo)) {
            return;
        }
        if (adInfo.installStarted.compareAndSet(false, true)) {
            int appOpenMode = adInfo.getOpenMode() != 4 ? 3 : 4;
            JSONObject json = buildDownloadJson(adInfo, pkgName, appOpenMode);
            StringDecoder.decodeString("");
            String event = StringDecoder.decodeString("");
            DownloadEventReporter.getInstance().sendEventWithTagAndExtra(
                    adInfo.getClickButtonTag(), event, json, adInfo);
            DownloadStorage.getInstance().saveModel(adInfo);
        }
    }

    /**
     * Handles an ad whose package is still not installed and whose install was never reported. It
     * looks for a recently installed package: first a scored match, otherwise any package newer
     * than the ad. Removing the package from the cache keeps it from being attributed twice. Every
     * failure is logged rather than thrown.
     */
    public void reportPendingEvent(long adId) {
        try {
            AdDownloadInfo adInfo = ModelManager.getInstance().getAdModel(adId);
            if (adInfo == null) return;
            if (DownloadUtils.isPackageInstalled(adInfo)) return;
            if (adInfo.installStarted.get()) return;
            Pair<InstalledPackageCache.InstalledPackage, Integer> matched =
                    InstalledPackageCache.getInstance().findMatch(adInfo);
            InstalledPackageCache.InstalledPackage pkg;
            int similarity;
            if (matched != null) {
                pkg = matched.first;
                similarity = matched.second;
            } else {
                // A similarity of -1 marks the fallback path. That path sends the second event and
                // leaves out both the similarity score and the installed-app status.
                pkg = InstalledPackageCache.getInstance().findNewerThan(adInfo);
                similarity = -1;
            }
            if (pkg == null) return;
            InstalledPackageCache.getInstance().removePackage(pkg.packageName);
            JSONObject logData = new JSONObject();
            logData.put(StringDecoder.decodeString(""), pkg.appLabel);
            logData.put(StringDecoder.decodeString(""), pkg.packageName);
            if (similarity != -1) {
                logData.put(StringDecoder.decodeString(""), similarity);
                DownloadReportHelper.fillInstalledAppStatus(logData, adInfo.getPosition());
                DownloadEventReporter.getInstance().sendEventWithExtra(
                        StringDecoder.decodeString(""), logData, adInfo);
            } else {
                DownloadEventReporter.getInstance().sendEventWithExtra(
                        StringDecoder.decodeString(""), logData, adInfo);
            }
        } catch (Throwable t) {
            String tag = StringDecoder.decodeString("");
            AppLogger.getInstance().logException(t, tag);
        }
    }

    /**
     * Parses the finished file under savePath/name as an APK archive. When it yields a package
     * name that differs from the recorded one, a mismatch event is sent and the APK's name wins. A
     * missing file, an unparsable archive or equal names all fall back to the recorded name.
     */
    public static String resolvePackageName(@NonNull DownloadInfo info,
                                            @NonNull AdDownloadInfo adInfo) {
        File file = new File(info.getSavePath(), info.getName());
        String apkPkg = null;
        if (file.exists()) {
            try {
                Context ctx = DownloadSdkHolder.getContext();
                PackageInfo pi = ctx.getPackageManager().getPackageArchiveInfo(
                        file.getAbsolutePath(), AppInstaller.getPackageQueryFlags());
                if (pi != null) {
                    apkPkg = pi.packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(apkPkg) && !apkPkg.equals(info.getPackageName())) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), apkPkg);
                StringDecoder.decodeString("");
                json.put(StringDecoder.decodeString(""), info.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            String eventTag = StringDecoder.decodeString("");
            String eventName = StringDecoder.decodeString("");
            DownloadEventReporter.getInstance().sendEventWithTagAndExtra(
                    eventTag, eventName, json, adInfo);
            return apkPkg;
        }
        return info.getPackageName();
    }

    /**
     * Sets dialogShown while it polls. processDownloadMap skips step-2 models with that flag, so a
     * refresh does not report or purge a model that is still being polled. The finally block
     * clears the flag even if polling throws.
     */
    public class ModelUpdateTask implements Runnable {
        public final AdDownloadInfo model;

        public ModelUpdateTask(AdDownloadInfo model) {
            this.model = model;
        }

        @Override
        public void run() {
            try {
                model.setDialogShown(true);
                waitForInstall(this.model);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                model.setDialogShown(false);
            }
        }
    }

    /**
     * Arms a one-shot diagnosis of why an install has not happened. Any previous pending task is
     * stamped and dropped first. The start time and free data-partition bytes are saved, with -1
     * when the free space is unknown. Codes other than 2000 wait 2 s. For 2000, the configured
     * delay is used (default 120,000 ms), a negative value skips scheduling, and anything below
     * 30,000 ms is raised: a configured 10,000 becomes 30,000.
     */
    public void scheduleInstallTimer(DownloadInfo info, AdDownloadInfo adInfo, int resultCode) {
        if (info == null || adInfo == null) {
            return;
        }
        cancelPendingTask();
        long startTime = System.currentTimeMillis();
        adInfo.setStartTime(startTime);
        long freeBytes = DownloadUtils.getFreeSpaceOr(Environment.getDataDirectory(), -1L);
        adInfo.setFreeSpace(freeBytes);
        long delay;
        if (resultCode != 2000) {
            delay = 2000L;
        } else {
            DownloadSettings ds = DownloadSettings.getForId(info.getId());
            long cfg = ds.getLongOr(StringDecoder.decodeString(""), 120000L);
            if (cfg < 0) {
                return;
            }
            delay = Math.max(cfg, 30000L);
        }
        DelayedCheckTask task = new DelayedCheckTask(
                adInfo.getModelId(), info.getId(), startTime, resultCode);
        TaskExecutor.getInstance().scheduleDelayed(task, delay);
        pendingTask = task;
        DownloadStorage.getInstance().saveModel(adInfo);
    }

    /**
     * Throttled to one accepted call per 120 s. A call 60 s after the last accepted one is
     * ignored, while one 130 s after is scheduled. The very first refresh waits 8 s and later ones
     * wait 2 s. The code is passed through as the open mode reported for installed step-2 models.
     */
    @Override
    public void scheduleRefresh(int refreshCode) {
        long now = System.currentTimeMillis();
        if (now - this.lastRefreshTime < 120000L) {
            return;
        }
        long delay = this.lastRefreshTime > 0L ? 2000L : 8000L;
        TaskExecutor.getInstance().scheduleDelayed(
                new CacheRefreshTask(refreshCode), delay);
        this.lastRefreshTime = now;
    }

    /**
     * Reloads the model cache from storage before sweeping, so the sweep sees persisted models
     * too. An empty or null map ends the task, and exceptions are swallowed.
     */
    @WorkerThread
    public class CacheRefreshTask implements Runnable {
        public final int type;

        public CacheRefreshTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            try {
                ModelManager.getInstance().loadCache();
                ConcurrentHashMap<Long, AdDownloadInfo> map =
                        ModelManager.getInstance().getAdModels();
                if (map == null || map.isEmpty()) {
                    return;
                }
                processDownloadMap(map, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Timeout settings are in hours
    @WorkerThread
    private void processDownloadMap(
            @NonNull ConcurrentHashMap<Long, AdDownloadInfo> map, int refreshCode) {
        ArrayList<Long> expired = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (AdDownloadInfo adInfo : map.values()) {
            if (adInfo.installStarted.get()) {
                long createTime = adInfo.getCreateTime();
                DownloadSettings ds = DownloadSettings.getForId(adInfo.getPosition());
                int timeoutHours = ds.getIntOr(StringDecoder.decodeString(""), 168);
                // The int hours are multiplied by long literals, so the product is computed in
                // long arithmetic. The default of 168 hours gives 604,800,000 ms.
                long ttl = timeoutHours * 60L * 60L * 1000L;
                if (now - createTime >= ttl) {
                    expired.add(adInfo.getModelId());
                }
                continue;
            }
            if (adInfo.getDownloadStep() == 1) {
                int timeout = evaluateTimeout(adInfo);
                boolean shouldRemove = false;
                if (timeout <= 0) {
                    long createTime = adInfo.getCreateTime();
                    DownloadSettings ds = DownloadSettings.getForId(adInfo.getPosition());
                    int timeoutHours = ds.getIntOr(StringDecoder.decodeString(""), 168);
                    long ttl = timeoutHours * 60L * 60L * 1000L;
                    if (now - createTime >= ttl) {
                        shouldRemove = true;
                    }
                }
                if (shouldRemove) {
                    expired.add(adInfo.getModelId());
                }
                continue;
            }
            if (adInfo.getDownloadStep() == 2) {
                // A step-2 model that is still being polled is left alone entirely until its poll
                // finishes.
                if (adInfo.isDialogShown()) {
                    continue;
                }
                if (DownloadUtils.isPackageInstalled(adInfo)) {
                    if (adInfo.getOpenMode() == 4) {
                        refreshCode = adInfo.getOpenMode();
                    }
                    JSONObject json = buildDownloadJson(adInfo, adInfo.getPackageName(), refreshCode);
                    DownloadEventReporter.getInstance().sendEventWithJson(json, adInfo);
                    expired.add(adInfo.getModelId());
                    DownloadCache.deleteDownloadFile(adInfo);
                    continue;
                }
                long createTime = adInfo.getCreateTime();
                DownloadSettings ds = DownloadSettings.getForId(adInfo.getPosition());
                int timeoutHours = ds.getIntOr(StringDecoder.decodeString(""), 168);
                long ttl = timeoutHours * 60L * 60L * 1000L;
                String pkgName = adInfo.getPackageName();
                boolean hasPackage = !TextUtils.isEmpty(pkgName);
                // An uninstalled step-2 model survives only while it is within its TTL and has a
                // package name. Otherwise it falls through to the removal below.
                if (now - createTime < ttl && hasPackage) {
                    continue;
                }
            }
            expired.add(adInfo.getModelId());
        }
        ModelManager.getInstance().removeAdModels(expired);
    }

    @Override
    public void onForeground() {
        Logger2.debug(logTag, StringDecoder.decodeString(""));
        cancelPendingTask();
        scheduleRefresh(5);
    }

    /**
     * Synchronized so a stamp-and-clear cannot interleave with another one. The task itself
     * remains queued on the executor and still runs.
     */
    public synchronized void cancelPendingTask() {
        if (pendingTask != null) {
            DelayedCheckTask.refreshCheckTime(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * A one-shot check tied to one model and one download. resultCode goes in as the code
     * scheduleInstallTimer received and is overwritten by checkAndReport. lastCheckTime stays 0
     * unless cancelPendingTask stamps it, and that stamp is what distinguishes a cancelled check
     * in computeResultCode.
     */
    public static class DelayedCheckTask implements Runnable {

        public long adId;
        public long scheduledTime;
        public int downloadId;
        public int resultCode;
        public long lastCheckTime;

        private DelayedCheckTask(long adId, int downloadId, long scheduledTime, int resultCode) {
            this.adId = adId;
            this.downloadId = downloadId;
            this.scheduledTime = scheduledTime;
            this.resultCode = resultCode;
        }

        public static void refreshCheckTime(DelayedCheckTask task) {
            task.updateCheckTime();
        }

        private void updateCheckTime() {
            this.lastCheckTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                boolean reported = checkAndReport();
                if (reported) {
                    AdDownloadManager.getInstance().scheduleDelayedCheck(adId, downloadId);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * Returns false without reporting when the model is gone, the package is installed, the
         * install was already reported, or no download record exists. Otherwise it always reports
         * and returns true.
         */
        public boolean checkAndReport() {
            AdDownloadInfo adInfo =
                    ModelManager.getInstance().getAdModel(adId);
            if (adInfo == null) return false;
            if (DownloadUtils.isPackageInstalled(adInfo)) return false;
            if (adInfo.installStarted.get()) return false;
            Downloader downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
            DownloadInfo downloadInfo = downloader.getDownloadInfo(adInfo.getPosition());
            if (downloadInfo == null) return false;
            long savedFree = adInfo.freeSpace;
            long dataDir = DownloadUtils.getFreeSpace(Environment.getDataDirectory());
            // The space needed is 2.5 times the APK size plus a reserve of one tenth of current
            // free space, capped at 524,288,000 bytes. For example, 2,147,483,648 bytes free gives
            // a reserve of 214,748,364. A 104,857,600-byte APK then needs 262,144,000 +
            // 214,748,364 = 476,892,364 bytes of the free space saved earlier. An unknown value
            // (-1) on either side counts as enough space.
            long reserve = Math.min(524288000L, dataDir / 10L);
            long expectedBytes = downloadInfo.getTotalBytes();
            boolean spaceOk = savedFree <= -1L || expectedBytes <= -1L
                    || savedFree >= (double) expectedBytes * 2.5 + reserve;
            boolean allowed = InstallHelper.isInstallAllowed(DownloadSdkHolder.getContext());
            JSONObject logData = new JSONObject();
            resultCode = computeResultCode(spaceOk, adInfo, downloadInfo, allowed, logData);
            try {
                logData.putOpt(StringDecoder.decodeString(""), resultCode);
                // Integer division truncates to whole mebibytes, so 1,572,864 bytes is logged as
                // 1.
                logData.putOpt(StringDecoder.decodeString(""), savedFree / 1048576L);
                logData.putOpt(StringDecoder.decodeString(""), dataDir / 1048576L);
                if (expectedBytes > 0) {
                    logData.putOpt(StringDecoder.decodeString(""), expectedBytes / 1048576L);
                }
                logData.putOpt(StringDecoder.decodeString(""), spaceOk ? 1 : 2);
                if (savedFree > 0 && expectedBytes > 0) {
                    logData.put(StringDecoder.decodeString(""),
                            (double) savedFree / (double) expectedBytes);
                }
                logData.putOpt(StringDecoder.decodeString(""), allowed ? 1 : 2);
                logData.put(StringDecoder.decodeString(""),
                        adInfo.isFromBackground() ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithExtra(
                    StringDecoder.decodeString(""), logData, adInfo);
            return true;
        }

        /**
         * The checks run in a fixed order of precedence. A failed MD5 status (check on by default)
         * gives 2005. An incoming code other than 2000 is passed back unchanged. A signature
         * mismatch against an installed copy gives 2006, and it is checked only when the installed
         * package has signatures. Too little space gives 2002. An unstamped task gives 2000. A
         * stamped task gives 2003 if installs are not allowed, otherwise 2004.
         */
        private int computeResultCode(boolean spaceOk, AdDownloadInfo adInfo,
                                      DownloadInfo downloadInfo, boolean installAllowed,
                                      JSONObject logData) {
            DownloadSettings ds = DownloadSettings.getForId(downloadInfo.getId());
            if (ds.getIntOr(StringDecoder.decodeString(""), 1) == 1) {
                int md5Status = downloadInfo.checkMd5Status();
                try {
                    logData.put(StringDecoder.decodeString(""), md5Status);
                } catch (Throwable ignored) {}
                if (!com.ss.android.socialbase.downloader.util.DownloadUtils.isMd5Passed(md5Status)) {
                    return 2005;
                }
            }
            if (this.resultCode != 2000) {
                return this.resultCode;
            }
            if (ds.getIntOr(StringDecoder.decodeString(""), 1) == 1) {
                Context ctx = DownloadSdkHolder.getContext();
                String pkg = adInfo.getPackageName();
                if (DownloadUtils.hasSignatures(ctx, pkg)) {
                    Signature[] installedSigs = DownloadUtils.getSignatures(ctx, pkg);
                    Signature[] apkSigs = DownloadUtils.getApkSignatures(ctx,
                            downloadInfo.getTargetFilePath());
                    if (!DownloadUtils.signaturesMatch(apkSigs, installedSigs)) {
                        return 2006;
                    }
                }
            }
            if (!spaceOk) {
                return 2002;
            }
            // lastCheckTime only exceeds scheduledTime after cancelPendingTask stamped the task,
            // which happens when the app came back to the foreground or a newer timer replaced
            // this one.
            if (this.lastCheckTime <= this.scheduledTime) {
                return 2000;
            }
            try {
                logData.put(StringDecoder.decodeString(""),
                        this.lastCheckTime - this.scheduledTime);
                // A start time later than this task's scheduled time means a newer
                // scheduleInstallTimer call has already updated the model.
                boolean wasResumed = adInfo.getStartTime() > this.scheduledTime ? true : false;
                logData.put(StringDecoder.decodeString(""), wasResumed ? 1 : 0);
            } catch (Throwable ignored) {}
            if (!installAllowed) {
                return 2003;
            }
            return 2004;
        }
    }

    /**
     * Queues reportPendingEvent for the ad. The interval defaults to 900,000 ms, a negative value
     * disables it, and anything under 300,000 ms is raised, so a configured 60,000 becomes
     * 300,000.
     */
    public void scheduleDelayedCheck(long adId, int requestCode) {
        DownloadSettings ds = DownloadSettings.getForId(requestCode);
        long defaultInterval = 900000L;
        long intervalMs = ds.getLongOr(StringDecoder.decodeString(""), defaultInterval);
        if (intervalMs < 0) {
            return;
        }
        long minInterval = 300000L;
        long delay = Math.max(intervalMs, minInterval);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AdDownloadManager.getInstance().reportPendingEvent(adId);
            }
        };
        TaskExecutor.getInstance().scheduleDelayed(task, delay);
    }

    /**
     * Sends a speed report for the model that owns the download. Byte counts are converted to
     * megabytes by dividing by 1,048,576. With no matching model, an error is logged and nothing
     * is sent. Exceptions are swallowed.
     */
    public void reportDownloadSpeed(DownloadInfo info, long totalDownloadedBytes, long usedTime,
                                    long currentSpeed, long residualSpeed, long peakSpeed,
                                    boolean finished) {
        AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(info);
        if (adInfo == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        try {
            JSONObject json = new JSONObject();
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), totalDownloadedBytes / 1048576.0);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""),
                    (usedTime - totalDownloadedBytes) / 1048576.0);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), residualSpeed);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), finished ? 1 : 0);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), currentSpeed);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), (currentSpeed - usedTime) / 1048576.0);
            StringDecoder.decodeString("");
            json.putOpt(StringDecoder.decodeString(""), peakSpeed);
            DownloadReportHelper.fillBaseInfo(info, json);
            StringDecoder.decodeString("");
            String label = StringDecoder.decodeString("");
            DownloadEventReporter.getInstance().sendEventWithLabel(label, json, adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-zero record status drops the cached entry first. When the settings array exists, a
     * fresh entry is built and stored. buildTempCacheJson returns null when no model matches, and
     * then nothing is stored.
     */
    @Override
    public void onInstallResult(DownloadInfo info, DownloadRecord record) {
        if (info == null || record == null) {
            return;
        }
        DownloadSettings ds = DownloadSettings.getForId(info.getId());
        JSONArray tempArr = ds.getJsonArray(StringDecoder.decodeString(""));
        if (record.status != 0) {
            info.getTempCacheData().remove(StringDecoder.decodeString(""));
        }
        if (tempArr != null) {
            JSONObject data = buildTempCacheJson(info, record);
            if (data != null) {
                info.getTempCacheData().put(StringDecoder.decodeString(""), data);
            }
        }
    }

    /**
     * Proceeds only when bit value 2 is set in the flags: for example, 3 passes and 1 returns. A
     * JSONObject from the temp cache is read before the timer fires and then filled in by the
     * callback.
     */
    @Override
    public void onPackageInstalled(@Nullable final DownloadInfo info, @Nullable final String pkg) {
        if (info == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        int flags = DownloadSettings.getForInfo(info).getInt(
                StringDecoder.decodeString(""));
        if ((flags & 2) == 0) {
            return;
        }
        final JSONObject json = (JSONObject) info.getTempCacheData().get(
                StringDecoder.decodeString(""));
        ForegroundTimer.getInstance().checkWithConfigDelay(
                new ActionCallback() {
            @Override
            public void onResult(boolean exceeded) {
                // The timer was not exceeded, so a cached Intent is launched if present and 1 is
                // recorded, otherwise 2. Removing the Intent before launching means it is started
                // once at most.
                if (!exceeded) {
                    Intent data = (Intent) info.getTempCacheData()
                            .get(StringDecoder.decodeString(""));
                    if (data != null) {
                        info.getTempCacheData().remove(StringDecoder.decodeString(""));
                        Context ctx = DownloadSdkHolder.getContext();
                        AppInstaller.startActivitySafely(ctx, data);
                        String field = StringDecoder.decodeString("");
                        DownloadUtils.putJsonValue(json, field, Integer.valueOf(1));
                    } else {
                        String field = StringDecoder.decodeString("");
                        DownloadUtils.putJsonValue(json, field, Integer.valueOf(2));
                    }
                }
                AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(info);
                if (adInfo != null) {
                    String label = StringDecoder.decodeString(exceeded ? "" : "");
                    DownloadEventReporter.getInstance().sendEventWithLabel(label, json, adInfo);
                } else {
                    String msg = StringDecoder.decodeString("");
                    AppLogger.getInstance().logInfo(msg);
                }
                // When the timer was exceeded, no Intent is launched; instead a dialog of type 1
                // is shown after the event has been sent.
                if (exceeded) {
                    Context ctx = DownloadSdkHolder.getContext();
                    DownloadSdkHolder.getDialogHandler().showDialog(
                            ctx, null, null, null, null, 1);
                }
            }
        });
    }

    /**
     * Builds the cache entry from the record plus download ID, name and installed-app status. It
     * sends it as an event immediately and returns it, so onInstallResult can store the same
     * object.
     */
    private JSONObject buildTempCacheJson(@NonNull DownloadInfo info,
                                          DownloadRecord record) {
        AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(info);
        if (adInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        record.fillJson(json);
        try {
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getId());
            StringDecoder.decodeString("");
            json.put(StringDecoder.decodeString(""), info.getName());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        DownloadReportHelper.fillInstalledAppStatus(json, info.getId());
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        String eventTag = StringDecoder.decodeString("");
        String eventName = StringDecoder.decodeString("");
        DownloadEventReporter.getInstance().sendEventWithTagAndExtra(
                eventTag, eventName, json, adInfo);
        return json;
    }

    /**
     * Adds free cached space and the download's total size in megabytes. The ratio of the two is
     * written only when both are positive: 2,147,483,648 free against 536,870,912 total gives 4.0.
     * Like fillDownloadInfo, it is turned off by a setting value of 0 and returns the same object.
     */
    public static JSONObject fillTrafficStats(JSONObject json, DownloadInfo info) {
        if (json == null || info == null) {
            return json;
        }
        DownloadSettings ds = DownloadSettings.getForId(info.getId());
        if (ds.getIntOr(StringDecoder.decodeString(""), 1) == 0) {
            return json;
        }
        try {
            long free = DownloadUtils.getCachedSpace(0L);
            json.put(StringDecoder.decodeString(""), (double) free / 1048576.0);
            long total = info.getTotalBytes();
            json.put(StringDecoder.decodeString(""), (double) total / 1048576.0);
            if (free > 0 && total > 0) {
                json.put(StringDecoder.decodeString(""), (double) free / (double) total);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    /**
     * Hashes the downloaded file off the calling thread and stores the fingerprint under the model
     * ID, where computeInstallCode later reads it. An empty path, a disabled setting or an empty
     * hash means nothing is stored.
     */
    public void savePathToPrefs(DownloadInfo info, AdDownloadInfo adInfo) {
        if (info == null || adInfo == null) {
            return;
        }
        DownloadSettings ds = DownloadSettings.getForId(info.getId());
        if (ds.getIntOr(StringDecoder.decodeString(""), 1) == 0) {
            return;
        }
        String targetPath = info.getTargetFilePath();
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        final AdDownloadInfo finalAdInfo = adInfo;
        final String finalPath = targetPath;
        TaskExecutor.getInstance().executeAsync(new Runnable() {
            @Override
            public void run() {
                String md5 = FileHashUtils.fingerprint(new File(finalPath));
                if (TextUtils.isEmpty(md5)) {
                    return;
                }
                SharedPreferences prefs =
                        DownloadSdkHolder.getContext().getSharedPreferences(
                                StringDecoder.decodeString(""),
                                Context.MODE_PRIVATE);
                // apply writes asynchronously. That is acceptable because computeInstallCode
                // rehashes the file whenever the entry is missing.
                prefs.edit().putString(
                        String.valueOf(finalAdInfo.getModelId()), md5).apply();
            }
        });
    }

    @Override
    public void onBackground() {
        Logger2.debug(logTag,
                StringDecoder.decodeString(""));
        scheduleRefresh(6);
    }
}
