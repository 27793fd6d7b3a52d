/*
 * Stand-in for the download library's IDownloadHttpService (not served): opens a download connection.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.io.IOException;
import java.util.List;

public interface IDownloadHttpService {
    HttpConnection downloadWithConnection(int maxBytes, String url, List<KeyValuePair> headers) throws IOException;
}
