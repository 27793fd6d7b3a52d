package com.kwad.components.offline.api.tk;

import android.view.View;

import com.kwad.components.offline.api.tk.jsbridge.IOfflineCompoJsBridge;

/** Stand-in for the TK render engine's view (not in the tree, not served): the engine that a plugin would load is not here. */
public interface IOfflineCompoTachikomaView {
  void execute(String script, String name);

  View getView();

  void onDestroy();

  void registerJsBridge(IOfflineCompoJsBridge bridge);
}
