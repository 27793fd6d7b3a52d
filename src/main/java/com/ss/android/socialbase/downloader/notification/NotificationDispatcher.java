/*
 * Keeps a process-wide registry of TaskNotification objects by task id and turns their requests
 * into intents for DownloadNotificationService. TaskNotification.postNotification reaches
 * sendNotificationIntent, which drops progress updates arriving within a second of the previous
 * one for the same task. removeAndCancel drops a registry entry and asks the service to cancel the
 * notification. The service reads the registry through getItems when it looks for a task to take
 * over a freed foreground slot.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationDispatcher {
    public final static Object instanceLock = new Object();
    public static volatile NotificationDispatcher instance;

    /**
     * Minimum gap in millis between two progress intents for one task.
     */
    public final long throttleIntervalMs = 1000;
    /**
     * Last progress-intent time per task id, guarded by synchronizing on the map.
     */
    public final Map<Integer, Long> lastPostTimes;
    public final Set<String> pendingKeys;

    public NotificationDispatcher() {
        lastPostTimes = new HashMap<>();
        pendingKeys = new HashSet<>();
        items = new SparseArray<>();
    }

    /**
     * Double-checked lazy singleton; because instance is volatile, other threads see a fully built
     * object.
     */
    public static NotificationDispatcher getInstance() {
        if (instance == null) {
            synchronized (NotificationDispatcher.class) {
                if (instance == null) {
                    instance = new NotificationDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Registry keyed by task id and guarded by synchronizing on the array; putItem replaces an
     * entry with the same id.
     */
    public final SparseArray<TaskNotification> items;

    /**
     * NotificationVisibility visible state
     */
    public static boolean isVisibilityEnabled(int visibility) {
        // markCompletedState writes 3 for finished tasks, so they always count as shown.
        return visibility == 1 || visibility == 3;
    }

    /**
     * visible && complete == true
     */
    public static boolean isVisibleOnCompletion(DownloadInfo info) {
        return info.isDownloadOverStatus() && isVisibilityEnabled(info.getNotificationVisibility());
    }

    public void removeIfFinished(DownloadInfo downloadInfo) {
        if (isVisibleOnCompletion(downloadInfo)) {
            removeAndCancel(downloadInfo.getId());
        }
    }

    public TaskNotification removeItem(int taskId) {
        // Task id 0 means no task and is never looked up or removed.
        if (taskId == 0) {
            return null;
        }
        TaskNotification item;
        synchronized (items) {
            item = items.get(taskId);
            if (item != null) {
                items.remove(taskId);

                Logger2.debugDefault(StringDecoder.decode("") + taskId);
            }
        }

        return item;
    }

    public TaskNotification getItem(int taskId) {
        if (taskId == 0) {
            return null;
        }
        synchronized (items) {
            return items.get(taskId);
        }
    }

    public void removeAndCancel(int taskId) {
        removeItem(taskId);
        // The cancel intent is sent even when no entry was registered.
        if(taskId != 0) {
            getInstance().sendCancelIntent(taskId);
        }
    }

    public void sendCancelIntent(int taskId) {
        Context context = DownloadManager.getAppContext();
        // Without an application context nothing is sent; startService failures are printed.
        if(context == null || taskId == 0) {
            return;
        }
        try {
            Intent it = new Intent(context, DownloadNotificationService.class);
            it.setAction(StringDecoder.decode(""));
            it.putExtra(StringDecoder.decode(""), taskId);
            context.startService(it);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * get notification mapping
     */
    public SparseArray<TaskNotification> getItems() {
        // Returns the live array, not a copy.
        synchronized (items) {
            return items;
        }
    }

    public void refreshItem(final int taskId) {

        final DownloadInfo info = Downloader.getInstance(DownloadManager.getAppContext()).getDownloadInfo(taskId);
        if (info == null) {
            return;
        }
        // Order matters: markCompletedState first sets visibility 3 on a finished task, so
        // removeIfFinished then removes and cancels it even if its visibility was 0. This only
        // applies when a download cache exists.
        markCompletedState(info);
        removeIfFinished(info);

    }

    public void markCompletedState(DownloadInfo info) {
        DownloadCache downloadCache = DownloadManager.getDownloadCache();
        if (downloadCache == null) {
            return;
        }
        // Only finished tasks change. The new visibility is persisted, and SQLite errors are only
        // printed, leaving the in-memory value set.
        if (info.isDownloadOverStatus()) {
            info.setNotificationVisibility(3);
            try {
                downloadCache.updateDownloadInfo(info);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendNotificationIntent(int taskId, int status, Notification notification) {
        Context context = DownloadManager.getAppContext();
        if(context == null || taskId == 0 || notification == null) {
            return;
        }
        // Example: progress at 1000 ms is sent, one at 1600 ms is dropped and one at 2100 ms is
        // sent. Math.abs also drops updates when the clock steps back by less than a second. Other
        // statuses are never throttled and do not touch the map.
        if (status == 4) {
            synchronized (lastPostTimes) {
                Long lastTime = lastPostTimes.get(taskId);
                long now = System.currentTimeMillis();
                if (lastTime != null && Math.abs(now - lastTime) < throttleIntervalMs) {
                    return;
                }
                lastPostTimes.put(taskId, now);
            }
        }
        try {
            // The status, task id and notification travel as extras that the service's
            // handleIntent reads back.
            Intent it = new Intent(context, DownloadNotificationService.class);
            it.setAction(StringDecoder.decode(""));
            it.putExtra(StringDecoder.decode(""), status);
            it.putExtra(StringDecoder.decode(""), taskId);
            it.putExtra(StringDecoder.decode(""), notification);
            context.startService(it);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void putItem(TaskNotification taskNotification) {
        if(taskNotification == null) {
            return;
        }
        synchronized (items) {
            // A null notification is ignored; otherwise the entry is stored under its current task
            // id.
            items.put(taskNotification.getTaskId(), taskNotification);
        }
    }
}
