package com.kwad.components.offline.api.tk.jsbridge;

/** Stand-in for the TK render engine's JS bridge contract (not in the tree, not served): one named call a script can make. */
public interface IOfflineCompoJsBridge {
  String getKey();

  void handleJsCall(String data, IOfflineCompoCallBackFunction callback);

  void onDestroy();
}
