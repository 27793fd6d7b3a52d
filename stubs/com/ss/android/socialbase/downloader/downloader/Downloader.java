/*
 * Stand-in for the download library's Downloader (not served): the engine's public face, which finds the records of
 * the downloads and pauses, resumes, restarts and cancels them.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.impls.DownloadCallbackManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
    private static volatile Downloader instance;
    public volatile ReserveWifiStatusListener reserveWifiStatusListener;
    public volatile String defaultSavePath;

    public static Downloader getInstance(Context context) {
        DownloadManager.setAppContext(context);
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    private DownloadCallbackManager tasks() {
        return DownloadManager.getCallbackManager();
    }

    private DownloadCache cache() {
        return DownloadManager.getDownloadCache();
    }

    // ---- records ----

    public DownloadInfo getDownloadInfo(int id) {
        return cache().getInfo(id);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return getDownloadInfo(DownloadManager.getDownloadId(url, savePath));
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        return cache().getInfosByUrl(url);
    }

    public int getStatus(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info == null ? 0 : info.getStatus();
    }

    public boolean isDownloading(int id) {
        return tasks().isTaskDownloading(id);
    }

    public boolean canResume(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info != null && !isDownloading(id) && (info.statusInPause() || info.getStatus() == -1);
    }

    public boolean isDownloadSuccessAndFileNotExist(DownloadInfo info) {
        return info != null && info.getStatus() == -3
                && !new File(info.getSavePath(), info.getName()).exists();
    }

    private List<DownloadInfo> withMimeType(String mimeType, int... statuses) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : cache().getAllInfos()) {
            if (!TextUtils.equals(mimeType, info.getMimeType())) {
                continue;
            }
            for (int status : statuses) {
                if (info.getStatus() == status) {
                    result.add(info);
                    break;
                }
            }
        }
        return result;
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, -3);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, -1, -2, -5, 1, 2, 3, 4);
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 1, 2, 3, 4);
    }

    // ---- control ----

    public void pause(int id) {
        tasks().pause(id);
    }

    public void pauseAll() {
        for (DownloadInfo info : cache().getAllInfos()) {
            pause(info.getId());
        }
    }

    /** Runs the download again from where it stopped; a record without a task of this run gets one. */
    public void resume(int id) {
        if (tasks().resume(id)) {
            return;
        }
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            DownloadTask task = new DownloadTask(DownloadManager.getAppContext());
            task.info = info;
            tasks().handleTask(task);
        }
    }

    public void restart(int id) {
        resume(id);
    }

    public void cancel(int id) {
        cancel(id, true);
    }

    /** Stops the download; its record and, when asked, its files go. */
    public void cancel(int id, boolean deleteFiles) {
        DownloadInfo info = getDownloadInfo(id);
        tasks().cancel(id);
        if (info != null && deleteFiles) {
            DownloadUtils.cleanupDownloadFiles(info);
        }
        cache().deleteTask(id);
    }

    public void clearDownloadData(int id) {
        cancel(id, true);
    }

    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        for (DownloadInfo info : cache().getAllInfos()) {
            if (info.getStatus() == -1 && mimeTypes.contains(info.getMimeType())) {
                restart(info.getId());
            }
        }
    }

    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        for (DownloadInfo info : cache().getAllInfos()) {
            if (info.statusInPause() && info.isPauseReserveOnWifi() && mimeTypes.contains(info.getMimeType())) {
                restart(info.getId());
            }
        }
    }

    // ---- what a task carries ----

    public DownloadNotificationListener getDownloadNotificationEventListener(int id) {
        DownloadTask task = tasks().getTask(id);
        return task == null ? null : task.getNotificationEventListener();
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int id) {
        DownloadTask task = tasks().getTask(id);
        return task == null ? null : task.getFileUriProvider();
    }

    public void setMainThreadListener(int id, IDownloadListener listener) {
        setMainThreadListener(id, listener, true);
    }

    public void setMainThreadListener(int id, IDownloadListener listener, boolean replace) {
        DownloadTask task = tasks().getTask(id);
        if (task != null && (replace || task.mainThreadListener == null)) {
            task.mainThreadListener = listener;
        }
    }

    public void removeTaskMainListener(int id) {
        DownloadTask task = tasks().getTask(id);
        if (task != null) {
            task.mainThreadListener = null;
        }
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        this.reserveWifiStatusListener = listener;
    }

    public boolean isDownloadServiceForeground(int id) {
        return DownloadManager.getDownloadServiceDelegate().isForeground();
    }

    // ---- where files go ----

    public File getGlobalSaveDir() {
        if (!TextUtils.isEmpty(defaultSavePath)) {
            return new File(defaultSavePath);
        }
        Context context = DownloadManager.getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : context == null ? null : context.getFilesDir();
    }

    /** Temporary files of the downloads go beside their saved files. */
    public File getGlobalSaveTempDir() {
        return getGlobalSaveDir();
    }

    public void setDefaultSavePath(String savePath) {
        this.defaultSavePath = savePath;
    }
}
