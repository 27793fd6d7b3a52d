package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.adbit.AdBid;
import com.kwad.components.ad.feature.kwai.kwai.AdMatrixDataHolder;

/** Stand-in for the KS ad SDK's generated AdHolderRegistry (not in the tree, not served): registers the converters of its area with ConverterRegistry. */
public final class AdHolderRegistry {
  public static void registerAdHolders() {
    ConverterRegistry.getConverters().put(AdBid.class, new AdBidJson());
    ConverterRegistry.getConverters().put(AdMatrixDataHolder.IntPair.class, new IntPairJsonParser());
  }
}
