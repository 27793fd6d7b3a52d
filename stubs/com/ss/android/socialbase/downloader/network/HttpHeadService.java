/*
 * Stand-in for the download library's HttpHeadService (not served): sends a HEAD request.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.io.IOException;
import java.util.List;

public interface HttpHeadService {
    HttpResponse2 executeHead(String url, List<KeyValuePair> headers) throws IOException;
}
