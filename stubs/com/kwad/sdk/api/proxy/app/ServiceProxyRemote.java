package com.kwad.sdk.api.proxy.app;

import com.kwad.sdk.api.proxy.BaseProxyService;
import com.kwad.sdk.api.proxy.IServiceProxy;
import com.kwad.sdk.collector.service.CollectorService;

/** Stand-in for the KS ad SDK's remote service (not in the tree, not served): the manifest's service that runs CollectorService. */
public class ServiceProxyRemote extends BaseProxyService {
  @Override
  protected IServiceProxy createProxy() {
    return new CollectorService();
  }
}
