package com.kwad.sdk.function;

/** Stand-in for the KS ad SDK's Supplier (not in the tree, not served). */
public interface Supplier<T> {
  T get();
}
