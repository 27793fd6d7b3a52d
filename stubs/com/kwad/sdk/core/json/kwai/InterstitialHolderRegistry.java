package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.interstitial.model.InterstitialLongInt;
import com.kwad.components.ad.interstitial.model.InterstitialStats;
import com.kwad.components.ad.interstitial.monitor.InterstitialMonitorInfo;

/** Stand-in for the KS ad SDK's generated InterstitialHolderRegistry (not in the tree, not served): registers the converters of its area with ConverterRegistry. */
public final class InterstitialHolderRegistry {
  public static void registerInterstitialHolders() {
    ConverterRegistry.getConverters().put(InterstitialLongInt.class, new InterstitialLongIntParser());
    ConverterRegistry.getConverters().put(InterstitialStats.class, new InterstitialStatsParser());
    ConverterRegistry.getConverters().put(InterstitialMonitorInfo.class, new InterstitialMonitorInfoConverter());
  }
}
