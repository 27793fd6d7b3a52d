package com.kwad.sdk.api.proxy.app;

import com.calralin.download.service.DownloadServiceImpl;
import com.kwad.sdk.api.proxy.BaseProxyService;
import com.kwad.sdk.api.proxy.IServiceProxy;

/** Stand-in for the KS ad SDK's download service (not in the tree, not served): the manifest's service that runs DownloadServiceImpl. */
public class DownloadService extends BaseProxyService {
  @Override
  protected IServiceProxy createProxy() {
    return new DownloadServiceImpl();
  }
}
