package com.kwad.components.core.info;

import com.kwad.components.core.response.model.AdResultData;

/** Stand-in for the KS ad SDK's ad-load listener (not in the tree, not served): the caller of an ad request implements it. */
public interface Loader {
  void loadWithParams(int errorCode, String errorMsg, boolean auto);

  void loadAdResult(AdResultData data, boolean auto);
}
