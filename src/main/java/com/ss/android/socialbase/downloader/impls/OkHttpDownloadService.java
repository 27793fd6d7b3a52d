/*
 * Performs download requests with OkHttp and wraps each response as an HttpConnection. The
 * caller's headers are copied into the request except the first one whose key matches; if that
 * header's value is non-empty, getClientForHost supplies a client whose DNS maps the URL's host to
 * that address. Otherwise the shared client from DownloadManager is used. Such per-address clients
 * are kept in clientCache under a key built from host and address, so repeated requests to the
 * same pair reuse one client. The returned connection reads the body stream, wrapping it for gzip
 * when the encoding header matches, and release closes the body and cancels the call.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.util.BoundedCache;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadService implements IDownloadHttpService {
  /**
   * Reads and writes are synchronized on the cache object itself in getClientForHost.
   */
  public final BoundedCache<String, OkHttpClient> clientCache = new BoundedCache<>(4, 8);

  @Override
  public HttpConnection downloadWithConnection(int chunkIndex, String url, List<KeyValuePair> extraHeaders) throws IOException {
    OkHttpClient client;

    Request.Builder builder = new Request.Builder().url(url);
    String hostHeaderValue = null;

    if (extraHeaders != null && extraHeaders.size() > 0) {
      for (KeyValuePair header : extraHeaders) {
        String key = header.getKey();
        // The first matching header is not sent; its value is used as the address to resolve the host to
        if (hostHeaderValue == null && StringDecoder.decode("").equals(key)) {
          hostHeaderValue = header.getValue();
        } else {
          // Other headers, including later ones with the matching key, are added with their values
          // passed through escapeNonPrintable. addHeader keeps repeated names instead of replacing
          // them.
          builder.addHeader(key, DownloadUtils.escapeNonPrintable(header.getValue()));
        }
      }
    }

    // An empty value counts as absent and selects the shared client.
    if (!TextUtils.isEmpty(hostHeaderValue)) {
      client = getClientForHost(url, hostHeaderValue);
    } else {
      client = DownloadManager.getOkHttpClient();
    }

    if (client == null) {
      // A missing client fails before any request is built into a call.
      throw new IOException(StringDecoder.decode(""));
    }

    final Call call = client.newCall(builder.build());
    // execute blocks the calling thread until the response headers arrive; network failures reach
    // the caller as IOException.
    final Response response = call.execute();

    if (response == null) {
      throw new IOException(StringDecoder.decode(""));
    }

    final ResponseBody body = response.body();

    if (body == null) {
      // A response without a body yields null rather than a connection, so callers must handle
      // null.
      return null;
    }

    InputStream decodedStream = body.byteStream();
    String contentEncoding = response.header(StringDecoder.decode(""));
    // The encoding value is compared without regard to case, and a stream that is already a
    // GZIPInputStream is not wrapped a second time.
    if (contentEncoding != null && StringDecoder.decode("").equalsIgnoreCase(contentEncoding) && !(decodedStream instanceof GZIPInputStream)) {
      decodedStream = new GZIPInputStream(decodedStream);
    }

    final InputStream inputStream = decodedStream;

    return new HttpConnection() {
      @Override
      public String getResponseHeader(String name) {
        return response.header(name);
      }

      @Override
      public InputStream getInputStream() throws IOException {
        return inputStream;
      }

      @Override
      public String getExtraInfo() {
        return "";
      }

      @Override
      public int getResponseCode() throws IOException {
        return response.code();
      }

      @Override
      public void cancel() {
        // Cancelling is skipped when the call is already cancelled, so repeated cancel calls are
        // harmless.
        if (call != null && !call.isCanceled()) {
          call.cancel();
        }
      }

      @Override
      public void release() {
        try {
          // The body is closed before the call is cancelled. Throwables are ignored so that
          // release can run in cleanup paths without throwing.
          if (body != null)
            body.close();
          if (call != null && !call.isCanceled()) {
            call.cancel();
          }
        } catch (Throwable e) {
        }
      }
    };
  }

  // Returns a cached client whose DNS resolves the url's host to the given address
  private OkHttpClient getClientForHost(String url, final String ip) {
    try {
      String host = Uri.parse(url).getHost();
      // With no host in the URL or no address, the shared client is returned and nothing is
      // cached.
      if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
        return DownloadManager.getOkHttpClient();
      }

      String key = host + StringDecoder.decode("") + ip;
      // The lock is not held while a new client is built, so two callers with the same key may
      // each build one; the last put is the one kept.
      synchronized (clientCache) {
        OkHttpClient cachedClient = clientCache.get(key);
        if (cachedClient != null) {
          return cachedClient;
        }
      }

      final String finalHost = host;
      OkHttpClient.Builder builder = DownloadManager.newOkHttpClientBuilder();
      builder.dns(new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
          // Only the URL's own host is pinned. For host h and address a, lookup(h) returns [a],
          // and any other hostname, such as a redirect target, goes to the system resolver.
          if (TextUtils.equals(finalHost, hostname)) {
            return Collections.singletonList(InetAddress.getByName(ip));
          }
          return Dns.SYSTEM.lookup(hostname);
        }
      });

      OkHttpClient client = builder.build();

      synchronized (clientCache) {
        clientCache.put(key, client);
      }

      return client;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    return DownloadManager.getOkHttpClient();
  }
}
