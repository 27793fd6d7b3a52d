/*
 * Derives an int download id from a URL and a path: both are formatted into one string,
 * DownloadUtils digests it, and the String hashCode of the digest becomes the id.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.downloader.DownloadIdGenerator;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

public class UrlHashIdGenerator implements DownloadIdGenerator {
  @Override
  public int generateId(String url, String path) {
    // An empty URL, an empty path or an empty digest yields id 0. Different pairs can also hash to
    // the same id.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
      return 0;
    }
    String digest = DownloadUtils.computeDigest(String.format(StringDecoder.decode(""), url, path));
    if (TextUtils.isEmpty(digest)) {
      return 0;
    }
    return digest.hashCode();
  }
}
