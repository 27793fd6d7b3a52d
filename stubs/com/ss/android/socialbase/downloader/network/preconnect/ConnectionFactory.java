/*
 * Stand-in for the download library's ConnectionFactory (not served): hands a task a connection opened ahead of
 * time for its address. Nothing in this program opens connections ahead, so a task always opens its own.
 */
package com.ss.android.socialbase.downloader.network.preconnect;

import com.ss.android.socialbase.downloader.model.KeyValuePair;

import java.util.List;

public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public ConnectionResult getHeadConnection(String url, List<KeyValuePair> headers) {
        return null;
    }

    public PreconnectResult getConnection(String url, List<KeyValuePair> headers) {
        return null;
    }
}
