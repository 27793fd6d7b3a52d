package com.kwad.components.offline.api.tk.jsbridge;

/** Stand-in for the TK render engine's callback (not in the tree, not served): the answer that goes back to the script. */
public interface IOfflineCompoCallBackFunction {
  void onSuccess(String json);

  void onError(String json);
}
