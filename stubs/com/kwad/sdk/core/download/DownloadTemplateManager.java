package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the KS ad SDK's download-state hub (not in the tree, not served): tells the listeners of an ad that its app is installed. */
public final class DownloadTemplateManager {
  private static final DownloadTemplateManager INSTANCE = new DownloadTemplateManager();
  private final List<TkDownloadListener> listeners = new CopyOnWriteArrayList<>();

  private DownloadTemplateManager() {
  }

  public static DownloadTemplateManager getInstance() {
    return INSTANCE;
  }

  public void register(TkDownloadListener listener, AdTemplate adTemplate) {
    listeners.add(listener);
  }

  public void unregister(TkDownloadListener listener) {
    listeners.remove(listener);
  }

  public void submit(AdTemplate adTemplate) {
    for (TkDownloadListener listener : listeners) {
      if (listener.adTemplate == adTemplate) {
        listener.onDownloadStatusChanged(adTemplate.getUniqueId(), 100, new DownloadStatus(DownloadStatus.INSTALLED));
      }
    }
  }
}
