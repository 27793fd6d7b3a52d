/*
 * Downloads a URL's body into an LruDiskCache entry and finds entries again by key. saveAsync and
 * saveSync both open an editor for the key and stream the body into the entry's first value
 * through copyUrlToStream. They commit on success or abort on failure, then flush the cache.
 * saveAsync does this on the shared executor and drops any error, while saveSync runs on the
 * caller's thread and reports through a CacheError. getCachedFile reads the committed file back by
 * key.
 */
package com.kwad.sdk.core.diskcache.download;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.diskcache.kwai.LruDiskCache;
import com.kwad.sdk.core.network.CommonHeaders;
import com.kwad.sdk.core.network.ConnectionConfigurer;
import com.kwad.sdk.core.threads.ThreadPools;
import com.kwad.sdk.crash.utils.CloseUtils;

import app.text.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public final class CacheDownloader {
    /**
     * Every saveAsync task runs on this one executor.
     */
    public static ExecutorService executor = ThreadPools.getCacheExecutor();

    public static final class CacheError {
        /**
         * Set to the caught exception's message when a step fails; left untouched when edit
         * returns no editor.
         */
        public String message;
    }

    public static File getCachedFile(@NonNull LruDiskCache cache, @NonNull String key) {
        // Returns null both on a miss and when the lookup throws IOException, so callers cannot
        // tell the two apart.
        try {
            LruDiskCache.Snapshot snapshot = cache.get(key);
            if (snapshot != null) {
                return snapshot.getFile(0);
            }
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    public static void saveAsync(@NonNull final LruDiskCache cache, @NonNull final String url, @NonNull final String key) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                OutputStream outputStream = null;
                try {
                    LruDiskCache.Editor editor = cache.edit(key);
                    // A null editor ends the task with nothing downloaded.
                    if (editor == null) {
                        return;
                    }
                    outputStream = editor.newOutputStream(0);
                    // The error holder is created and discarded here, so async failures are never
                    // reported.
                    if (CacheDownloader.downloadUrlToStream(url, outputStream, new CacheError())) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                    // Flushing runs after both commit and abort; an IOException from any step is
                    // swallowed.
                    cache.flush();
                } catch (IOException unused) {
                } finally {
                    CloseUtils.closeQuietly(outputStream);
                }
            }
        });
    }

    public static boolean saveSync(@NonNull LruDiskCache cache, @NonNull String url, @NonNull String key, CacheError cacheError) {
        boolean success = false;
        OutputStream outputStream = null;
        try {
            LruDiskCache.Editor editor = cache.edit(key);
            if (editor == null) {
                return false;
            }
            outputStream = editor.newOutputStream(0);
            if (copyUrlToStream(url, outputStream, cacheError)) {
                editor.commit();
                success = true;
            } else {
                editor.abort();
            }
            cache.flush();
            return success;
        } catch (IOException e) {
            // If commit succeeded and only flush threw, success is already true, so the method
            // returns true while still recording the message.
            cacheError.message = e.getMessage();
            return success;
        } finally {
            CloseUtils.closeQuietly(outputStream);
        }
    }

    public static boolean downloadUrlToStream(String url, OutputStream outputStream, CacheError cacheError) {
        return copyUrlToStream(url, outputStream, cacheError);
    }

    public static boolean copyUrlToStream(String url, OutputStream outputStream, CacheError cacheError) {
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            ConnectionConfigurer.configure(httpURLConnection);
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // Allows 10 seconds to connect and 120 seconds for a blocked read before the copy
            // fails.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(120000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), CommonHeaders.getClientHeader());
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), CommonHeaders.getDeviceHeader());
            httpURLConnection.setRequestProperty(StringDecoder.decodeString(""), CommonHeaders.getSdkHeader());
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            // Copies at most 1024 bytes per pass until read returns -1 at end of stream; a
            // 2500-byte body may arrive as writes of 1024, 1024 and 452 bytes.
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            // Pushes bytes still held in the buffer to the editor stream before success is
            // reported.
            bufferedOutputStream.flush();
            return true;
        } catch (Throwable th) {
            // Any Throwable, such as a malformed URL or an HTTP error response raised by
            // getInputStream, becomes false with its message recorded.
            cacheError.message = th.getMessage();
            return false;
        } finally {
            // Closing the buffered output also closes the caller's editor stream, so the entry's
            // file is closed before the caller commits or aborts.
            CloseUtils.closeQuietly(bufferedOutputStream);
            CloseUtils.closeQuietly(bufferedInputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
