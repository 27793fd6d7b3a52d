/*
 * Stand-in for the download library's preconnected download connection (not served).
 */
package com.ss.android.socialbase.downloader.network.preconnect;

import com.ss.android.socialbase.downloader.network.HttpConnection;

public interface PreconnectResult extends HttpConnection {
}
