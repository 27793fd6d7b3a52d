/*
 * Stand-in for the download library's notification icon cache (not served): loads the icon of a download's app from
 * its address in the background and keeps it for the download's notification.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class IconCache {
    private static final IconCache INSTANCE = new IconCache();
    public final SparseArray<Bitmap> icons = new SparseArray<>();

    public static IconCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getIcon(int downloadId) {
        return icons.get(downloadId);
    }

    public void loadIcon(final int downloadId, final String url) {
        if (TextUtils.isEmpty(url) || getIcon(downloadId) != null) {
            return;
        }
        DownloadManager.runAsync(new Runnable() {
            @Override
            public void run() {
                try (Response response = DownloadManager.getOkHttpClient()
                        .newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    Bitmap icon = body == null ? null : BitmapFactory.decodeStream(body.byteStream());
                    if (icon != null) {
                        synchronized (IconCache.this) {
                            icons.put(downloadId, icon);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}
