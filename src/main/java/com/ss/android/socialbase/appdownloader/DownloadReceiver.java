/*
 * Forwards two broadcast actions to DownloadHandlerService after a delay. The first is forwarded
 * only when no DialogBuilderFactory is registered or the registered one is enabled. Two other
 * actions carry a package URI. For those, the receiver reports the package to the app listener and
 * finds the first successful download of the decoded mime type that matches the package. For that
 * download it notifies its listener, updates its notification and schedules save-path cleanup.
 * Lookups run on the DownloadManager executor, and timed steps go through a main-looper Handler.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.appdownloader.callback.DialogBuilderFactory;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.notification.TaskNotification;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.util.List;

public class DownloadReceiver extends BroadcastReceiver {
    public static final String TAG = DownloadReceiver.class.getSimpleName();
    /**
     * Main-looper handler, one per receiver instance. It is shared by the delayed service start
     * and the delayed cleanup.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        final String action = intent.getAction();

        if(TextUtils.isEmpty(action)) {
            return;
        }

        DialogBuilderFactory notifyDialogFactory = AppDownloadManager.getInstance().getNotifyCallback();

        if (action.equals(StringDecoder.decodeString("")) && (notifyDialogFactory == null || notifyDialogFactory.isEnabled())) {
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose(TAG, StringDecoder.decodeString(""));
            }

            startHandlerService(context, action);

        } else if (action.equals(StringDecoder.decodeString(""))) {
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose(TAG, StringDecoder.decodeString(""));
            }

            startHandlerService(context, action);

        } else if (action.equals(StringDecoder.decodeString(""))
                || action.equals(StringDecoder.decodeString(""))) {
            // Queued to the executor so the download-store queries do not run inside onReceive on
            // the main thread.
            DownloadManager.getThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Uri data = intent.getData();
                    if(data == null) {
                        return;
                    }
                    // For a URI such as "package:com.example.app", this yields "com.example.app".
                    String packageName = data.getSchemeSpecificPart();
                    AppInstallListener appDownloadListener = AppDownloadManager.getInstance().getDownloadCallback();
                    if (appDownloadListener != null) {
                        // The app listener hears every package result, even when no download
                        // matches.
                        appDownloadListener.onInstallResult(context, packageName);
                    }

                    // A null list ends the work after the app listener has already been called.
                    List<DownloadInfo> downloadInfoList =
                            Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(StringDecoder.decodeString(""));
                    if (downloadInfoList == null) {
                        return;
                    }
                    // Only the first matching download is handled; the return below ends the loop
                    // after the cleanup is posted.
                    for (DownloadInfo info : downloadInfoList) {
                        if (info != null && AppInstaller.isSamePackage(info, packageName)) {
                            DownloadNotificationListener downloadNotificationEventListener =
                                    Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());

                            // The per-task listener receives event code 9 only when its label
                            // names the current process.
                            if (downloadNotificationEventListener != null && DownloadUtils.isCurrentProcess(downloadNotificationEventListener.getLabel())) {
                                downloadNotificationEventListener.onNotificationEvent(9, info, packageName, "");
                            }

                            TaskNotification item = NotificationDispatcher.getInstance().getItem(info.getId());
                            if (item != null) {
                                item.onStatusUpdated(null, false);
                            }

                            int networkRetryHandleIndex = DownloadSettings.getForId(info.getId()).getIntOr(StringDecoder.decodeString(""), 0);

                            // Only a setting of exactly 1 calls
                            // UnknownSourceJumpManager.onDownloadStart; a missing setting reads as
                            // 0.
                            boolean needCloseNotification = networkRetryHandleIndex == 1;

                            if (needCloseNotification) {
                                UnknownSourceJumpManager.getInstance().onDownloadStart(info, packageName);
                            }
                            // clean up a redirected save path a second later, off the main thread
                            getHandler(DownloadReceiver.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadManager.getThreadExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failures while checking or cleaning the redirected
                                            // path are printed and swallowed.
                                            try {
                                                if(info.isSavePathRedirected()) {
                                                    DownloadUtils.cleanupRedirectedPath(info);
                                                }
                                            } catch( Throwable ignore ) {
                                                ignore.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }, 1000);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Static accessor for a receiver's main-thread handler, used from the anonymous runnable.
     */
    public static Handler getHandler(DownloadReceiver downloadReceiver) {
        return downloadReceiver.mainHandler;
    }

    /**
     * Does nothing when DownloadManager reports the handler service disabled. Otherwise it starts
     * DownloadHandlerService after 2000 ms. The intent carries only the action, so handleIntent
     * reads download id 0 and the other extras at their defaults.
     */
    private void startHandlerService(Context context, final String action) {
        if(!DownloadManager.isHandlerServiceEnabled()) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent handlerIntent = new Intent(context, DownloadHandlerService.class);
                    handlerIntent.setAction(action);
                    // Any Throwable from startService, for example a platform start restriction,
                    // is printed and dropped.
                    context.startService(handlerIntent);
                } catch( Throwable ignore ) {
                    ignore.printStackTrace();
                }
            }
        }, 2000);
    }
}
