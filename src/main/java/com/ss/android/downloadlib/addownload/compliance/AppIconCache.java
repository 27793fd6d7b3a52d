/*
 * Keeps a singleton bounded cache of app icon bitmaps keyed by a long, and delivers them to
 * callers through callbacks. A caller registers interest with loadBitmap: it gets the bitmap at
 * once if it is cached, or else has its callback parked in pendingCallbacks. loadIconFromUrl fills
 * the cache through a two-step TaskChain: the first task downloads the image, decodes a thumbnail
 * about 60dp square, reports an event and stores the bitmap. The second task takes the parked
 * callback for the same key and hands it whatever the cache now holds.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.TaskChain;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.util.BoundedCache;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于缓存app应用图标
 */
public class AppIconCache extends BoundedCache<Long, Bitmap> {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Holds at most one parked callback per key, because a later put replaces an earlier one. Soft
     * references let an unused callback be collected, and a collected callback is then skipped
     * without notice.
     */
    public final Map<Long, SoftReference<BitmapCallback>> pendingCallbacks = new HashMap<>();

    public static class BitmapCacheHolder {
        public static AppIconCache INSTANCE = new AppIconCache();

        public static AppIconCache getInstance() {
            return INSTANCE;
        }
    }

    private AppIconCache() {
        // The two limits passed to BoundedCache fix its capacity, so older icons can be dropped
        // and a later get may return null.
        super(8, 8);
    }

    public static AppIconCache getInstance() {
        return BitmapCacheHolder.getInstance();
    }

    /**
     * Callers must register before loading finishes, or find the bitmap already cached. A callback
     * registered after a failed or empty load stays parked until loadIconFromUrl runs again for
     * that key.
     */
    public void loadBitmap(long downloadId, @NonNull BitmapCallback callback) {
        if (get(downloadId) != null) {
            callback.onBitmapLoaded(get(downloadId));
        } else {
            pendingCallbacks.put(downloadId, new SoftReference<>(callback));
        }
    }

    public void loadIconFromUrl(final long downloadId, final long id, final String url) {
        // If the icon is already cached, no download happens. Any parked callback is removed and
        // notified right away.
        if (get(downloadId) != null) {
            SoftReference<BitmapCallback> callbackRef = pendingCallbacks.remove(downloadId);
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onBitmapLoaded(get(downloadId));
            }
            return;
        }
        // With no URL, status 12 is reported against id rather than downloadId. Any parked
        // callback is left in place.
        if (TextUtils.isEmpty(url)) {
            ComplianceEventSender.sendStatusEventById(12, id);
            return;
        }
        TaskChain.create(new TaskChain.Task<Object, Object>() {
            @Override
            public Object run(Object data) {
                InputStream inputStream = null;
                try {
                    // Without a connection the task returns early, so nothing is stored for this
                    // key.
                    HttpConnection connection = DownloadManager.openConnection(true, 0, url, null);
                    if (connection == null) {
                        return null;
                    }
                    inputStream = new BufferedInputStream(connection.getInputStream());
                    // 先只解析尺寸，再回到流开头按采样率解码
                    inputStream.mark(Integer.MAX_VALUE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int width = options.outWidth;
                    int height = options.outHeight;

                    // The thumbnail target is 60dp converted to pixels for the current display. On
                    // a display with a density of 3 this is 180px, which is used for both width
                    // and height.
                    int thumbSize = com.ss.android.downloadlib.launch.DownloadUtils.dipToPx(DownloadSdkHolder.getContext(), 60f);
                    options.inSampleSize = calculateSampleSize(thumbSize, thumbSize, options);
                    options.inJustDecodeBounds = false;
                    inputStream.reset();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                    JSONObject extra = new JSONObject();
                    try {
                        extra.putOpt(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
                        extra.putOpt(app.text.StringDecoder.decodeString(""), width);
                        extra.putOpt(app.text.StringDecoder.decodeString(""), height);
                        // A byte count of -1 marks a full decode that produced no bitmap, while
                        // the width and height still come from the bounds pass.
                        extra.putOpt(app.text.StringDecoder.decodeString(""), bitmap == null ? -1 : bitmap.getByteCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadEventReporter.getInstance().sendEventById(app.text.StringDecoder.decodeString(""), extra, id);

                    // The store happens after the event is sent, and it can be null when decoding
                    // fails.
                    put(downloadId, bitmap);
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e, app.text.StringDecoder.decodeString(""));
                } finally {
                    DownloadUtils.closeQuietly(inputStream);
                }
                return null;
            }
        }, null).then(new TaskChain.Task<Object, Object>() {
            @Override
            public Object run(Object data) {
                // The callback is removed before it is invoked, so each registration is notified
                // at most once.
                SoftReference<BitmapCallback> callbackRef = pendingCallbacks.remove(downloadId);
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onBitmapLoaded(get(downloadId));
                }
                return null;
            }
        }).start();
    }

    /**
     * Picks the smaller of the two rounded ratios so that neither side drops well below its
     * target. A 600x300 image with a 180px target gives round(3.33)=3 and round(1.67)=2, so the
     * result is 2. An image that already fits on both sides keeps 1.
     */
    public static int calculateSampleSize(int targetWidth, int targetHeight, BitmapFactory.Options options) {
        int sampleSize = 1;
        if (options.outWidth > targetWidth || options.outHeight > targetHeight) {
            int widthRatio = Math.round((float) options.outWidth / (float) targetWidth);
            int heightRatio = Math.round((float) options.outHeight / (float) targetHeight);
            sampleSize = Math.min(widthRatio, heightRatio);
        }
        return sampleSize;
    }

}
