/*
 * Stand-in for the download library's DownloadCallbackProvider (not served): the host's say over downloads: whether it intercepts one, space limits and when it
 * starts, fails or finishes; the host hands it in.
 */
package com.ss.android.download.api.config;

public interface DownloadCallbackProvider {
    boolean intercept(int configId, String url, boolean beforeStart, long expectedSize);

    boolean handleInsufficientSpace(int downloadId, String url, boolean beforeStart, long neededBytes);

    long getMaxSize();

    boolean isSuppressed();

    boolean canFinish();

    void finish();

    void onStart(long adId);

    void onFailed(long adId);

    void onStartClean();

    void onTaskFinish();
}
