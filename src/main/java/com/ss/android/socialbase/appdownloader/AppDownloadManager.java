/*
 * Acts as a process-wide entry point that turns app download requests into downloader tasks and
 * routes later control, lookup and callback traffic back into the downloader core. init stores
 * caller callbacks and runs a one-time setup: it calls DownloadManager.init with the context,
 * installs a ResumeManager, registers three broadcast receivers and forwards network retries to
 * RetryJobSchedulerService. startDownload normalises the file name, save path, headers, settings
 * and listeners from a DownloadRequestBuilder and builds a DownloadTask from them. It then starts
 * the task either at once or after a notification-permission dialog. controlDownload maps a status
 * code to install, resume, restart or pause. findDownloadInfo searches several directories for an
 * existing record of a URL.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.ss.android.socialbase.appdownloader.callback.AppInstallHandler;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.appdownloader.callback.ApkInstallHandler;
import com.ss.android.socialbase.appdownloader.callback.ApkUriProvider;
import com.ss.android.socialbase.appdownloader.callback.DialogBuilderFactory;
import com.ss.android.socialbase.appdownloader.callback.DownloadListener;
import com.ss.android.socialbase.appdownloader.callback.DownloadStatusListener;
import com.ss.android.socialbase.appdownloader.callback.MonitorCallback;
import com.ss.android.socialbase.appdownloader.callback.PermissionCallback;
import com.ss.android.socialbase.appdownloader.deviceinfo.DeviceInfo;
import com.ss.android.socialbase.appdownloader.notification.NotificationDownloadListener;
import com.ss.android.socialbase.appdownloader.notification.IconCache;
import com.ss.android.socialbase.appdownloader.notification.PermissionDialogHelper;
import com.ss.android.socialbase.appdownloader.resume.ResumeManager;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.depend.AppInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.depend.DownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadStatusDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds callbacks that init and the setters store and that other code reads back through the
 * getters. Most state is per instance, but the two setup flags are static, so setup runs at most
 * once per process.
 */
public class AppDownloadManager {
        public static final String TAG = "";
        /**
         * volatile makes the double-checked locking in getInstance hand other threads a fully
         * constructed object, not a half-initialised one.
         */
        public static volatile AppDownloadManager instance = null;
        /**
         * Set only after every step in initialize has returned, and never reset, so a later init
         * call with a new context does not rerun the setup.
         */
        public static boolean initialized;
        /**
         * Becomes true only after all three registerReceiver calls succeed. initialize still marks
         * itself done after a failed registration, so init does not try the registration again.
         */
        public static boolean receiverRegistered;
        public ApkInstallHandler downloadConfig;
        public DownloadListener installListener;
        public AppInstallHandler appInstallHandler;
        public ApkUriProvider downloadSettings;
        public DialogBuilderFactory notifyCallback;
        public AppInstallListener downloadCallback;
        public DownloadStatusListener eventListener;
        public DownloadInterceptor downloadInterceptor;
        public AppInfoProvider appInfoProvider;
        /**
         * Created on first registration, and the same receiver object is registered against all
         * three filters.
         */
        public DownloadReceiver receiver;
        /**
         * init only overwrites this with a non-empty value, so an empty appId keeps the previous
         * one.
         */
        public String appId;
        public String savePath;
        public boolean debugMode = false;

        /**
         * The first null check avoids taking the lock once the instance exists. The second check
         * inside the lock stops two threads that both saw null from each creating an instance.
         */
        public static AppDownloadManager getInstance() {
                if (instance == null) {
                        synchronized(AppDownloadManager.class) {
                                if (instance == null) {
                                        instance = new AppDownloadManager();
                                }
                        }
                }

                return instance;
        }

        /**
         * Only non-empty or non-null arguments replace the stored values, so passing null keeps a
         * callback set earlier. The fields are updated even when initialize then does nothing
         * because the context is null or setup already ran.
         */
        @Deprecated
        public void init(Context context, String appId, DialogBuilderFactory notifyCallback, AppInstallListener downloadCallback, DownloadStatusListener eventListener) {
                if (!TextUtils.isEmpty(appId)) {
                        this.appId = appId;
                }

                if (notifyCallback != null) {
                        this.notifyCallback = notifyCallback;
                }

                if (downloadCallback != null) {
                        this.downloadCallback = downloadCallback;
                }

                if (eventListener != null) {
                        this.eventListener = eventListener;
                }

                this.initialize(context);
        }

        public boolean isDownloadEnabled() {
                // Reads an integer from the global settings JSON and defaults to 1 when the key is
                // missing. Downloads count as enabled only for exactly 1: a missing key gives
                // true, and 0 or 2 give false.
                return DownloadSettings.getGlobalJson().optInt(StringDecoder.decode(""), 1) == 1;
        }

        private void initialize(Context context) {
                // A null context makes this a no-op without setting the flag, so a later call that
                // passes a real context still runs the full setup.
                if (context != null && !initialized) {
                        // The order matters: constants first, then the core manager bound to the
                        // context, which getAppContext is read from below, then receivers and the
                        // retry bridge. The flag is set last.
                        DownloadConstants.init(StringDecoder.decode(""));
                        DownloadManager.init(context);
                        DownloadManager.setResumeManager(new ResumeManager());
                        this.registerReceivers();
                        this.registerRetryCallback();
                        initialized = true;
                }

        }

        private void registerReceivers() {
                if (!receiverRegistered) {
                        // A receiver created by an earlier failed attempt is reused instead of
                        // being rebuilt.
                        if (this.receiver == null) {
                                this.receiver = new DownloadReceiver();
                        }

                        try {
                                // An intent filter that declares a data scheme only matches
                                // intents that carry data of that scheme. For that reason the
                                // plain actions get their own filter, and the scheme-bound actions
                                // are split into two other filters.
                                IntentFilter filter = new IntentFilter();
                                filter.addAction(StringDecoder.decode(""));
                                filter.addAction(StringDecoder.decode(""));
                                filter.addAction(StringDecoder.decode(""));
                                IntentFilter filter2 = new IntentFilter();
                                filter2.addAction(StringDecoder.decode(""));
                                filter2.addAction(StringDecoder.decode(""));
                                filter2.addDataScheme(StringDecoder.decode(""));
                                IntentFilter filterV2 = new IntentFilter();
                                filterV2.addAction(StringDecoder.decode(""));
                                filterV2.addDataScheme(StringDecoder.decode(""));
                                // All three registrations go through the application context from
                                // DownloadManager, not an activity, so they are not tied to a
                                // screen's lifetime.
                                DownloadManager.getAppContext().registerReceiver(this.receiver, filter);
                                DownloadManager.getAppContext().registerReceiver(this.receiver, filter2);
                                DownloadManager.getAppContext().registerReceiver(this.receiver, filterV2);
                                // If the second or third registration throws, the earlier ones
                                // stay registered while this flag stays false.
                                receiverRegistered = true;
                        } catch (Exception e) {
                                // Registration errors are only printed; setup carries on to the
                                // retry callback.
                                e.printStackTrace();
                        }

                }
        }

        private void registerRetryCallback() {
                // Bridges the core retry logic to the job scheduler. Each retry request is passed
                // on with its info, delay, clean flag and delete strategy unchanged.
                NetworkRetryManager.setRetryListener(new NetworkRetryManager.RetryListener() {
                        @Override
                        public void onRetry(DownloadInfo info, long delay, boolean nextClean, int deleteStrategy) {
                                RetryJobSchedulerService.scheduleRetry(info, delay, nextClean, deleteStrategy);
                        }
                });
        }

        public static boolean isDownloadResumed(Context context, int downloadId) {
                // True only when the installer call returns exactly 1; any other result gives
                // false. The call runs with its third argument set to true, the same call
                // controlDownload makes for -3.
                return AppInstaller.installWithCallback(context, downloadId, true) == 1;
        }

        public void controlDownload(Context context, int downloadId, int control) {
                // Codes map as follows: -3 runs the installer, -2 resumes, -1 and -4 restart, and
                // 1 to 5, 7 and 8 pause. Code 6, 0 and any other value do nothing. Each branch
                // prints and swallows its own exception, so callers never see a failure.
                switch(control) {
                        case -3:
                                try {
                                        // The installer's return value is discarded here, unlike
                                        // in isDownloadResumed.
                                        AppInstaller.installWithCallback(context, downloadId, true);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                break;
                        case -2:
                                try {
                                        Downloader.getInstance(context).resume(downloadId);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                break;
                        case -1:
                        case -4:
                                try {
                                        Downloader.getInstance(context).restart(downloadId);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                                try {
                                        // The last case needs no break because it is the final
                                        // branch of the switch.
                                        Downloader.getInstance(context).pause(downloadId);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                }

        }

        public int startDownload(DownloadRequestBuilder requestBuilder) {
                // Returns 0 when the builder or its context is null, the URL is empty, the save
                // path or file name ends up empty, or anything throws. Otherwise it returns the id
                // derived from the URL and save path, even when the actual start waits on a
                // permission dialog.
                if (requestBuilder != null && requestBuilder.getContext() != null) {
                        try {
                                // 0 is the "nothing started" result that every early exit below
                                // returns.
                                int downloadId = 0;
                                // Headers are built before the URL check, so a request with an
                                // empty URL still builds its header list before returning 0.
                                List<KeyValuePair> extraHeaders = this.buildExtraHeaders(requestBuilder.getDownloadInfos());
                                String downloadUrl = requestBuilder.getDownloadUrl();
                                if (TextUtils.isEmpty(downloadUrl)) {
                                        return downloadId;
                                } else {
                                        int installStep = requestBuilder.getInstallStep();
                                        // true only when installStep is 0. It is used when a file
                                        // name is derived, and after the download starts it marks
                                        // the record's save path as redirected.
                                        boolean startOnForeground = installStep == 0;
                                        String fileName = requestBuilder.getFileName();
                                        String appId = requestBuilder.getAppId();
                                        if (TextUtils.isEmpty(fileName)) {
                                                // A name is derived from the URL, app id, app title
                                                // and the foreground flag only when the caller gave
                                                // none.
                                                fileName = AppInstaller.getFileNameFromUrl(downloadUrl, appId, requestBuilder.getAppTitle(), startOnForeground);
                                        }

                                        // keep only the last 255 characters of an overlong file name
                                        int maxNameLength = 255;
                                        // Example: a 300-character name keeps characters 45 to
                                        // 299, so the end of the name, including any extension,
                                        // survives the cut.
                                        if (fileName.length() > maxNameLength) {
                                                fileName = fileName.substring(fileName.length() - maxNameLength);
                                        }

                                        if (TextUtils.isEmpty(appId)) {
                                                // With no app id, the possibly truncated file name
                                                // stands in. It becomes the task title and is passed
                                                // to the default notification listener.
                                                appId = fileName;
                                        }

                                        // The mime type starts as the builder's getAppTitle value.
                                        // It is replaced by a fixed value only when the file name
                                        // ends with the fixed suffix and that value fails
                                        // isTargetMimeType, the same rule resolveFileName applies.
                                        String mimeType = requestBuilder.getAppTitle();
                                        String fileSuffix = StringDecoder.decode("");
                                        if (fileName.endsWith(fileSuffix) && !AppInstaller.isTargetMimeType(requestBuilder.getAppTitle())) {
                                                mimeType = StringDecoder.decode("");
                                        }

                                        String savePath = requestBuilder.getSavePath();
                                        // With no save path on the request, the installer's
                                        // default directory is used.
                                        if (TextUtils.isEmpty(requestBuilder.getSavePath())) {
                                                savePath = AppInstaller.getDefaultSaveDir();
                                        }

                                        // If the default directory is also empty, the method
                                        // returns 0 before any task, settings binding or listener
                                        // is created.
                                        if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(fileName)) {
                                                // The id depends only on the URL and save path, so
                                                // the same URL saved to the same directory always
                                                // maps to the same id and finds its earlier record.
                                                downloadId = DownloadManager.getDownloadId(downloadUrl, savePath);
                                                DownloadSettings pre = DownloadSettings.getForJson(requestBuilder.getExtraJson());
                                                // When this setting is on and a record already
                                                // exists for the id, the stored settings JSON
                                                // replaces the request's extra JSON. A resumed
                                                // download then keeps its first settings. A parse
                                                // failure is ignored and the request's own JSON is
                                                // kept.
                                                if (pre.getBoolean(StringDecoder.decode(""))) {
                                                        DownloadInfo info = Downloader.getInstance(DownloadManager.getAppContext()).getDownloadInfo(downloadId);
                                                        if (info != null) {
                                                                try {
                                                                        JSONObject json = new JSONObject(info.getDownloadSettingString());
                                                                        requestBuilder.setExtraJson(json);
                                                                } catch (Throwable ignored) {
                                                                }
                                                        }
                                                }

                                                // Binding before the getForId reads below makes
                                                // those reads, and the icon check further down, see
                                                // this request's settings.
                                                DownloadSettings.bindJson(downloadId, requestBuilder.getExtraJson());
                                                boolean isApkExists = requestBuilder.isEnableSilentInstall();
                                                // A missing key defaults to 1, so the on-disk file
                                                // check is on unless settings turn it off.
                                                int hasFileChecker = DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decode(""), 1);
                                                // force the download when the file is already on disk but unknown to the downloader
                                                if (hasFileChecker == 1 && !isApkExists && DownloadUtils.fileExists(savePath, fileName) && Downloader.getInstance(requestBuilder.getContext()).getDownloadInfo(downloadId) == null) {
                                                        isApkExists = true;
                                                }

                                                IDownloadListener secondaryListener = requestBuilder.getSecondaryListener();
                                                // A default notification listener is built only when
                                                // the caller gave none and either start-on-create or
                                                // force-install is set. Otherwise the task gets the
                                                // caller's listener or null.
                                                if (secondaryListener == null && (requestBuilder.isStartOnCreate() || requestBuilder.isForceInstall())) {
                                                        if (requestBuilder.getNotificationHandler() != null) {
                                                                // A caller-supplied notification handler takes
                                                                // precedence over building one from the id, app id,
                                                                // path, name and event tag.
                                                                secondaryListener = new NotificationDownloadListener(requestBuilder.getNotificationHandler());
                                                        } else {
                                                                secondaryListener = new NotificationDownloadListener(requestBuilder.getContext(), downloadId, appId, savePath, fileName, requestBuilder.getEventTag());
                                                        }
                                                }

                                                DownloadStatusDepend downloadEventListener = requestBuilder.getDownloadCallback();
                                                if (downloadEventListener == null) {
                                                        // The fallback reads this.eventListener each time an
                                                        // event arrives, not when the task is built. A
                                                        // listener set through init after the download
                                                        // starts still gets events, and while it is null,
                                                        // events are dropped.
                                                        downloadEventListener = new DownloadStatusDepend() {
                                                                @Override
                                                                public void onStatusChanged(DownloadInfo downloadInfo, BaseException e, int errCode) {
                                                                        if (AppDownloadManager.this.eventListener != null) {
                                                                                AppDownloadManager.this.eventListener.onDownloadStatusChanged(downloadInfo, e, errCode);
                                                                        }

                                                                }
                                                        };
                                                }

                                                // Globally registered completion callbacks are added
                                                // to this request's listener list every time it is
                                                // started. They reach the task through
                                                // setDownloadCompleteHandlers below.
                                                List<DownloadCompleteCallback> listeners = DownloadManager.getDownloadEventListeners();
                                                if (!listeners.isEmpty()) {
                                                        for (DownloadCompleteCallback listener : listeners) {
                                                                requestBuilder.addListener(listener);
                                                        }
                                                }

                                                String extra = requestBuilder.getEventTag();

                                                try {
                                                        // An empty tag starts a fresh object. If a non-empty
                                                        // tag is not valid JSON, the exception is swallowed
                                                        // and extra keeps the original string without the
                                                        // two flags.
                                                        JSONObject extraObj = !TextUtils.isEmpty(extra) ? new JSONObject(extra) : new JSONObject();
                                                        extraObj.put(StringDecoder.decode(""), requestBuilder.isIgnoreHttps());
                                                        extraObj.put(StringDecoder.decode(""), requestBuilder.isForceInstall());
                                                        extra = extraObj.toString();
                                                } catch (Throwable ignored) {
                                                }

                                                // The same condition that decides the default
                                                // notification listener also turns the task's
                                                // notification on or off.
                                                boolean allowDownloadNotification = requestBuilder.isStartOnCreate() || requestBuilder.isForceInstall();
                                                if (allowDownloadNotification) {
                                                        // The icon is preloaded only when this per-download
                                                        // setting is 1 or more, using the getTargetFileName
                                                        // value, which is also passed to iconUrl below.
                                                        int value = DownloadSettings.getForId(downloadId).getInt(StringDecoder.decode(""));
                                                        if (value >= 1) {
                                                                IconCache.getInstance().loadIcon(downloadId, requestBuilder.getTargetFileName());
                                                        }
                                                }

                                                // Each builder getter feeds the task setter on the
                                                // same line, and the pairings do not follow matching
                                                // names (getMaxConnections feeds retryCount,
                                                // getCookie feeds md5). Check this list before
                                                // changing either side.
                                                final DownloadTask task = DownloadTaskBuilder.with(requestBuilder.getContext())
                                                        .url(downloadUrl)
                                                        .backUpUrls(requestBuilder.getDownloadUrls())
                                                        .name(fileName).title(appId)
                                                        .savePath(savePath)
                                                        .onlyWifi(requestBuilder.isSilent())
                                                        .extraHeaders(extraHeaders)
                                                        .depend(downloadEventListener)
                                                        .retryCount(requestBuilder.getMaxConnections())
                                                        .backUpUrlRetryCount(requestBuilder.getRetryInterval())
                                                        .showNotification(allowDownloadNotification)
                                                        .extra(extra)
                                                        .mimeType(mimeType)
                                                        .minProgressTimeMsInterval(requestBuilder.getQueueSize())
                                                        .maxProgressCount(requestBuilder.getMaxRetryCount())
                                                        .mainThreadListener(requestBuilder.getPrimaryListener())
                                                        .notificationListener(secondaryListener)
                                                        .notificationEventListener(this.createMonitorCallback(requestBuilder.getNotificationConfig()))
                                                        .force(isApkExists)
                                                        .autoResumed(requestBuilder.isTrackProgress())
                                                        .showNotificationForAutoResumed(requestBuilder.isAutoRetry())
                                                        .chunkStategy(requestBuilder.getDownloadDispatcher())
                                                        .chunkAdjustCalculator(requestBuilder.getDownloadEngine())
                                                        .needHttpsToHttpRetry(requestBuilder.isDeleteOnFail())
                                                        .packageName(requestBuilder.getUserAgent())
                                                        .md5(requestBuilder.getCookie())
                                                        .expectFileLength(requestBuilder.getStartOffset())
                                                        .needRetryDelay(requestBuilder.isSkipVerify())
                                                        .retryDelayTimeArray(requestBuilder.getExtraPath())
                                                        .needDefaultHttpServiceBackUp(requestBuilder.isAllowResume())
                                                        .needReuseFirstConnection(requestBuilder.isForceDownload())
                                                        .needReuseChunkRunnable(requestBuilder.isWifiOnly())
                                                        .needIndependentProcess(requestBuilder.isResumeEnabled())
                                                        .enqueueType(requestBuilder.getEnqueueType())
                                                        .monitorDepend(requestBuilder.getDownloadHeaderProvider())
                                                        .retryDelayTimeCalculator(requestBuilder.getDownloadManager())
                                                        .headConnectionAvailable(requestBuilder.isAllowBackground())
                                                        .fileUriProvider(requestBuilder.getFileUriProvider())
                                                        .diskSpaceHandler(requestBuilder.getRetryHandler())
                                                        .needChunkDowngradeRetry(requestBuilder.isShowInstallDialog())
                                                        .notificationClickCallback(requestBuilder.getDownloadMonitor())
                                                        .downloadSetting(requestBuilder.getExtraJson())
                                                        .iconUrl(requestBuilder.getTargetFileName())
                                                        .needSDKMonitor(requestBuilder.isCheckInstall())
                                                        .monitorScene(requestBuilder.getPackageNameHint())
                                                        .extraMonitorStatus(requestBuilder.getRetryStatusCodes())
                                                        .executorGroup(requestBuilder.getThreadCount())
                                                        .throttleNetSpeed(requestBuilder.getFileLength())
                                                        .distinctDirectory(requestBuilder.isNeedsUnknownSourceCheck())
                                                        .setAutoInstall(requestBuilder.isShowCompleteNotification());
                                                // Only a non-empty list replaces the task's
                                                // completion handlers, and it includes the global
                                                // callbacks added above.
                                                if (task != null && !requestBuilder.getListeners().isEmpty()) {
                                                        task.setDownloadCompleteHandlers(requestBuilder.getListeners());
                                                }

                                                if (task != null) {
                                                        // The dialog is shown only when notifications are
                                                        // wanted for this download, the isEnableMultiThread
                                                        // flag is set, the activity exists and is not
                                                        // finishing, and notifications are currently
                                                        // disabled. In every other case the task starts
                                                        // immediately.
                                                        if (allowDownloadNotification && requestBuilder.isEnableMultiThread() && requestBuilder.getActivity() != null && !requestBuilder.getActivity().isFinishing() && !PermissionDialogHelper.areNotificationsEnabled()) {
                                                                // appId is reassigned earlier, so it is not
                                                                // effectively final. The anonymous callback needs
                                                                // this final copy to capture it.
                                                                final String finalAppId = appId;
                                                                // the download starts whichever way the dialog is answered
                                                                PermissionDialogHelper.showPermissionDialog(requestBuilder.getActivity(), new PermissionCallback() {
                                                                        @Override
                                                                        public void onGranted() {
                                                                                Logger2.debug(AppDownloadManager.TAG, StringDecoder.decode("") + finalAppId);
                                                                                AppDownloadManager.this.downloadTaskWithRedirect(task, installStep, startOnForeground);
                                                                        }

                                                                        @Override
                                                                        public void onDenied() {
                                                                                Logger2.debug(AppDownloadManager.TAG, StringDecoder.decode("") + finalAppId);
                                                                                AppDownloadManager.this.downloadTaskWithRedirect(task, installStep, startOnForeground);
                                                                        }
                                                                });
                                                        } else {
                                                                Logger2.debug(TAG, StringDecoder.decode("") + appId);
                                                                this.downloadTaskWithRedirect(task, installStep, startOnForeground);
                                                                // The returned info is discarded.
                                                                task.getDownloadInfo();
                                                        }
                                                }

                                                // The same id is returned whether the task started
                                                // now or is waiting on the dialog.
                                                return downloadId;
                                        } else {
                                                return 0;
                                        }
                                }
                        } catch (Throwable t) {
                                // Every throwable from the whole flow, including one thrown by
                                // task.download, is reported with code 1003 to the request's
                                // monitor depend and logged, and the method then returns 0.
                                DownloadMonitorHelper.reportToMonitorDepend(requestBuilder.getDownloadHeaderProvider(), null, new BaseException(1003, DownloadUtils.appendErrorMessage(t, StringDecoder.decode(""))), 0);
                                Logger2.error(TAG, String.format(StringDecoder.decode(""), t));
                                return 0;
                        }
                } else {
                        return 0;
                }
        }

        /**
         * The download is started first, and only then is its info annotated. The install step is
         * stored through setAntiHijackErrorCode, and the redirected flag is set only when it is
         * true. If the task has no info, nothing is recorded. findRedirectedDownloadInfo later
         * matches on that flag.
         */
        private void downloadTaskWithRedirect(DownloadTask task, int installStep, boolean startOnForeground) {
                if (task != null) {
                        task.download();
                        DownloadInfo downloadInfo = task.getDownloadInfo();
                        if (downloadInfo != null) {
                                downloadInfo.setAntiHijackErrorCode(installStep);
                        }

                        if (downloadInfo != null && startOnForeground) {
                                downloadInfo.setSavePathRedirected(startOnForeground);
                        }

                }
        }

        /**
         * Builds a new list, so the caller's list and pairs are never modified. Entries that are
         * null or have an empty key or value are dropped, and duplicates are kept in their order.
         * Example: [(k,""), (a,b)] becomes [(a,b), (default key, DeviceInfo.systemInfo)]. A null
         * or empty input yields just the default entry.
         */
        private List<KeyValuePair> buildExtraHeaders(List<KeyValuePair> headers) {
                ArrayList<KeyValuePair> kpList = new ArrayList<>();
                boolean defaultHeaderFound = false;
                String defaultHeaderKey = StringDecoder.decode("");
                if (headers != null && headers.size() > 0) {
                        for (KeyValuePair kp : headers) {
                                if (kp != null && !TextUtils.isEmpty(kp.getKey()) && !TextUtils.isEmpty(kp.getValue())) {
                                        // If any kept entry already uses the default key, the
                                        // caller's value wins and no second entry is added.
                                        if (kp.getKey().equals(defaultHeaderKey)) {
                                                defaultHeaderFound = true;
                                        }

                                        kpList.add(new KeyValuePair(kp.getKey(), kp.getValue()));
                                }
                        }
                }

                if (!defaultHeaderFound) {
                        kpList.add(new KeyValuePair(defaultHeaderKey, DeviceInfo.systemInfo));
                }

                return kpList;
        }

        public String resolveFileName(String fileName, String extension) {
                // An empty name, a name without the fixed suffix, or an extension accepted by
                // isTargetMimeType all return the extension unchanged. Only the remaining case
                // returns the fixed replacement, the same rule startDownload uses for its mime
                // type.
                return !TextUtils.isEmpty(fileName) && fileName.endsWith(StringDecoder.decode("")) && !AppInstaller.isTargetMimeType(extension) ? StringDecoder.decode("") : extension;
        }

        private DownloadNotificationListener createMonitorCallback(final MonitorCallback monitorCallback) {
                // A null callback gives the task no notification event listener at all, instead of
                // one that does nothing.
                return monitorCallback == null ? null : new DownloadNotificationListener() {
                        @Override
                        public void onNotificationEvent(int eventType, DownloadInfo downloadInfo, String primaryMessage, String secondaryMessage) {
                                // Types 1, 3, 5, 6 and 7 become status events, 8 a package event,
                                // 9 a context event with the application context, and 10 passes
                                // the raw info. Every other type is ignored. The status and
                                // package branches read from downloadInfo, so they need it to be
                                // non-null.
                                switch(eventType) {
                                        case 1:
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 7:
                                                monitorCallback.onStatusEvent(eventType, primaryMessage, downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                                                break;
                                        case 8:
                                                monitorCallback.onPackageEvent(eventType, downloadInfo.getPackageName(), primaryMessage, secondaryMessage);
                                                break;
                                        case 9:
                                                monitorCallback.onContextEvent(DownloadManager.getAppContext(), primaryMessage);
                                                break;
                                        case 10:
                                                monitorCallback.onDownloadInfo(downloadInfo);
                                                break;
                                        default:
                                                break;
                                }

                        }

                        @Override
                        public boolean handleResult(boolean success) {
                                // Both the result handling and the label are delegated unchanged
                                // to the caller's callback.
                                return monitorCallback.handleResult(success);
                        }

                        @Override
                        public String getLabel() {
                                return monitorCallback.getLabel();
                        }
                };
        }

        public DownloadInfo findDownloadInfo(Context context, String downloadUrl) {
                // Returns null for an empty URL or null context, and also logs and returns null
                // for any throwable raised during the search.
                if (!TextUtils.isEmpty(downloadUrl) && context != null) {
                        try {
                                // Directories are tried in this order: the downloader's global
                                // save directory, the app's external Download folder, the public
                                // Download folder and the internal files directory. The first
                                // record found wins.
                                DownloadInfo downloadInfo = this.findDownloadInfoInDir(context, downloadUrl, this.getDefaultSaveDir());
                                if (downloadInfo == null) {
                                        // getExternalFilesDir can return null when external
                                        // storage is unavailable. findDownloadInfoInDir turns a
                                        // null directory into a null result, so the search moves
                                        // on.
                                        downloadInfo = this.findDownloadInfoInDir(context, downloadUrl, context.getExternalFilesDir("Download"));
                                }

                                if (downloadInfo == null) {
                                        downloadInfo = this.findDownloadInfoInDir(context, downloadUrl, Environment.getExternalStoragePublicDirectory("Download"));
                                }

                                if (downloadInfo == null) {
                                        downloadInfo = this.findDownloadInfoInDir(context, downloadUrl, context.getFilesDir());
                                }

                                boolean redirectLookupEnabled = DownloadSettings.getEmptyInstance().getBoolean(StringDecoder.decode(""));
                                // The redirected-record lookup is a last resort and runs only when
                                // the global setting enables it.
                                if (downloadInfo == null && redirectLookupEnabled) {
                                        downloadInfo = this.findRedirectedDownloadInfo(context, downloadUrl);
                                }

                                return downloadInfo;
                        } catch (Throwable t) {
                                Logger2.debug(TAG, String.format(StringDecoder.decode(""), t.getMessage()));
                                return null;
                        }
                } else {
                        return null;
                }
        }

        private DownloadInfo findDownloadInfoInDir(Context context, String downloadUrl, File dir) {
                // A null directory or context, or an empty URL, gives null without asking the
                // downloader.
                if (context != null && !TextUtils.isEmpty(downloadUrl) && dir != null) {
                        return Downloader.getInstance(context).getDownloadInfo(downloadUrl, dir.getAbsolutePath());
                } else {
                        return null;
                }
        }

        private DownloadInfo findRedirectedDownloadInfo(Context context, String downloadUrl) {
                // Returns the first record for the URL whose save path was marked redirected,
                // which downloadTaskWithRedirect does when installStep was 0. Null entries and a
                // null list are skipped.
                List<DownloadInfo> infoList = Downloader.getInstance(context).getDownloadInfoList(downloadUrl);
                if (infoList != null) {
                        for (DownloadInfo downloadInfo : infoList) {
                                if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
                                        return downloadInfo;
                                }
                        }
                }

                return null;
        }

        public File getDefaultSaveDir() {
                // The downloader's global directory, which is also the first place
                // findDownloadInfo looks.
                return Downloader.getInstance(DownloadManager.getAppContext()).getGlobalSaveDir();
        }

        public void setDefaultSavePath(String savePath) {
                // Stored in the downloader, not in this object, so the savePath field is
                // unaffected.
                Downloader.getInstance(DownloadManager.getAppContext()).setDefaultSavePath(savePath);
        }

        public List<DownloadInfo> getUnCompletedInfos(Context context) {
                // Uncompleted records in the downloader, filtered by a fixed mime type.
                return Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(StringDecoder.decode(""));
        }

        public List<DownloadInfo> getDownloadingInfos(Context context) {
                // Records still downloading, filtered by a fixed mime type.
                return Downloader.getInstance(context).getDownloadingDownloadInfosWithMimeType(StringDecoder.decode(""));
        }

        public DialogBuilderFactory getNotifyCallback() {
                return this.notifyCallback;
        }

        public AppInfoProvider getAppInfoProvider() {
                return this.appInfoProvider;
        }

        public AppInstallHandler getAppInstallHandler() {
                return this.appInstallHandler;
        }

        public AppInstallListener getDownloadCallback() {
                return this.downloadCallback;
        }

        public DownloadInterceptor getDownloadInterceptor() {
                return this.downloadInterceptor;
        }

        public DownloadListener getInstallListener() {
                return this.installListener;
        }

        public String getAppId() {
                return this.appId;
        }

        public ReserveWifiStatusListener getReserveWifiListener() {
                // The reserve-wifi listener lives in the Downloader instance, not in this object,
                // so the getter and setter read and write the downloader's copy.
                return Downloader.getInstance(DownloadManager.getAppContext()).getReserveWifiStatusListener();
        }

        public void setInstallListener(DownloadListener listener) {
                this.installListener = listener;
        }

        public void setReserveWifiListener(ReserveWifiStatusListener l) {
                Downloader.getInstance(DownloadManager.getAppContext()).setReserveWifiStatusListener(l);
        }

        public void setDownloadConfig(ApkInstallHandler config) {
                this.downloadConfig = config;
        }

        public ApkInstallHandler getDownloadConfig() {
                return this.downloadConfig;
        }

        public DownloadStatusListener getEventListener() {
                return this.eventListener;
        }

        public void setDownloadInterceptor(DownloadInterceptor interceptor) {
                this.downloadInterceptor = interceptor;
        }

        public void setSavePath(String path) {
                // An empty path is ignored and the previous value is kept.
                if (!TextUtils.isEmpty(path)) {
                        this.savePath = path;
                }
        }

        public String getSavePath() {
                return this.savePath;
        }

        public ApkUriProvider getDownloadSettings() {
                return this.downloadSettings;
        }

        public void setAppInfoProvider(AppInfoProvider provider) {
                this.appInfoProvider = provider;
        }
}
