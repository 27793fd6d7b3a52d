/*
 * Stand-in for the download library's DownloadCallback (not served): the answer of a request the host's network sent for the library.
 */
package com.ss.android.download.api.config;

public interface DownloadCallback {
    void onSuccess(String response);

    void onError(Throwable error);
}
