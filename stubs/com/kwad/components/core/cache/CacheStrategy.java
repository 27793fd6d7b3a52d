package com.kwad.components.core.cache;

import com.kwad.components.core.info.kwai.RequestConfig;

/** Stand-in for the KS ad SDK's ad-cache strategy contract (not in the tree, not served): how one ad request is served. */
public interface CacheStrategy {
  void dispatch(RequestConfig requestConfig);
}
