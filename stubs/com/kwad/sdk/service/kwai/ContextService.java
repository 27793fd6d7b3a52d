package com.kwad.sdk.service.kwai;

import android.content.Context;

/** Stand-in for the KS ad SDK's ContextService (not in the tree, not served): what the hosting app tells the SDK about itself. */
public interface ContextService {
  Context getContext();

  String getAppId();

  String getAppChannel();

  String getAppVersion();

  int getAppVersionCode();

  String getBaseUrl();

  String getContextId();

  String getContextName();

  String getDeviceInfo();
}
