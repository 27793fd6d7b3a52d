/*
 * Stand-in for the download library's monitored connection (not served): a connection that keeps its own logs and
 * metrics. The engine only asks whether a connection is one.
 */
package com.ss.android.socialbase.downloader.network;

import org.json.JSONObject;

public interface HttpConnectionWrapper extends HttpConnection {
    String getConnectionId();

    String getRequestLog();

    String getConnectionLog();

    void fillMetrics(JSONObject json, boolean withTimings);

    void setThrottle(long bytesPerSecond);

    void onError(Throwable error);
}
