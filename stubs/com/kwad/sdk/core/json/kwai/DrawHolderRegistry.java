package com.kwad.sdk.core.json.kwai;

/** Stand-in for the KS ad SDK's generated DrawHolderRegistry (not in the tree, not served): its area has no converters in this fragment. */
public final class DrawHolderRegistry {
  public static void registerDrawHolders() {
  }
}
