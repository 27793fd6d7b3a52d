/*
 * Sends HEAD requests through the shared OkHttp client from DownloadManager and exposes the status
 * code and response headers through an HttpResponse2. Each caller header is added with its value
 * passed through escapeNonPrintable. The wrapper's cancel forwards to the underlying call unless
 * that call is already cancelled.
 */
package com.ss.android.socialbase.downloader.impls;

import java.io.IOException;
import java.util.List;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHeadService implements HttpHeadService {
  @Override
  public HttpResponse2 executeHead(String url, List<KeyValuePair> extraHeaders) throws IOException {
    OkHttpClient client = DownloadManager.getOkHttpClient();
    if (client == null) {
      // A missing shared client fails before any request is made.
      throw new IOException(StringDecoder.decode(""));
    }
    final Request.Builder builder = new Request.Builder();
    builder.url(url).head();
    if (extraHeaders != null && extraHeaders.size() > 0) {
      for (KeyValuePair header : extraHeaders) {
        builder.addHeader(header.getKey(), DownloadUtils.escapeNonPrintable(header.getValue()));
      }
    }

    final Call call = client.newCall(builder.build());
    final Response response = call.execute();

    if (response == null) {
      throw new IOException(StringDecoder.decode(""));
    }

    // Only the headers and status code are needed from a HEAD response
    if (DownloadFeatureUtils.isFeatureEnabled(2097152)) {
      // When the 2097152 feature check passes, the response is closed at once. The status code and
      // headers stay on the Response object, so the returned wrapper still answers; when the check
      // fails, the response stays open.
      response.close();
    }

    return new HttpResponse2() {
      @Override
      public String getResponseHeader(String name) {
        return response.header(name);
      }

      @Override
      public int getResponseCode() throws IOException {
        return response.code();
      }

      @Override
      public void cancel() {
        if (call != null && !call.isCanceled()) {
          // Cancelling is skipped when the call is already cancelled.
          call.cancel();
        }
      }
    };
  }
}
