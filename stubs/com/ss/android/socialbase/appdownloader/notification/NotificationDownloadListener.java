/*
 * Stand-in for the download library's notification listener (not served): keeps the notification of one download
 * (its own, or one the caller gives) in step with each status and progress the download reports.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.notification.TaskNotification;

public class NotificationDownloadListener implements IDownloadListener {
    public TaskNotification notification;
    public Context context;
    public int downloadId;
    public String title;
    public String savePath;
    public String fileName;
    public String extra;

    public NotificationDownloadListener(TaskNotification notification) {
        this.notification = notification;
    }

    public NotificationDownloadListener(Context context, int downloadId, String title, String savePath,
                                        String fileName, String extra) {
        this.context = context;
        this.downloadId = downloadId;
        this.title = title;
        this.savePath = savePath;
        this.fileName = fileName;
        this.extra = extra;
    }

    private TaskNotification item(DownloadInfo info) {
        if (notification == null && context != null) {
            TaskNotification existing = NotificationDispatcher.getInstance().getItem(info.getId());
            notification = existing != null ? existing
                    : new DownloadNotification(context, info.getId(), title, savePath, fileName, extra);
        }
        if (notification != null && NotificationDispatcher.getInstance().getItem(info.getId()) == null) {
            NotificationDispatcher.getInstance().putItem(notification);
        }
        return notification;
    }

    private void show(DownloadInfo info, BaseException e) {
        if (info == null || !info.isShowNotification()) {
            return;
        }
        TaskNotification item = item(info);
        if (item == null) {
            return;
        }
        item.updateFromInfo(info);
        item.updateStatus(info.getStatus(), e, false);
    }

    @Override
    public void onWaiting(DownloadInfo info) {
        show(info, null);
    }

    @Override
    public void onDownloading(DownloadInfo info) {
        show(info, null);
    }

    @Override
    public void onFirstStart(DownloadInfo info) {
        show(info, null);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        if (info == null || !info.isShowNotification()) {
            return;
        }
        TaskNotification item = item(info);
        if (item != null) {
            item.updateProgress(info.getCurBytes(), info.getTotalBytes());
        }
    }

    @Override
    public void onPaused(DownloadInfo info) {
        show(info, null);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        if (info != null) {
            NotificationDispatcher.getInstance().removeAndCancel(info.getId());
        }
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        show(info, null);
    }

    @Override
    public void onFirstSuccess(DownloadInfo info) {
        show(info, null);
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        show(info, e);
    }

    @Override
    public void onRetryDelay(DownloadInfo info, BaseException e) {
        show(info, e);
    }

    @Override
    public void onIntercepted(DownloadInfo info, BaseException e) {
        show(info, e);
    }

    @Override
    public void onInstalled(DownloadInfo info) {
        show(info, null);
    }
}
