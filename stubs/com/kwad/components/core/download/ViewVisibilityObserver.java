package com.kwad.components.core.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the KS ad SDK's visibility hub (not in the tree, not served): tells its listeners when its view shows or hides. */
public class ViewVisibilityObserver {
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public void register(Listener listener) {
    listeners.add(listener);
  }

  public void unregister(Listener listener) {
    listeners.remove(listener);
  }

  public void notifyVisible(boolean visible) {
    for (Listener listener : listeners) {
      listener.onVisibilityChanged(visible);
    }
  }

  /** Told when the view shows or hides. */
  public interface Listener {
    void onVisibilityChanged(boolean visible);
  }
}
