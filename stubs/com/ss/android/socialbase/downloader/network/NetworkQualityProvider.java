/*
 * Stand-in for the download library's NetworkQualityProvider (not served): rates the active network by its kind
 * (no network, metered mobile data, or an unmetered network such as Wi-Fi).
 */
package com.ss.android.socialbase.downloader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

public class NetworkQualityProvider {
    private static final NetworkQualityProvider INSTANCE = new NetworkQualityProvider();

    public static NetworkQualityProvider getInstance() {
        return INSTANCE;
    }

    public NetworkQuality getCurrentQuality() {
        Context context = DownloadManager.getAppContext();
        if (context == null) {
            return NetworkQuality.UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return NetworkQuality.POOR;
        }
        return cm.isActiveNetworkMetered() ? NetworkQuality.MODERATE : NetworkQuality.GOOD;
    }

    public NetworkQuality getQuality() {
        return getCurrentQuality();
    }
}
