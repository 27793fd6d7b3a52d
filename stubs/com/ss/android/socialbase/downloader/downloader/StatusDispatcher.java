/*
 * Stand-in for the download library's StatusDispatcher (not served): turns each step of a task's run into its stored
 * status (1 queued, 2 preparing, 3 connected, 4 downloading, -1 failed, -2 paused, -3 done, -4 cancelled, -5 waiting
 * to retry), saves the record and tells the task's listeners, its status depend and the monitor; on success it moves
 * the file into place and runs the completion handlers.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor2.DownloadMonitorHelper;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusDispatcher {
    public final DownloadTask task;
    public final DownloadInfo info;
    public final Handler mainHandler;

    public StatusDispatcher(DownloadTask task, Handler mainHandler) {
        this.task = task;
        this.info = task == null ? null : task.getDownloadInfo();
        this.mainHandler = mainHandler;
    }

    private void changeStatus(int status, BaseException e) {
        if (info == null) {
            return;
        }
        info.setStatus(status);
        if (e != null) {
            info.setFailedException(e);
        }
        DownloadManager.getDownloadCache().saveInfo(info);
        notifyListeners(status, e);
        DownloadMonitorHelper.reportDownloadStatus(task, e, status);
    }

    private void notifyListeners(final int status, final BaseException e) {
        final IDownloadListener main = task.getMainThreadListener();
        if (main != null) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(main, status, e);
                    }
                });
            } else {
                deliver(main, status, e);
            }
        }
        IDownloadListener notification = task.getNotificationListener();
        if (notification != null) {
            deliver(notification, status, e);
        }
    }

    private void deliver(IDownloadListener listener, int status, BaseException e) {
        switch (status) {
            case 1:
                listener.onWaiting(info);
                break;
            case 2:
                listener.onDownloading(info);
                break;
            case 3:
                listener.onFirstStart(info);
                break;
            case 4:
                listener.onProgress(info);
                break;
            case -1:
                listener.onFailed(info, e);
                break;
            case -2:
                listener.onPaused(info);
                break;
            case -3:
                listener.onSuccessed(info);
                break;
            case -4:
                listener.onCanceled(info);
                break;
            case -5:
                listener.onRetryDelay(info, e);
                break;
            case -6:
                listener.onIntercepted(info, e);
                break;
            default:
                break;
        }
    }

    public void dispatchStart() {
        changeStatus(1, null);
    }

    public void dispatchPrepare() {
        changeStatus(2, null);
    }

    /** The server answered: the record takes the length, tag and file name it gave. */
    public void dispatchResponse(long totalBytes, String eTag, String fileName) {
        info.setTotalBytes(totalBytes);
        info.eTag = eTag;
        if (!TextUtils.isEmpty(fileName) && TextUtils.isEmpty(info.getName())) {
            info.setName(fileName);
        }
        changeStatus(3, null);
    }

    /** Counts bytes written; true when the progress was reported, which is when the caller saves it. */
    public boolean dispatchProgress(long bytes) {
        info.increaseCurBytes(bytes);
        if (info.getStatus() != 4) {
            info.setStatus(4);
        }
        if (!info.canNotifyProgress()) {
            return false;
        }
        info.setLastNotifyProgressTime();
        notifyListeners(4, null);
        return true;
    }

    public void dispatchPause() {
        changeStatus(-2, null);
    }

    public void dispatchCancel() {
        changeStatus(-4, null);
    }

    public void dispatchError(BaseException e) {
        changeStatus(-1, e);
    }

    /** A run failed and waits to be retried, or failed for good when no retry follows. */
    public void dispatchFailure(BaseException e, boolean retryFollows) {
        changeStatus(retryFollows ? -5 : -1, e);
    }

    public void dispatchForbidden() {
        changeStatus(-5, new BaseException(1047, ""));
    }

    public void dispatchIntercepted() {
        changeStatus(-6, null);
    }

    /** A chunk failed and is retried: the listeners hear of the retry. */
    public void dispatchChunkError(DownloadChunk chunk, BaseException e, boolean checking) {
        if (!checking) {
            notifyListeners(-5, e);
        }
    }

    /** All bytes are there: the file moves into place, then the download counts as done. */
    public void dispatchVerified() {
        DownloadUtils.startDownload(info, task.getMonitorDepend(), new DownloadCallback() {
            @Override
            public void onSuccess() {
                try {
                    dispatchCompleted();
                } catch (BaseException e) {
                    dispatchError(e);
                }
            }

            @Override
            public void onFailed(BaseException e) {
                dispatchError(e);
            }
        });
    }

    public void dispatchRename(String fileName) throws BaseException {
        if (!TextUtils.isEmpty(fileName)) {
            info.setName(fileName);
        }
        dispatchCompleted();
    }

    /** The download is done: the completion handlers that can handle it run, then the listeners hear of it. */
    public void dispatchCompleted() throws BaseException {
        List<DownloadCompleteCallback> handlers = new ArrayList<>(task.getDownloadCompleteHandlers());
        for (DownloadCompleteCallback handler : DownloadManager.getDownloadEventListeners()) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
        for (DownloadCompleteCallback handler : handlers) {
            if (handler.canHandle(info)) {
                handler.onDownloadComplete(info);
            }
        }
        changeStatus(-3, null);
    }
}
