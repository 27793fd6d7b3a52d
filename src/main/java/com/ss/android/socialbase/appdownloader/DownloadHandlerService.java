/*
 * Applies a user action from a download notification to one download task, then stops the service.
 * onStartCommand passes the intent to handleIntent. handleIntent reads the download id and flags
 * from the extras and looks up the DownloadInfo. It then branches on the action string to a delete
 * flow, a status toggle, a notification refresh, or a restart of all failed tasks.
 * handleDownloadAction is the central toggle: based on the task status it restarts, prompts
 * install, resumes or pauses the task. It reports each step to the app-wide AppInstallListener and
 * to the task's own DownloadNotificationListener. Several helpers are public static, so they can
 * be called without a service instance.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.depend.DownloadActionHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProxy;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.notification.TaskNotification;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHandlerService extends Service {
    public static final String TAG = DownloadHandlerService.class.getSimpleName();

    /**
     * Clears the pause-until-Wi-Fi reservation only when Wi-Fi is connected right now and the task
     * holds one. If Wi-Fi is off, the reservation is kept.
     */
    public static void stopReserveOnWifi(Context context, @NonNull DownloadInfo downloadInfo) {
        if(DownloadUtils.isWifiConnected(context.getApplicationContext())) {
            if(downloadInfo.isPauseReserveOnWifi()) {
                downloadInfo.stopPauseReserveOnWifi();
            }
        }
    }

    /**
     * Returns true only from the restart-all-failed branch, which returns as soon as its work is
     * queued. Every other branch falls through to false, even after it has acted. onStartCommand
     * ignores the result.
     */
    private boolean handleIntent(Intent intent) {
        if(intent == null) {
            return false;
        }

        final String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            return false;
        }
        // Missing extras default to 0, so an intent with no id extra looks up download id 0.
        final int downloadId = intent.getIntExtra(StringDecoder.decodeString(""), 0);
        final int sourceType = intent.getIntExtra(StringDecoder.decodeString(""), 0);
        AppInstallListener appDownloadListener = AppDownloadManager.getInstance().getDownloadCallback();
        final DownloadNotificationListener downloadNotificationListener =
                Downloader.getInstance(this).getDownloadNotificationEventListener(downloadId);

        boolean showToast = intent.getBooleanExtra(StringDecoder.decodeString(""), false);


        // This removal happens before the task lookup, so it also runs for an id that has no
        // DownloadInfo.
        if (showToast) {
            int showNotification = DownloadSettings.getForId(downloadId).getInt(StringDecoder.decodeString(""));
            if (showNotification == 1) {
                NotificationDispatcher.getInstance().removeAndCancel(downloadId);
            }
        }

        // An unknown id ends every branch here. That includes the restart-all branch, which never
        // reads downloadInfo.
        final DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(downloadId);
        if(downloadInfo == null) {
            return false;
        }
        if(action.equals(StringDecoder.decodeString(""))) {
            handleDeleteRequest(downloadInfo, appDownloadListener, downloadNotificationListener);
        } else if(action.equals(StringDecoder.decodeString(""))) {
            handleDownloadAction(this, downloadInfo, appDownloadListener, downloadNotificationListener);
        } else if(action.equals(StringDecoder.decodeString(""))) {
            // A task with status 0 is left alone for this action, and the method reports false.
            if(downloadInfo.getStatus() == 0) {
                return false;
            }
            handleDownloadAction(this, downloadInfo, appDownloadListener, downloadNotificationListener);
            if(downloadInfo.isDownloadOverStatus()) {
                int showNotification = DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decodeString(""), 0);
                // After the toggle, a finished task's notification is refreshed and removed only
                // when the first setting is 0 and either the second setting is below 2 or the
                // status is not -1. Example: first setting 0, second setting 3 and status -1 keeps
                // the notification.
                if(showNotification == 0 && (DownloadSettings.getForId(downloadId).getInt(StringDecoder.decodeString("")) < 2
                                || downloadInfo.getStatus() != -1)) {
                    NotificationDispatcher.getInstance().refreshItem(downloadId);
                    NotificationDispatcher.getInstance().removeAndCancel(downloadId);
                }
            }
        } else if(action.equals(StringDecoder.decodeString(""))) {
            deleteDownloadTask(downloadInfo, appDownloadListener, downloadNotificationListener);
        } else if(action.equals(StringDecoder.decodeString(""))) {
            NotificationDispatcher.getInstance().refreshItem(downloadId);
        } else if(action.equals(StringDecoder.decodeString("")) || action.equals(StringDecoder.decodeString(""))) {
            // Runs on the shared executor so that onStartCommand returns at once. Any exception is
            // printed and swallowed, so a failed restart is not reported.
            DownloadManager.getThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> urlList = new ArrayList<>();
                        urlList.add(StringDecoder.decodeString(""));
                        urlList.add(StringDecoder.decodeString(""));
                        Downloader.getInstance(DownloadManager.getAppContext()).restartAllFailedDownloadTasks(urlList);
                    } catch( Exception ignore ) {
                        ignore.printStackTrace();
                    }
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Matches the default path of handleDeleteRequest but never asks the DownloadActionHandler to
     * intercept. It always opens the delete activity and reports event code 7.
     */
    private void deleteDownloadTask(@NonNull DownloadInfo info, AppInstallListener appDownloadListener,
                                    DownloadNotificationListener downloadNotificationEventListener) {
        final int downloadId = info.getId();

        Intent startDeleteActivityIntent = new Intent(this, DownloadTaskDeleteActivity.class);
        startDeleteActivityIntent.putExtra(StringDecoder.decodeString(""), downloadId);
        // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        startDeleteActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startDeleteActivityIntent);

        NotificationDispatcher.getInstance().refreshItem(downloadId);
        // The download time is refreshed before the listeners are called, so they receive the new
        // value.
        info.updateDownloadTime();

        if (appDownloadListener != null) {
            appDownloadListener.onDownloadEvent(downloadId, 7, "", info.getStatus(), info.getDownloadTime());
        }
        if (downloadNotificationEventListener != null) {
            downloadNotificationEventListener.onNotificationEvent(7, info, "", "");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if(Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
        }
        // Handling is synchronous apart from executor work. That queued work keeps running after
        // stopSelf. START_NOT_STICKY keeps the system from restarting the service with a null
        // intent.
        handleIntent(intent);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reports event code 3 with the package name read from the downloaded file. The work runs on
     * the executor. It does nothing when info is null or when neither listener exists. The context
     * argument is used only for the listener lookup; the runnable checks the global app context
     * instead.
     */
    public static void notifyInstallState(final Context context, final AppInstallListener appDownloadListener, final DownloadInfo info) {
        if(info == null) {
            return;
        }
        final DownloadNotificationListener downloadNotificationEventListener =
                Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
        if(appDownloadListener == null && downloadNotificationEventListener == null) {
            return;
        }
        DownloadManager.getThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(info.getSavePath(), info.getName());
                    // If the file is gone, no event is sent to either listener.
                    if(!file.exists()) {
                        return;
                    }
                    try {
                        // Stays "" when there is no app context or the archive yields no
                        // PackageInfo, and the event is still sent with that empty name.
                        String packageName = "";
                        Context context = DownloadManager.getAppContext();
                        if(context != null) {
                            PackageInfo packageInfo = AppInstaller.getPackageInfoFromFile(info, file);
                            if(packageInfo != null) {
                                packageName = packageInfo.packageName;
                            }
                        }
                        if(appDownloadListener != null) {
                            // Sends the fixed status -3 rather than the task's current status.
                            appDownloadListener.onDownloadEvent(info.getId(), 3,
                                    packageName, -3, info.getDownloadTime());
                        }
                        if(downloadNotificationEventListener != null) {
                            downloadNotificationEventListener.onNotificationEvent(3,
                                    info, packageName, "");
                        }
                    } catch( Exception ignore ) {
                        ignore.printStackTrace();
                    }

                } catch( Exception ignore ) {
                    ignore.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the delete action from the notification. A registered DownloadActionHandler gets the
     * first chance to handle it. If the handler throws, handled stays false and the default delete
     * flow below runs.
     */
    private void handleDeleteRequest(@NonNull DownloadInfo info, AppInstallListener appDownloadListener,
                                            DownloadNotificationListener downloadNotificationEventListener) {
        final int downloadId = info.getId();

        DownloadActionHandler clickInterceptor = DownloadManagerProxy.getInstance().getDownloadActionHandler(downloadId);

        boolean handled = false;

        if(clickInterceptor != null) {
            try {
                handled = clickInterceptor.interceptDelete(info);
            } catch( Throwable needInstall ) {
                needInstall.printStackTrace();
            }
        }

        if(handled) {
            return;
        }

        Intent startDeleteActivityIntent = new Intent(this, DownloadTaskDeleteActivity.class);
        startDeleteActivityIntent.putExtra(StringDecoder.decodeString(""), downloadId);
        startDeleteActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startDeleteActivityIntent);

        NotificationDispatcher.getInstance().refreshItem(downloadId);
        info.updateDownloadTime();

        if (appDownloadListener != null) {
            appDownloadListener.onDownloadEvent(downloadId, 7, "", info.getStatus(), info.getDownloadTime());
        }
        if (downloadNotificationEventListener != null) {
            downloadNotificationEventListener.onNotificationEvent(7, info, "", "");
        }
    }

    /**
     * When needCheckHandler is set and a handler exists, the handler may take over the install
     * tip. A Throwable counts as not handled. Otherwise installWithCallback runs, and the toast
     * appears only when it returns 0.
     */
    public static void showInstallTip(Context context, int id, boolean needCheckHandler) {
        boolean handled = false;
        if(needCheckHandler) {
            DownloadActionHandler handler = DownloadManagerProxy.getInstance().getDownloadActionHandler(id);
            if(handler != null) {
                try {
                    DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
                    if(info != null) {
                        handled = handler.interceptInstallTip(info);
                    }
                } catch( Throwable installTip ) {
                    installTip.printStackTrace();
                }
            }
        }
        if(handled) {
            return;
        }
        if(AppInstaller.installWithCallback(context, id, true) == 0) {
            Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleDownloadAction(Context context, @NonNull DownloadInfo info,final AppInstallListener appDownloadListener,
                                      DownloadNotificationListener downloadNotificationEventListener) {

        final int downloadId = info.getId();

        DownloadActionHandler actionInterceptor = DownloadManagerProxy.getInstance().getDownloadActionHandler(downloadId);
        // Because of short-circuit order, interceptAction is called only when the mime type
        // matches, a handler exists and needsInstall holds. A true result skips the whole status
        // switch.
        if(StringDecoder.decodeString("").equals(info.getMimeType()) && actionInterceptor != null && AppInstaller.needsInstall(context, info) && actionInterceptor.interceptAction(info)) {
            return;
        }
        // Statuses not listed, such as 0, fall through with no action and no event.
        switch (info.getStatus()) {
            case -4:
            case -1:
                // When the per-task setting is 2 or more, a Wi-Fi-only task is switched to any
                // network before the restart. Example: setting 2 with isOnlyWifi true restarts
                // with onlyWifi false.
                int networkRetryHandleIndex = DownloadSettings.getForId(downloadId).getInt(StringDecoder.decodeString(""));
                if (networkRetryHandleIndex >= 2 && info.isOnlyWifi()) {
                    info.setOnlyWifi(false);
                }
                Downloader.getInstance(context).restart(downloadId);
                break;
            case -3:
                // The install prompt goes through the handler check first; then listeners are
                // notified asynchronously through notifyInstallState.
                showInstallTip(DownloadManager.getAppContext(), downloadId, true);
                notifyInstallState(context, appDownloadListener, info);

                // Defaults to 1 here, unlike the 0 default in handleIntent. Only an explicit 0
                // with an existing item keeps and updates the notification; all other cases
                // refresh it through the dispatcher.
                int showNotification = DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decodeString(""), 1);

                boolean needCloseNotification = true;

                if (showNotification == 0) {
                    TaskNotification item = NotificationDispatcher.getInstance().getItem(downloadId);
                    if (item != null) {
                        needCloseNotification = false;
                        // Bumps the item's update counter, then forces it to show status -3.
                        item.incrementUpdateCount();
                        item.updateStatusForced(-3, null, false, true);
                    }
                }
                if (needCloseNotification) {
                    NotificationDispatcher.getInstance().refreshItem(downloadId);
                }
                break;
            case -2:
                // resume directly when possible, otherwise start the download again
                if (DownloadManagerProxy.getInstance().canResume(downloadId)) {
                    Downloader.getInstance(context).resume(downloadId);
                } else {
                    AppInstaller.startAppDownload(info, true, false);
                }
                // The status is read after the resume or restart call, so the event carries the
                // status at that moment, with event code 6.
                if (appDownloadListener != null) {
                    appDownloadListener.onDownloadEvent(downloadId, 6, "", info.getStatus(), info.getDownloadTime());
                }
                if (downloadNotificationEventListener != null) {
                    downloadNotificationEventListener.onNotificationEvent(6, info, "", "");
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Downloader.getInstance(context).pause(downloadId);
                // Pausing by hand also drops a Wi-Fi reservation, but only while Wi-Fi is
                // connected. Event code 5 follows.
                stopReserveOnWifi(context, info);
                if (appDownloadListener != null) {
                    appDownloadListener.onDownloadEvent(downloadId, 5, "", info.getStatus(), info.getDownloadTime());
                }
                if (downloadNotificationEventListener != null) {
                    downloadNotificationEventListener.onNotificationEvent(5, info, "", "");
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the service as the app context, so later DownloadManager.getAppContext() calls,
        // such as those in notifyInstallState and the -3 branch, have a context.
        DownloadManager.setAppContext(this);
    }
}
