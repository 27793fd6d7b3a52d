/*
 * Stand-in for the download library's ChunkDownloadTask (not served): downloads one chunk of a task over its own
 * ranged connection (or the connection it was given), retries it as the task's run decides, then takes the next idle
 * chunk until none is left.
 */
package com.ss.android.socialbase.downloader.task;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.SingleChunkDownloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryAction;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

public class ChunkDownloadTask implements Runnable {
    public final DownloadTask task;
    public final DownloadInfo info;
    public final DownloadTaskCallback callback;
    public DownloadChunk chunk;
    public HttpConnection connection;
    public volatile SingleChunkDownloader downloader;
    public volatile boolean paused;
    public volatile boolean canceled;

    public ChunkDownloadTask(DownloadChunk chunk, DownloadTask task, HttpConnection connection,
                             DownloadTaskCallback callback) {
        this.chunk = chunk;
        this.task = task;
        this.info = task.getDownloadInfo();
        this.connection = connection;
        this.callback = callback;
        chunk.setProgressListener(this);
    }

    public ChunkDownloadTask(DownloadChunk chunk, DownloadTask task, DownloadTaskCallback callback) {
        this(chunk, task, null, callback);
    }

    @Override
    public void run() {
        int workerIndex = chunk.getChunkIndex();
        while (chunk != null && !paused && !canceled) {
            try {
                HttpConnection open = connection;
                connection = null;
                String url = info.getConnectionUrl();
                if (open == null) {
                    open = DownloadManager.createConnection(info.isNeedDefaultHttpServiceBackUp(), info.getMaxBytes(),
                            url, null, DownloadUtils.buildRequestHeaders(info.getExtraHeaders(), info.geteTag(), chunk),
                            0, false, info);
                }
                downloader = new SingleChunkDownloader(info, url, open, chunk, callback);
                if (paused) {
                    downloader.pause();
                } else if (canceled) {
                    downloader.cancel();
                }
                downloader.download();
                chunk.setDownloadedBytes(downloader.getDownloadedBytes());
                chunk = callback.findIdleChunk(workerIndex);
            } catch (BaseException e) {
                if (downloader != null) {
                    chunk.setDownloadedBytes(downloader.getDownloadedBytes());
                }
                if (callback.onChunkError(chunk, e, 0) == RetryAction.STOP) {
                    break;
                }
            }
        }
        callback.onChunkFinished(this);
    }

    public void pause() {
        paused = true;
        SingleChunkDownloader current = downloader;
        if (current != null) {
            current.pause();
        }
    }

    public void cancel() {
        canceled = true;
        SingleChunkDownloader current = downloader;
        if (current != null) {
            current.cancel();
        }
    }

    /** The chunk was split while running: the run stops at the new end of its first part. */
    public void updateRange(long endOffset, long length) {
        SingleChunkDownloader current = downloader;
        if (current != null) {
            current.setRange(length, endOffset - current.baseOffset + 1);
        }
    }
}
