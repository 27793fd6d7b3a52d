/*
 * Stand-in for the download library's DownloadServiceDelegate (not served): what the download service hands its work to: queued tasks, foreground state, binding.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

public interface DownloadServiceDelegate {
    void setServiceRef(WeakReference serviceRef);

    void handleStartCommand(Intent intent, int flags, int startId);

    boolean isForeground();

    void setCallback(DownloadCallback callback);

    void onServiceStart();

    void onServiceDestroyed();

    void startService();

    boolean isServiceRunning();

    IBinder createBinder(Intent intent);

    void enqueueTask(DownloadTask task);

    void removeTask(DownloadTask task);

    void startForegroundNotification(int notifyId, Notification notification);

    void stopForegroundService(boolean removeNotification);

    void cancelNotification(int notifyId);
}
