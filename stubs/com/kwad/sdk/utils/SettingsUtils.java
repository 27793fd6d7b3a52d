package com.kwad.sdk.utils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.device.kwai.SettingsInfo;

/** Stand-in for the KS ad SDK's settings reading (not in the tree, not served): the tree's SettingsInfo reads them. */
public final class SettingsUtils {
  private SettingsUtils() {
  }

  public static SettingsInfo getSettingsInfo() {
    return KsAdSDKImpl.get().getContext() == null ? null : new SettingsInfo(KsAdSDKImpl.get().getContext());
  }
}
