/*
 * Callback contract for one download task, receiving the worker plus the segment or request key
 * involved at task, response and chunk stages. It also supplies objects on request: a prepared
 * DownloadSegment for a request key and a ChunkWriter for a segment.
 */
package com.ss.android.socialbase.downloader.options;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadStoppedException;
import com.ss.android.socialbase.downloader.model.HttpResponseInfo;

public interface DownloadListener {

    void onTaskStart(DownloadWorker downloadWorker);
    void onResponseReceived(DownloadWorker downloadWorker, DownloadSegment segment);
    /**
     * An implementation can reject a chunk start by throwing either declared exception.
     */
    void onChunkStart(DownloadWorker downloadWorker, DownloadSegment downloadSegment, DownloadRequestKey requestKey, HttpResponseInfo requestMeta) throws BaseException, DownloadStoppedException;
    void onChunkFailed(DownloadWorker downloadWorker, DownloadRequestKey requestKey, DownloadSegment downloadSegment, BaseException baseException);
    DownloadSegment prepareDownload(DownloadWorker downloadWorker, DownloadRequestKey requestKey);
    /**
     * Receives the failure together with a retry index and a maximum retry count.
     */
    void onChunkRetry(DownloadWorker downloadWorker, DownloadRequestKey requestKey, DownloadSegment downloadSegment, BaseException baseException, int retryIndex, int maxRetries);
    void onTaskReady(DownloadWorker downloadWorker, DownloadSegment segment) throws BaseException;
    void onChunkComplete(DownloadWorker downloadWorker, DownloadSegment downloadSegment);
    void onTaskComplete(DownloadWorker downloadWorker);
    /**
     * Besides prepareDownload, this is the other method that returns an object, and it may throw
     * BaseException when no writer can be built.
     */
    ChunkWriter createChunkReader(DownloadWorker downloadWorker, DownloadSegment downloadSegment) throws BaseException;
}
