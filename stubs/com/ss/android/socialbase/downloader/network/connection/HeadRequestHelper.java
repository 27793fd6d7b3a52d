/*
 * Stand-in for the download library's HeadRequestHelper (not served): sends a HEAD request off the calling thread
 * and hands its headers (first value of each) to the callback, or none when the request fails.
 */
package com.ss.android.socialbase.downloader.network.connection;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.network.HeaderCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HeadRequestHelper {
    public static void requestHeaders(final String url, final HeaderCallback callback) {
        DownloadManager.runAsync(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = null;
                OkHttpClient client = DownloadManager.getOkHttpClient();
                try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
                    headers = new HashMap<>();
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                } catch (Exception ignored) {
                }
                callback.onHeaders(headers);
            }
        });
    }
}
