package com.kwad.sdk.components;

/** Stand-in for the KS ad SDK's developer-tools component (not in the tree, not served): present only in debug hosts. */
public interface DevelopMangerComponents {
}
