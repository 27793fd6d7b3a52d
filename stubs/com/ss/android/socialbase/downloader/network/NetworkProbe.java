/*
 * Stand-in for the download library's NetworkProbe (not served): resolves the hosts of a task's addresses in the
 * background and hands the addresses to the caller, or nothing once the time is up.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.Uri;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class NetworkProbe {
    public interface DnsCallback {
        void onDnsResolved(String host, List<InetAddress> addresses);
    }

    private static final NetworkProbe INSTANCE = new NetworkProbe();

    public static NetworkProbe getInstance() {
        return INSTANCE;
    }

    public void resolve(final String url, final DnsCallback callback, final long timeoutMillis) {
        final String host = url == null ? null : Uri.parse(url).getHost();
        final ExecutorService executor = DownloadManager.getExecutorService();
        if (host == null || executor == null) {
            callback.onDnsResolved(host, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<InetAddress> addresses = null;
                Future<InetAddress[]> lookup = executor.submit(() -> InetAddress.getAllByName(host));
                try {
                    addresses = Arrays.asList(lookup.get(timeoutMillis, TimeUnit.MILLISECONDS));
                } catch (Exception e) {
                    lookup.cancel(true);
                }
                callback.onDnsResolved(host, addresses);
            }
        });
    }
}
