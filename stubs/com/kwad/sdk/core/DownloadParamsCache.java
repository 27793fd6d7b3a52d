package com.kwad.sdk.core;

import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the KS ad SDK's download-params cache (not in the tree, not served): the params of finished downloads
 * by file path and package; the ad templates behind them are kept by the SDK's ad loader, which is not here.
 */
public final class DownloadParamsCache {
  private static final DownloadParamsCache INSTANCE = new DownloadParamsCache();
  private final Map<String, DownloadParams> params = new ConcurrentHashMap<>();

  private DownloadParamsCache() {
  }

  public static DownloadParamsCache getInstance() {
    return INSTANCE;
  }

  public DownloadParams get(String key) {
    return key == null ? null : params.get(key);
  }

  public void put(String key, DownloadParams value) {
    if (key != null && value != null) {
      params.put(key, value);
    }
  }

  public void remove(String key) {
    if (key != null) {
      params.remove(key);
    }
  }

  public AdTemplate getAdTemplate(String downloadId) {
    return null;
  }
}
