/*
 * Stand-in for the download library's HeaderCallback (not served): receives the headers of a HEAD request.
 */
package com.ss.android.socialbase.downloader.network;

import java.util.Map;

public interface HeaderCallback {
    void onHeaders(Map<String, String> headers);
}
