/*
 * Stand-in for the download library's DownloadTaskCallback (not served): what a task's run offers the parts that
 * download its chunks and segments: progress, answers, errors and the next chunk to take.
 */
package com.ss.android.socialbase.downloader.task;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadStoppedException;
import com.ss.android.socialbase.downloader.exception.RetryAction;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.network.HttpResponse2;

public interface DownloadTaskCallback {
    boolean onProgress(long bytes) throws BaseException;

    void onError(BaseException e);

    void prepareResumeFile(long totalBytes) throws BaseException;

    void onResponseHeaders(String url, HttpResponse2 response, long offset)
            throws BaseException, DownloadStoppedException;

    void onChunkFinished(ChunkDownloadTask chunkTask);

    boolean shouldRetry(BaseException e);

    void onFailed(BaseException e, boolean retry);

    RetryAction onChunkError(DownloadChunk chunk, BaseException e, long curBytes);

    RetryAction onRetryError(BaseException e, long curBytes);

    void onChunkDowngrade(BaseException e);

    DownloadChunk findIdleChunk(int workThreadIndex);

    void onHttpResponse(HttpResponse2 response);
}
