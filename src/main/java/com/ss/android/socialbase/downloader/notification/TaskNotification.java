/*
 * Holds per-task notification state (byte counts, status, title, visible flag) for a subclass that
 * renders it in onStatusUpdated. updateStatus calls that hook only when the status changes,
 * updateStatusForced can force the call, and updateProgress always calls it after setting status
 * 4. postNotification hands a built notification to NotificationDispatcher with the current
 * status, so progress posts are throttled there.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class TaskNotification {
    public long totalBytes;
    public long downloadedBytes;
    public int status = 0;
    public Notification notification;
    public String title;
    public int taskId;
    public int updateCount;
    public long startTime;
    /**
     * Read by DownloadNotificationService when it picks a task to take over a freed foreground
     * slot.
     */
    public boolean visible;

    public TaskNotification(int taskId, String title) {
        this.taskId = taskId;
        this.title = title;
    }

    /**
     * Copies id and title from the info; a null info leaves both unchanged.
     */
    public void updateFromInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        taskId = downloadInfo.getId();
        title = downloadInfo.getTitle();
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        // Set lazily, so the start time is the first call to this getter.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    public synchronized void incrementUpdateCount() {
        updateCount++;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void updateStatus(int newStatus, BaseException exception, boolean fromLastest) {
        updateStatusForced(newStatus, exception, fromLastest, false);
    }

    /**
     * Example: a change from 4 to 4 skips the hook unless forceUpdate is set, while a change from
     * 4 to -3 runs it.
     */
    public void updateStatusForced(int newStatus, BaseException exception, boolean fromLastest, boolean forceUpdate) {
        if (forceUpdate || status != newStatus) {
            status = newStatus;
            onStatusUpdated(exception, fromLastest);
        }
    }

    public void updateProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        // Progress always sets status 4, the value the service treats as progress, and always runs
        // the hook, even when the counts are unchanged.
        status = 4;
        onStatusUpdated(null, false);
    }

    public abstract void onStatusUpdated(BaseException exception, boolean fromLastest);

    public void postNotification(Notification notification) {
        // Task id 0 or a null notification is ignored.
        if(taskId == 0 || notification == null) {
            return;
        }
        NotificationDispatcher.getInstance().sendNotificationIntent(taskId, status, notification);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
