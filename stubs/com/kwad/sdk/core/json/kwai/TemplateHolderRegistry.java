package com.kwad.sdk.core.json.kwai;

/** Stand-in for the KS ad SDK's generated TemplateHolderRegistry (not in the tree, not served): its area has no converters in this fragment. */
public final class TemplateHolderRegistry {
  public static void registerTemplateHolders() {
  }
}
