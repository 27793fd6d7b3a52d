package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;

/**
 * Stand-in for the KS ad SDK's entry object (not in the tree, not served): the app and context come from the
 * ContextService that the hosting program registers; the versions are this stand-in's own.
 */
public final class KsAdSDKImpl {
  private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

  private KsAdSDKImpl() {
  }

  public static KsAdSDKImpl get() {
    return INSTANCE;
  }

  private static ContextService service() {
    return ServiceProvider.get(ContextService.class);
  }

  public Context getContext() {
    ContextService service = service();
    return service == null ? null : service.getContext();
  }

  public String getAppId() {
    ContextService service = service();
    return service == null ? "" : service.getAppId();
  }

  public String getSDKVersion() {
    return "0";
  }

  public int getSDKVersionCode() {
    return 0;
  }

  public String getApiVersion() {
    return "0";
  }

  public int getApiVersionCode() {
    return 0;
  }

  public boolean getIsExternal() {
    return true;
  }
}
