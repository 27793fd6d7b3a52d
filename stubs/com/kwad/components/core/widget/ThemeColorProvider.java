package com.kwad.components.core.widget;

/** Stand-in for the KS ad SDK's theme-colour source (not in the tree, not served). */
public interface ThemeColorProvider {
  int getColor();
}
