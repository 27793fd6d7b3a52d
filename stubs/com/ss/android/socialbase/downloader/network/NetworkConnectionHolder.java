/*
 * Stand-in for the download library's NetworkConnectionHolder (not served): whether Wi-Fi is up, refreshed while
 * downloads run, and how many runs hold the network.
 */
package com.ss.android.socialbase.downloader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkConnectionHolder {
    private static final NetworkConnectionHolder INSTANCE = new NetworkConnectionHolder();
    public static volatile boolean wifiConnected;
    public final AtomicInteger holders = new AtomicInteger();

    public static NetworkConnectionHolder getInstance() {
        return INSTANCE;
    }

    public static void refresh() {
        Context context = DownloadManager.getAppContext();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        wifiConnected = active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void acquire() {
        if (holders.incrementAndGet() == 1) {
            refresh();
        }
    }

    public void release() {
        holders.decrementAndGet();
    }
}
