/*
 * Stand-in for the download library's response of a connection (not served): status and headers of an answer,
 * which a HEAD request gives and every download connection extends.
 */
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

public interface HttpResponse2 {
    String getResponseHeader(String name);

    int getResponseCode() throws IOException;

    void cancel();
}
