package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.fullscreen.model.FullscreenInfo;

/** Stand-in for the KS ad SDK's generated FullScreenHolderRegistry (not in the tree, not served): registers the converters of its area with ConverterRegistry. */
public final class FullScreenHolderRegistry {
  public static void registerFullScreenHolders() {
    ConverterRegistry.getConverters().put(FullscreenInfo.class, new FullscreenInfoParser());
  }
}
